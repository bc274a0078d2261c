/*
 * As the Application object it lives as long as the process, so both screens reach the same fields
 * through getApplicationContext. The setters store the reference they are given.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Holds the bitmaps handed between the editor and the filter screen.
 */
public class MyApplication extends Application {
    private Bitmap bitmapOld;
    private Bitmap bitmapNew;

    public void setBitmapOld(Bitmap bitmapOld) {
        this.bitmapOld = bitmapOld;
    }

    public Bitmap getBitmapNew() {
        return bitmapNew;
    }

    public void setBitmapNew(Bitmap bitmapNew) {
        this.bitmapNew = bitmapNew;
    }
}
