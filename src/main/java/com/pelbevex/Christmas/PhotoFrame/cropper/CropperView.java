/*
 * Two full-size children are stacked in order, so the grid is drawn over the image. The grid view
 * does not handle touches, so they pass through to the image view beneath it. The fit and crop
 * calls also set the mode kept for later bitmaps and size changes.
 */
package com.pelbevex.Christmas.PhotoFrame.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The photo area: a CropperImageView with a rule-of-thirds grid over it.
 */
public class CropperView extends FrameLayout {
    private CropperImageView mImageView;
    private CropperGridView mGridView;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new CropperImageView(context);
        mGridView = new CropperGridView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Uses the image view's current mode, which is fit until a crop is asked for.
        mImageView.setImageBitmap(bitmap);
    }

    /**
     * Scales the whole image to fit inside the area, centred.
     */
    public void fitToCenter() {
        mImageView.center(false);
    }

    /**
     * Scales the image to fill the area, centred, the overflow cut off.
     */
    public void cropToCenter() {
        mImageView.center(true);
    }

    public CropperImageView getmImageView() {
        return mImageView;
    }

    public CropperGridView getmGridView() {
        return mGridView;
    }
}
