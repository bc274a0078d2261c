/*
 * An overlay that draws two vertical and two horizontal white lines, splitting the view into
 * thirds. It keeps no other state and redraws when switched on or off.
 */
package com.pelbevex.Christmas.PhotoFrame.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Rule-of-thirds lines, drawn only while setShowGrid(true) is in force.
 */
public class CropperGridView extends View {
    private final Paint paint = new Paint();
    private boolean showGrid;

    public CropperGridView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showGrid) return;
        float w = getWidth(), h = getHeight();
        // i = 1 and 2 give lines at one third and two thirds: 300 and 600 on a 900 px wide view.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3, 0, w * i / 3, h, paint);
            canvas.drawLine(0, h * i / 3, w, h * i / 3, paint);
        }
    }
}
