/*
 * Shows saved images as cards with a name, creation time and thumbnail, and offers share and
 * delete through each card's overflow menu. Tapping a card's overflow icon stores that card's
 * position in the shared field pos, then opens the popup; the menu listener and the delete dialog
 * both act on objects.get(pos). Sharing and media updates go through BaseAppCompat, so the Context
 * given to the constructor has to be one, or the casts throw ClassCastException. A confirmed
 * delete removes the file, passes its path to updateMedia, drops the entry from the list and
 * rebinds every row.
 */
package com.pelbevex.Christmas.PhotoFrame.adapter;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelbevex.Christmas.PhotoFrame.BaseAppCompat;
import com.pelbevex.Christmas.PhotoFrame.R;
import com.pelbevex.Christmas.PhotoFrame.modern.ImageModern;
import com.pelbevex.Christmas.PhotoFrame.ultil.FileUtil;
import com.pelbevex.mylibs.ConfigLibs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAlbumAdapter extends RecyclerView.Adapter<MyAlbumAdapter.MyViewHolder> {
    private Context context;
    private List<ImageModern> objects;
    /**
     * Index of the card whose overflow menu was opened most recently; -1 until the first tap.
     */
    private int pos = -1;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameText, timeCreate;
        private ImageView mCoverImage;
        private ImageView overflow;

        private MyViewHolder(View view) {
            super(view);
            mNameText = (TextView) view.findViewById(R.id.title);
            mCoverImage = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            timeCreate = (TextView) view.findViewById(R.id.count);
        }
    }
    
    public MyAlbumAdapter(Context context, List<ImageModern> objects) {
        this.context = context;
        this.objects = objects;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_image_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ImageModern image = objects.get(position);

        String fileName = image.getFileName();
        // Every ".png" in the name is removed for display, e.g. "photo_1.png" shows as "photo_1".
        holder.mNameText.setText(fileName.replace(".png", ""));
        // The pattern gives the date, a literal " | " separator and the 24-hour time, using the
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd | HH:mm");
        Date viewDate = new Date();
        // getCreateTime is treated as milliseconds since the epoch, which is what Date.setTime
        // expects.
        viewDate.setTime(image.getCreateTime());
        holder.timeCreate.setText(sdf.format(viewDate));
        // DiskCacheStrategy.NONE keeps no disk copy, so Glide reads the file at getFilePath for
        // each load.
        Glide.with(context).load(image.getFilePath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.mCoverImage);
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos has to be set before the popup opens, because the menu listener and the
                // delete dialog read it later.
                pos = position;
                showPopupMenu(holder.overflow);
            }
        });
    }

    /**
     * Anchors the popup to the tapped overflow icon and fills it from menu_myalbum.
     */
    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(context, view);

        popup.getMenuInflater().inflate(R.menu.menu_myalbum, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returns true for share and delete, and false for any other item so it is not marked
            // as handled.
            switch (menuItem.getItemId()) {
                case R.id.delete_menu:
                    showDialogDelete();
                    return true;
                case R.id.share_menu:
                    BaseAppCompat client = (BaseAppCompat) context;
                    // The share text is the app name plus ConfigLibs.linkPlay followed by this
                    // app's package name.
                    client.shareImageAndText(objects.get(pos).getFilePath(),
                            context.getString(R.string.app_name),
                            ConfigLibs.linkPlay + context.getPackageName());
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Asks for confirmation first; only the positive button changes files or the list.
     */
    private void showDialogDelete() {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.delete)
                .content(R.string.delete_content)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {
                        // Deleting the file and calling updateMedia both read objects.get(pos), so
                        // they must run before the entry is removed from the list.
                        FileUtil.deleteFile(objects.get(pos).getFilePath());
                        ((BaseAppCompat) context).updateMedia(objects.get(pos).getFilePath());
                        objects.remove(pos);
                        // A full rebind gives each remaining row a listener with its new position
                        // after the removal.
                        notifyDataSetChanged();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancel only closes the dialog; the file and the list stay as they are.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}
