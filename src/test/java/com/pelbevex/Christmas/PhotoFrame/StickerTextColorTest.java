/*
 * Exercises the editor's sticker, text and colour panels through clicks and synthetic touches, and
 * judges results by drawing views into bitmaps and reading their pixels. A sticker in edit shows a
 * red delete control at its top left, so the pixel at CORNER tells which sticker is in edit as
 * stickers are added, deleted and touched. The colour bars are hit at x = 3.5 × 1080 / 7 = 540,
 * the middle of the fourth of seven bands, and the tests pair that point with entry 3 of
 * color_items.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.pelbevex.Christmas.PhotoFrame.adapter.StickerGridAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The STICKER, TEXT and COLOR tabs.
 */
public class StickerTextColorTest extends AppTestSupport {
    // Stickers are 200 px and start centred in the 1080 px area: the delete control sits on
    // their top left corner.
    private static final int CORNER = 440;

    @Test
    public void stickersAddOneInEditAtATimeAndDelete() throws Exception {
        EditPhotoActivity editor = openEditor();
        ViewGroup stickers = editor.findViewById(R.id.rlMainSticker);
        GridView grid = editor.findViewById(R.id.gridSticker);
        tab(editor, R.id.tabsToolsMenu, 5);
        assertEquals(6, grid.getNumColumns());
        // Clicking grid item 0 closes the sticker panel and adds a sticker that is already in
        // edit, so its corner pixel is red.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(View.GONE, editor.findViewById(R.id.viewSticker).getVisibility());
        Bitmap first = draw(stickers.getChildAt(0));
        assertEquals(Color.RED, first.getPixel(CORNER, CORNER));
        assertNotEquals(0, first.getPixel(540, 540));

        tab(editor, R.id.tabsToolsMenu, 5);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(2, stickers.getChildCount());
        // Adding a second sticker takes the first out of edit: the first one's corner turns
        // transparent and the new one's is red.
        assertEquals(0, draw(stickers.getChildAt(0)).getPixel(CORNER, CORNER));
        assertEquals(Color.RED, draw(stickers.getChildAt(1)).getPixel(CORNER, CORNER));

        View area = editor.findViewById(R.id.rlPlayerVideo);
        // A down touch on the red corner deletes the sticker in edit.
        touch(area, MotionEvent.ACTION_DOWN, CORNER, CORNER);
        assertEquals(1, stickers.getChildCount());
        // A down touch on the middle of the remaining sticker puts it back in edit.
        touch(area, MotionEvent.ACTION_DOWN, 540, 540);
        assertEquals(Color.RED, draw(stickers.getChildAt(0)).getPixel(CORNER, CORNER));
        // A touch off the sticker reaches the photo, whose gesture takes the sticker out of edit.
        touch(area, MotionEvent.ACTION_DOWN, 100, 100);
        touch(area, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(0, draw(stickers.getChildAt(0)).getPixel(CORNER, CORNER));

        tab(editor, R.id.tabsToolsMenu, 5);
        tab(editor, R.id.tabsSticker, 1);
        // Tab 1 of the sticker categories gives the adapter a new list whose first item is ball1.
        assertEquals(R.drawable.ball1, ((StickerGridAdapter) grid.getAdapter()).getItem(0));
    }

    @Test
    public void textPanelMakesATextSticker() throws Exception {
        EditPhotoActivity editor = openEditor();
        ViewGroup stickers = editor.findViewById(R.id.rlMainSticker);
        View panel = editor.findViewById(R.id.viewText);
        EditText text = editor.findViewById(R.id.edtMain);
        int blue = editor.getResources().getIntArray(R.array.color_items)[3];
        tab(editor, R.id.tabsToolsMenu, 6);
        assertEquals(14, ((ViewGroup) editor.findViewById(R.id.llListText)).getChildCount());
        ViewGroup fonts = editor.findViewById(R.id.llListFont);
        assertEquals(3, fonts.getChildCount());

        ((ViewGroup) editor.findViewById(R.id.llListText)).getChildAt(2).performClick();
        assertEquals("Merry Christmas", text.getText().toString());
        fonts.getChildAt(1).findViewById(R.id.txt_name).performClick();
        assertEquals(((android.widget.TextView) fonts.getChildAt(1).findViewById(R.id.txt_name)).getTypeface(), text.getTypeface());
        touch(editor.findViewById(R.id.lineColorPickText), MotionEvent.ACTION_UP, 3.5f * 1080 / 7, 10);
        ((SeekBar) editor.findViewById(R.id.sliderAlphaText)).setProgress(90);
        // Progress 90 is checked as a text size of 90.
        assertEquals(90, text.getTextSize(), 0.01);
        editor.findViewById(R.id.imgSetFinish).performClick();
        assertEquals(1, stickers.getChildCount());
        assertEquals(View.GONE, panel.getVisibility());
        Bitmap sticker = draw(stickers.getChildAt(0));
        int coloured = 0;
        // Every second pixel of the middle row is tested for that exact blue, and one hit shows
        // the text was drawn in the picked colour.
        for (int x = 0; x < 1080; x += 2) {
            if (sticker.getPixel(x, 540) == blue) coloured++;
        }
        assertNotEquals(0, coloured);

        tab(editor, R.id.tabsToolsMenu, 6);
        // With empty text, Done adds no sticker, so the count stays at 1. Cancel then hides the
        // panel.
        text.setText("");
        editor.findViewById(R.id.imgSetFinish).performClick();
        assertEquals(1, stickers.getChildCount());
        editor.findViewById(R.id.imgSetCancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void colourTintsTheBackdrop() throws Exception {
        EditPhotoActivity editor = openEditor();
        tab(editor, R.id.tabsToolsMenu, 4);
        touch(editor.findViewById(R.id.lineColorPick), MotionEvent.ACTION_UP, 3.5f * 1080 / 7, 10);
        int blue = editor.getResources().getIntArray(R.array.color_items)[3];
        // The backdrop's centre must equal the picked colour exactly.
        assertEquals(blue, draw(editor.findViewById(R.id.image_blur)).getPixel(540, 540));
    }
}
