/*
 * Follows the launch path: MainActivity's pick button sends a GET_CONTENT request for any image,
 * and the test answers with a file URI to a generated 1600 by 1200 photo. MainActivity then starts
 * EditPhotoActivity, which the test builds from that very intent. The editor must end with a
 * scaled photo, a square blurred backdrop and a frame. Started without a photo, it must hold
 * neither a photo nor a backdrop.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;


import com.pelbevex.Christmas.PhotoFrame.ultil.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends AppTestSupport {

    @Test
    public void pickedPhotoOpensInTheEditorWithBlurredBackdropAndFrame() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnPick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(makePhoto(1600, 1200))));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());

        EditPhotoActivity editor = openEditor(edit);
        Bitmap photo = photo(editor);
        // The 4:3 ratio is kept: a width of 1028 gives 1028 × 1200 / 1600 = 771 high.
        assertEquals(1028, photo.getWidth());
        assertEquals(771, photo.getHeight());
        Bitmap backdrop = shown(editor.findViewById(R.id.image_blur));
        assertEquals(backdrop.getWidth(), backdrop.getHeight());
        // The blur mixes the red and blue halves in the middle of the square.
        int middle = backdrop.getPixel(backdrop.getWidth() / 2, backdrop.getHeight() / 2);
        assertEquals(true, Color.red(middle) > 40 && Color.blue(middle) > 40);
        assertNotNull(shown(editor.findViewById(R.id.iv_video_border)));
    }

    @Test
    public void editorWithoutAPhotoStaysEmpty() throws Exception {
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)).setup().get();
        // Waiting until the latest dialog has closed lets the null checks see the editor after
        // that dialog is done, not while it still shows.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(photo(editor));
        assertNull(shown(editor.findViewById(R.id.image_blur)));
    }
}
