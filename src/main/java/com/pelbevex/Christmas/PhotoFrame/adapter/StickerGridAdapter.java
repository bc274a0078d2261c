/*
 * Supplies square image cells from an array of resource IDs to an AdapterView, using the
 * convertView and ViewHolder pattern. getView inflates resource_item only when no recycled view is
 * passed in. It then sizes llForm to itemSize and stores a ViewHolder in the view's tag. Recycled
 * views reuse that holder and keep their size, and Glide then loads the resource ID for the
 * position into the holder's image. setObjects replaces the array and returns this without calling
 * notifyDataSetChanged.
 */
package com.pelbevex.Christmas.PhotoFrame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbevex.Christmas.PhotoFrame.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class StickerGridAdapter extends BaseAdapter {
    private int[] objects;
    private Context context;
    private int itemSize = 0;
    private LayoutInflater inflater;

    public StickerGridAdapter(Context context, int[] objects, int itemSize) {
        this.context = context;
        this.objects = objects;
        this.itemSize = itemSize;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.length;
    }

    @Override
    public Object getItem(int position) {
        return objects[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is the item id, so ids follow array order and change when setObjects swaps
        // the array.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // getItem returns the int boxed as an Integer; the cast unboxes it back to the resource
        // ID.
        int resource = (int) getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.resource_item, null);
            holder = new ViewHolder(view);
            // The size is set only when the view is created; a recycled view keeps it because
            // itemSize is fixed at construction.
            holder.llForm.getLayoutParams().height = itemSize;
            holder.llForm.getLayoutParams().width = itemSize;
            view.setTag(holder);
        } else {
            // The tag holds the ViewHolder stored when this view was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        // Glide replaces any earlier load on the same ImageView, so a recycled cell shows only the
        // image for its new position.
        Glide.with(context)
                .load(resource)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imgThumb);

        return view;
    }

    public StickerGridAdapter setObjects(int[] objects) {
        this.objects = objects;
        return this;
    }

    class ViewHolder {
        private ImageView imgThumb;
        private LinearLayout llForm;

        public ViewHolder(View view) {
            llForm = (LinearLayout) view.findViewById(R.id.llForm);
            imgThumb = (ImageView) view.findViewById(R.id.view_resource);
        }
    }
}
