/*
 * Binds a list of AdsObject entries into RecyclerView rows, each showing an icon loaded through
 * Glide and a name. onCreateViewHolder inflates item_recommend for each new row, and
 * onBindViewHolder gives that row the fixed width from the constructor and fills in the icon and
 * name for its position. The adapter keeps a reference to the caller's list rather than a copy, so
 * the row count follows that list.
 */
package com.pelbevex.Christmas.PhotoFrame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevex.Christmas.PhotoFrame.R;
import com.pelbevex.mylibs.json.AdsObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.MyViewHolder> {
    private Context context;
    private List<AdsObject> objects;
    /**
     * Width in pixels written into each row's root layout; it overrides the width declared in
     * item_recommend.
     */
    private int itemWidth = 0;

    public AdsAdapter(Context context, List<AdsObject> objects, int itemWidth) {
        this.context = context;
        this.objects = objects;
        this.itemWidth = itemWidth;
    }

    /**
     * Looks up the row's views once when it is created, so rebinding a recycled row needs no
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgThumbAds;
        private TextView tvNameAds;
        private LinearLayout llMainAds;

        MyViewHolder(View view) {
            super(view);
            llMainAds = (LinearLayout) view.findViewById(R.id.llMainAds);
            imgThumbAds = (ImageView) view.findViewById(R.id.imgThumbAds);
            tvNameAds = (TextView) view.findViewById(R.id.tvNameAds);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        AdsObject object = objects.get(position);
        // Writes into the existing LayoutParams, so every row gets the same width: with itemWidth
        // 300 each llMainAds is 300 pixels wide.
        holder.llMainAds.getLayoutParams().width = itemWidth;
        // Glide loads the icon asynchronously with a cross-fade, and DiskCacheStrategy.ALL keeps
        // both the source and the resized image on disk.
        Glide.with(context).load(object.getIcon())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgThumbAds);
        holder.tvNameAds.setText(object.getName());
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}
