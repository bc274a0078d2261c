/*
 * Drives the editor's tool tabs by index and checks the resulting bitmaps pixel by pixel against
 * the two-colour test photo. Its red left half and green top band show which way the photo turned
 * or was mirrored. Save is checked against a drawing of the photo area and against the preview
 * screen.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbevex.Christmas.PhotoFrame.ultil.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BLUR, the TOOLS rotations and flips, and Save.
 */
public class EditorToolsTest extends AppTestSupport {

    @Test
    public void blurSliderReblursTheBackdropAndDropsTheTint() throws Exception {
        EditPhotoActivity editor = openEditor();
        tab(editor, R.id.tabsToolsMenu, 4);
        // Picks a colour before opening BLUR, so the check below shows that reblurring leaves no
        // tint.
        touch(editor.findViewById(R.id.lineColorPick), MotionEvent.ACTION_UP, 10, 10);
        tab(editor, R.id.tabsToolsMenu, 1);
        SeekBar seekBar = editor.findViewById(R.id.seekbarBlur);
        View blur = editor.findViewById(R.id.image_blur);

        seekBar.setProgress(0);
        // Called directly because setProgress does not fire onStopTrackingTouch, which is where
        // the blur is applied.
        editor.onStopTrackingTouch(seekBar);
        assertEquals("Blur: 0%", ((TextView) editor.findViewById(R.id.tvBlur)).getText().toString());
        assertEquals(Color.RED, draw(blur).getPixel(100, 540));
        Bitmap sharp = shown(blur);
        // The 771 px middle square of the 1028 x 771 photo, halved: red left of x 193, blue right.
        assertEquals(Color.RED, sharp.getPixel(185, 300));

        seekBar.setProgress(20);
        editor.onStopTrackingTouch(seekBar);
        int mixed = shown(blur).getPixel(185, 300);
        // Pixel 185 lies about 8 px from the red and blue edge, so blurring pulls blue into it.
        assertTrue(Color.red(mixed) < 255 && Color.blue(mixed) > 0);
    }

    @Test
    public void rotateAndFlipTurnAndMirrorThePhoto() throws Exception {
        EditPhotoActivity editor = openEditor();
        tab(editor, R.id.tabsTools, 2);
        Bitmap left = photo(editor);
        // Turned left, the 1028 x 771 photo becomes 771 wide.
        assertEquals(771, left.getWidth());
        // Turned left: the red left half is at the bottom, the green top band on the left.
        assertEquals(Color.RED, left.getPixel(400, 1000));
        assertEquals(Color.GREEN, left.getPixel(10, 500));

        // Two right turns from the left-turned state equal one right turn of the original: red on
        // top, green on the right.
        tab(editor, R.id.tabsTools, 3);
        tab(editor, R.id.tabsTools, 3);
        Bitmap right = photo(editor);
        assertEquals(Color.RED, right.getPixel(400, 10));
        assertEquals(Color.GREEN, right.getPixel(760, 500));

        // Tab 2 brings the photo back to landscape, and tab 4 then mirrors it left to right,
        // checked at y 700 below the green band.
        tab(editor, R.id.tabsTools, 2);
        tab(editor, R.id.tabsTools, 4);
        Bitmap mirrored = photo(editor);
        assertEquals(Color.BLUE, mirrored.getPixel(10, 700));
        assertEquals(Color.RED, mirrored.getPixel(1020, 700));

        // Tab 5 mirrors top to bottom; the earlier left-right mirror stays, so the top-left is
        // blue.
        tab(editor, R.id.tabsTools, 5);
        Bitmap upsideDown = photo(editor);
        assertEquals(Color.GREEN, upsideDown.getPixel(500, 760));
        assertEquals(Color.BLUE, upsideDown.getPixel(10, 10));
    }

    @Test
    public void portraitPhotoIsResizedToALongerSideOf1028() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class);
        intent.putExtra(Config.SENT_PATH, makePhoto(1200, 1600).getAbsolutePath());
        Bitmap photo = photo(openEditor(intent));
        // Scaling by 1028 / 1600 turns the width of 1200 into 771.
        assertEquals(771, photo.getWidth());
        assertEquals(1028, photo.getHeight());
    }

    @Test
    public void saveWritesWhatTheEditorShowsAndOpensThePreview() throws Exception {
        EditPhotoActivity editor = openEditor();
        Intent preview = save(editor);
        String path = preview.getStringExtra(Config.SENT_PATH);
        File file = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory() + Config.PATH_FOLDER), file.getParentFile());
        // Only the prefix, the digits and .png are checked, not which number.
        assertTrue(file.getName().matches(Config.FOLDER_NAME + "\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        Bitmap shown = draw(editor.findViewById(R.id.rlPlayerVideo));
        assertEquals(1080, saved.getWidth());
        assertEquals(1080, saved.getHeight());
        // The saved picture must match a drawing of the photo area at four sample points.
        for (int[] p : new int[][]{{5, 5}, {300, 540}, {800, 540}, {540, 150}}) {
            assertEquals(shown.getPixel(p[0], p[1]), saved.getPixel(p[0], p[1]));
        }
        // The first two points differ, so matching them shows more than a single colour.
        assertNotEquals(saved.getPixel(5, 5), saved.getPixel(300, 540));
        // The first broadcast after Save has the saved file's Uri as its data.
        assertEquals(Uri.fromFile(file), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());

        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // The preview's first content child shows the saved picture at the same pixel size.
        Bitmap previewed = shown(((ViewGroup) previewActivity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(saved.getPixel(300, 540), previewed.getPixel(300, 540));
    }
}
