/*
 * Displays an array of resource IDs as square image cells in a RecyclerView, each loaded through
 * Glide. itemSize sets both sides of every cell on each bind. setObjects swaps the array and
 * returns the adapter so calls can be chained. It does not notify the RecyclerView, so the new
 * array shows only after the caller calls one of the notify methods.
 */
package com.pelbevex.Christmas.PhotoFrame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbevex.Christmas.PhotoFrame.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.MyViewHolder> {
    /**
     * Resource IDs passed straight to Glide's load(int); the array length is the item count.
     */
    private int[] objects;
    private Context context;
    private int itemSize = 0;

    public ResourceAdapter(Context context, int[] objects, int itemSize) {
        this.context = context;
        this.objects = objects;
        this.itemSize = itemSize;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgThumb;
        private LinearLayout llForm;

        MyViewHolder(View view) {
            super(view);
            llForm = (LinearLayout) view.findViewById(R.id.llForm);
            imgThumb = (ImageView) view.findViewById(R.id.view_resource);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        int resource = objects[position];
        // Both sides are set on every bind, so recycled cells stay square at itemSize pixels.
        holder.llForm.getLayoutParams().height = itemSize;
        holder.llForm.getLayoutParams().width = itemSize;
        // DiskCacheStrategy.NONE writes no disk cache; the image is decoded from the packaged
        // resource.
        Glide.with(context)
                .load(resource)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imgThumb);
    }

    @Override
    public int getItemCount() {
        return objects.length;
    }

    public ResourceAdapter setObjects(int[] objects) {
        this.objects = objects;
        return this;
    }
}
