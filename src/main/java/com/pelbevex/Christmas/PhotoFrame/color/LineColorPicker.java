/*
 * Selection is by colour value, not position: setSelectedColor stores a colour and onDraw draws
 * every cell of that colour full height. setColors and setSelectedColor both redraw, and the
 * listener hears only the final colour of a gesture.
 */
package com.pelbevex.Christmas.PhotoFrame.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour cells. The selected cell is drawn full height, the others inset; a touch
 * selects the cell under the finger and, when the finger lifts, reports its colour.
 */
public class LineColorPicker extends View {
    private final Paint paint = new Paint();
    /**
     * Starts empty so drawing and touch work before setColors; with no colours, touches are
     * refused.
     */
    private int[] colors = new int[0];
    private int selectedColor;
    private OnColorChangedListener onColorChangedListener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cells share the width equally: 500 px and 5 colours give 100 px cells. The max stops
        // an empty array from dividing by zero.
        float cell = getWidth() / (float) Math.max(1, colors.length);
        // Unselected cells lose a fifth of the height at the top and at the bottom; at 50 px they
        // span 10 to 40.
        float inset = getHeight() / 5f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float margin = colors[i] == selectedColor ? 0 : inset;
            canvas.drawRect(i * cell, margin, (i + 1) * cell, getHeight() - margin, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) return false;
        // x = 250 on a 500 px view with 5 colours gives index 2; a drag past either edge is
        // clamped to the first or last cell.
        int index = (int) (event.getX() * colors.length / getWidth());
        setSelectedColor(colors[Math.max(0, Math.min(colors.length - 1, index))]);
        // Moves only update the highlight; the listener fires once, when the finger lifts.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(selectedColor);
        }
        return true;
    }
}
