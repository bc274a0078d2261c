/*
 * Lists frame choices as square thumbnails and reports the chosen frame back to EditPhotoActivity.
 * Each string in the list is a file name without extension under ResourceUltil.FRAME_PATH in the
 * app's assets. Position 0 always shows the icon_none drawable and, when clicked, passes null to
 * updateSourceFrame. Any other row passes the asset-relative path, e.g. item "f1" gives FRAME_PATH
 * + "f1.png". A ThinDownloadManager sized to the list length is created with the adapter and
 * handed out through getDownloadManager.
 */
package com.pelbevex.Christmas.PhotoFrame.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbevex.Christmas.PhotoFrame.EditPhotoActivity;
import com.pelbevex.Christmas.PhotoFrame.R;
import com.pelbevex.Christmas.PhotoFrame.ultil.ResourceUltil;
import com.pelbevex.mylibs.download.ThinDownloadManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyViewHolder> {
    private String TAG = FrameAdapter.class.getSimpleName();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgThumbFilter;
        private RelativeLayout llMainFilter;

        public MyViewHolder(View view) {
            super(view);
            llMainFilter = (RelativeLayout) view.findViewById(R.id.llMainFilter);
            imgThumbFilter = (ImageView) view.findViewById(R.id.imgThumbFilter);
        }
    }

    private EditPhotoActivity context;
    private List<String> objects;
    /**
     * Side length in pixels used for both width and height, so every cell is square.
     */
    private int itemSize = 0;
    private ThinDownloadManager downloadManager;

    public FrameAdapter(EditPhotoActivity context, List<String> objects, int itemSize) {
        this.context = context;
        this.objects = objects;
        this.itemSize = itemSize;
        // The size is taken from the list once, here; later changes to the list leave this manager
        // as it was built.
        downloadManager = new ThinDownloadManager(objects.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final String item = objects.get(position);
        final String path = "file:///android_asset/" + ResourceUltil.FRAME_PATH + item + ".png";
        // Both sides are set on every bind, so a recycled cell always ends up square.
        holder.llMainFilter.getLayoutParams().height = this.itemSize;
        holder.llMainFilter.getLayoutParams().width = this.itemSize;

        // The first entry means "no frame"
        if (position == 0) {
            Glide.with(context).load(R.drawable.icon_none)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgThumbFilter);
        } else {
            // ic_load is shown until the asset image is decoded.
            Glide.with(context).load(Uri.parse(path))
                    .placeholder(R.drawable.ic_load)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgThumbFilter);
        }

        // A new listener is set on each bind and captures this row's position and item. The path
        // it sends has no asset URI prefix, so the activity receives a path relative to the assets
        // folder.
        holder.llMainFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 0) {
                    context.updateSourceFrame(null);
                } else {
                    context.updateSourceFrame(ResourceUltil.FRAME_PATH + item + ".png");
                }
            }
        });
    }

    public ThinDownloadManager getDownloadManager() {
        return this.downloadManager;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}
