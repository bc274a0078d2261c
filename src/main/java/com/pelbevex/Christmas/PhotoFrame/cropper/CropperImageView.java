/*
 * All placement lives in one matrix. center rebuilds it from scratch, while pans and pinches add
 * to what it holds, so a later center throws away the user's zoom and pan. The fill flag remembers
 * the last mode so a new bitmap or a new size uses it again. Each touch goes first to the scale
 * detector and then to the pan logic, and the gesture callback marks each touch from the first
 * finger down to the last finger up.
 */
package com.pelbevex.Christmas.PhotoFrame.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows the photo through a matrix: one finger pans it, two fingers zoom it. Each new image or
 * size is placed again as the last fit or fill asked for.
 */
public class CropperImageView extends ImageView {
    public interface GestureCallback {
        void onGestureStarted();

        void onGestureCompleted();
    }

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private GestureCallback gestureCallback;
    private boolean fill;
    private float lastX, lastY;

    public CropperImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch focus, so the point between the fingers stays put on
                // screen.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Places the new bitmap in the remembered mode, dropping any pan or zoom.
        center(fill);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center(fill);
    }

    void center(boolean fill) {
        // Stored before the early return, so a mode asked for before layout is applied once the
        // size arrives.
        this.fill = fill;
        Drawable drawable = getDrawable();
        // Nothing can be placed until there is a drawable and a measured size; onSizeChanged calls
        // again later.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        float scaleX = getWidth() / dw, scaleY = getHeight() / dh;
        // Example: a 2000x1000 image in a 1000x800 view gives scaleX 0.5 and scaleY 0.8. Fit takes
        // 0.5 (shown 1000x500 at offset 0,150); fill takes 0.8 (1600x800 at offset -300,0).
        float scale = fill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image the touch is refused and goes to the views behind.
        if (getDrawable() == null) return false;
        // The detector sees every event, including those the switch below ignores, so it can
        // follow both fingers.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (gestureCallback != null) gestureCallback.onGestureStarted();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch running, so a zoom does not also drag the
                // picture.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // Updated even when not panning, so the first move after a pinch does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on panning from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureCallback != null) gestureCallback.onGestureCompleted();
                break;
        }
        // Always claims the touch, so the rest of the gesture comes to this view.
        return true;
    }
}
