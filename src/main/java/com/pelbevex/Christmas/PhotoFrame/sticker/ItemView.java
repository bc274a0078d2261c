/*
 * A plain pair with public fields, so a list can keep each sticker view together with its bitmap.
 */
package com.pelbevex.Christmas.PhotoFrame.sticker;

import android.graphics.Bitmap;

/**
 * A sticker view with the bitmap it shows.
 */
public class ItemView {
    public StickerViewEdit view;
    public Bitmap bitmap;

    public ItemView(StickerViewEdit view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
