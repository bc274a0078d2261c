/*
 * Checks where the photo sits in the square photo area by mapping its drawable bounds through the
 * ImageView's matrix. Touches are driven through the area view, which forwards them to the
 * cropper. event builds multi-pointer MotionEvents so a pinch can be replayed step by step.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelbevex.Christmas.PhotoFrame.cropper.CropperView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The photo area: FILL and INSIDE, dragging with the grid, pinching.
 */
public class CropperTest extends AppTestSupport {

    private static RectF placed(ImageView image) {
        // Mapping the drawable's own size through the image matrix gives its rectangle in view
        // pixels.
        RectF rect = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
        image.getImageMatrix().mapRect(rect);
        return rect;
    }

    private static float[] values(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    private static MotionEvent event(int action, long time, float... xy) {
        // xy holds x, y pairs, one per pointer, and the pointers get ids 0 to n - 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void fillAndInsidePlaceTheRotatedPhoto() throws Exception {
        EditPhotoActivity editor = openEditor();
        ImageView image = ((CropperView) editor.findViewById(R.id.image_crop)).getmImageView();
        RectF start = placed(image);
        // The 1028 x 771 photo fills the 1080 width, so it is 771 x 1080 / 1028 = 810 high and
        // starts (1080 - 810) / 2 = 135 down.
        assertEquals(0, start.left, 0.5);
        assertEquals(1080, start.width(), 0.5);
        assertEquals(135, start.top, 0.5);

        // Tab 2 turns the photo to 771 x 1028, and tab 0 then fills: 1028 x 1080 / 771 = 1440
        // high, so the top is (1080 - 1440) / 2 = -180.
        tab(editor, R.id.tabsTools, 2);
        tab(editor, R.id.tabsTools, 0);
        RectF fill = placed(image);
        assertEquals(1080, fill.width(), 0.5);
        assertEquals(-180, fill.top, 0.5);

        // Tab 1 fits it inside: 1080 high, 810 wide, 135 in from the left.
        tab(editor, R.id.tabsTools, 1);
        RectF inside = placed(image);
        assertEquals(1080, inside.height(), 0.5);
        assertEquals(135, inside.left, 0.5);
    }

    @Test
    public void dragMovesThePhotoAndShowsTheGridUntilTheFingerLifts() throws Exception {
        EditPhotoActivity editor = openEditor();
        CropperView cropper = editor.findViewById(R.id.image_crop);
        View area = editor.findViewById(R.id.rlPlayerVideo);
        float[] before = values(cropper.getmImageView());
        touch(area, MotionEvent.ACTION_DOWN, 540, 540);
        // A move of (100, 50) from the down point shifts the matrix translation by the same
        // amount.
        touch(area, MotionEvent.ACTION_MOVE, 640, 590);
        float[] after = values(cropper.getmImageView());
        assertEquals(100, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(50, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);
        assertEquals(Color.WHITE, draw(cropper.getmGridView()).getPixel(360, 100));
        touch(area, MotionEvent.ACTION_UP, 640, 590);
        // After the finger lifts, the grid pixel is fully transparent.
        assertEquals(0, draw(cropper.getmGridView()).getPixel(360, 100));
    }

    @Test
    public void pinchZoomsThePhoto() throws Exception {
        EditPhotoActivity editor = openEditor();
        CropperView cropper = editor.findViewById(R.id.image_crop);
        View area = editor.findViewById(R.id.rlPlayerVideo);
        float before = values(cropper.getmImageView())[Matrix.MSCALE_X];
        // Pointer index 1 is packed into the action bits for the second finger's down.
        int pointer2Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The fingers start 400 px apart and spread to 1000 px, a 2.5 times spread, along the 540
        // line with events 10 ms apart.
        MotionEvent[] events = {event(MotionEvent.ACTION_DOWN, 0, 340, 540),
                event(pointer2Down, 10, 340, 540, 740, 540),
                event(MotionEvent.ACTION_MOVE, 20, 240, 540, 840, 540),
                event(MotionEvent.ACTION_MOVE, 30, 140, 540, 940, 540),
                event(MotionEvent.ACTION_MOVE, 40, 40, 540, 1040, 540)};
        for (MotionEvent event : events) {
            area.dispatchTouchEvent(event);
        }
        assertTrue(values(cropper.getmImageView())[Matrix.MSCALE_X] > before * 1.2f);
    }
}
