/*
 * Checks two editor panels by their pixels. Tapping a child of the frames RecyclerView lays that
 * frame over the photo, and child 0 removes it. A pattern tile picked in category 1 of the pattern
 * panel is repeated across the backdrop. Expected images are decoded from the app's assets and
 * drawables and compared pixel by pixel with the bitmaps the views show.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;

import com.pelbevex.Christmas.PhotoFrame.ultil.ResourceUltil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The FRAMES strip and the PATTERN panel.
 */
public class FramesPatternsTest extends AppTestSupport {

    @Test
    public void tappedFrameGoesOverThePhotoAndTheFirstEntryClearsIt() throws Exception {
        EditPhotoActivity editor = openEditor();
        tab(editor, R.id.tabsToolsMenu, 0);
        RecyclerView strip = editor.findViewById(R.id.recycler_frame_video);
        assertEquals(270, strip.getChildAt(1).getWidth());
        assertEquals(270, strip.getChildAt(1).getHeight());

        strip.getChildAt(1).performClick();
        // The expected frame is read from assets as FRAME_PATH plus the name at index 1 of
        // lstFrames plus .png, which matches the second child tapped above.
        Bitmap expected = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
                .open(ResourceUltil.FRAME_PATH + ResourceUltil.lstFrames[1] + ".png"));
        Bitmap frame = shown(editor.findViewById(R.id.iv_video_border));
        assertEquals(expected.getPixel(0, 0), frame.getPixel(0, 0));

        strip.getChildAt(0).performClick();
        assertNull(shown(editor.findViewById(R.id.iv_video_border)));
    }

    @Test
    public void patternCategoryTilesFillTheBackdrop() throws Exception {
        EditPhotoActivity editor = openEditor();
        tab(editor, R.id.tabsToolsMenu, 3);
        RecyclerView tiles = editor.findViewById(R.id.recycler_pattern);
        assertEquals(3, tiles.getChildCount());

        tab(editor, R.id.tabsPattern, 1);
        tiles.getChildAt(0).performClick();
        Bitmap tile = BitmapFactory.decodeStream(editor.getResources().openRawResource(R.drawable.pattern_squares1));
        Bitmap backdrop = shown(editor.findViewById(R.id.image_blur));
        assertEquals(1080, backdrop.getWidth());
        // The tile repeats: its corner colour (the ground) and its middle (the square) recur.
        assertEquals(tile.getPixel(0, 0), backdrop.getPixel(tile.getWidth() * 5, tile.getHeight() * 7));
        assertEquals(tile.getPixel(16, 16), backdrop.getPixel(tile.getWidth() * 5 + 16, 16));
    }
}
