/*
 * All placement lives in one matrix from bitmap space to view space; place sets it once, and taps
 * and drags change it afterwards. Drawing, control hit tests and the on-bitmap test all go through
 * that matrix, so the frame and controls follow the bitmap's own corners after moves, flips, turns
 * and scaling. The first finger down decides which of three modes the gesture is, and later moves
 * act only on that mode. The OperationListener hears delete, bring to top and the first touch on a
 * sticker not in edit.
 */
package com.pelbevex.Christmas.PhotoFrame.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the whole editor area. Its bitmap starts centred; one finger on it moves it.
 * In edit it also draws a frame and corner controls: delete (top left), flip (top right, not
 * for text), bring to top (bottom left) and rotate and scale (bottom right). Touches off the
 * bitmap and its controls go on to the views below.
 */
public class StickerViewEdit extends View {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewEdit stickerView);

        void onTop(StickerViewEdit stickerView);
    }

    /**
     * Mode of the current gesture, set at ACTION_DOWN and cleared on lift or cancel.
     */
    private static final int NONE = 0, MOVE = 1, ROTATE_SCALE = 2;
    /**
     * Indexed like the corners: delete, flip, rotate and scale, bring to top.
     */
    private static final int[] CONTROL_COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA};
    private final boolean canFlip;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; the frame stroke is a sixth of it, and a tap counts within 1.5 times it.
     */
    private final float controlRadius;
    private Bitmap bitmap;
    /**
     * False until the first draw or touch after setBitmap that finds the view laid out. Every
     * setBitmap resets it, so a new bitmap starts centred again and loses earlier moves.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerViewEdit(Context context) {
        this(context, true);
    }

    public StickerViewEdit(Context context, boolean canFlip) {
        super(context);
        this.canFlip = canFlip;
        controlRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(controlRadius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void place() {
        if (!placed && bitmap != null && getWidth() > 0) {
            // Centres the bitmap at its own size: a 400x200 bitmap in a 1080x1080 view starts at
            // (340, 440).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    /**
     * The bitmap's corners on screen: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) return;
        float[] p = corners();
        for (int i = 0; i < 4; i++) {
            // Joins each corner to the next and the last back to the first, closing the frame.
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], framePaint);
        }
        for (int i = 0; i < 4; i++) {
            // Corner 1, top right, gets no control when flipping is off.
            if (i != 1 || canFlip) {
                controlPaint.setColor(CONTROL_COLORS[i]);
                canvas.drawCircle(p[2 * i], p[2 * i + 1], controlRadius, controlPaint);
            }
        }
    }

    private int controlAt(float x, float y) {
        float[] p = corners();
        for (int i = 0; i < 4; i++) {
            // The hit area is 1.5 times the drawn circle, e.g. 36 px around a 24 px circle at
            // density 2; when controls overlap, the first match in corner order wins.
            if ((i != 1 || canFlip) && Math.hypot(x - p[2 * i], y - p[2 * i + 1]) <= controlRadius * 1.5) {
                return i;
            }
        }
        return -1;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap space, so the bounds test holds for a rotated, scaled or
        // flipped sticker.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Controls work only in edit; otherwise only the bitmap itself can be grabbed.
                int control = inEdit ? controlAt(x, y) : -1;
                if (control == 0) {
                    if (operationListener != null) operationListener.onDeleteClick();
                    // Tap controls act at once and return without setting a mode, so later moves
                    // of that gesture do nothing.
                    return true;
                } else if (control == 1) {
                    // Pre-scaling mirrors in bitmap space around the bitmap's centre, so the
                    // sticker flips in place whatever its turn or scale.
                    matrix.preScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                    invalidate();
                    return true;
                } else if (control == 3) {
                    if (operationListener != null) operationListener.onTop(this);
                    return true;
                } else if (control == 2) {
                    mode = ROTATE_SCALE;
                } else if (onBitmap(x, y)) {
                    // The first touch on a sticker not in edit asks the listener to make it the
                    // edited one, and it still starts a move.
                    if (!inEdit && operationListener != null) operationListener.onEdit(this);
                    mode = MOVE;
                } else {
                    // Refusing the down event passes it on to the views below, and this view gets
                    // no more of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ROTATE_SCALE) {
                    // The pivot is the bitmap centre in its current screen position, so scaling
                    // and turning happen around the sticker's middle.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // Example: centre (100, 100), finger moving from (150, 100) to (100, 200). The
                    // distance goes from 50 to 100, giving scale 2. The angle goes from 0 to 90
                    // degrees, turning the sticker 90 degrees clockwise on screen, since y grows
                    // downward.
                    double before = Math.hypot(lastX - centre[0], lastY - centre[1]);
                    double after = Math.hypot(x - centre[0], y - centre[1]);
                    // Skipped when the last point sat on the centre, which would divide by zero.
                    if (before > 0) {
                        float scale = (float) (after / before);
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                    }
                    double angle = Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]);
                    matrix.postRotate((float) Math.toDegrees(angle), centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every event, so each move is applied as the step since the last one.
        lastX = x;
        lastY = y;
        return true;
    }
}
