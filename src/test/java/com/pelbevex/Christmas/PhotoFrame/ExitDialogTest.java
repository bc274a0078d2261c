/*
 * Presses back in the editor and checks the dialog's question: save_question before any save and
 * exit_question after one. Ok and Cancel do different things for each question.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Back in the editor: the save or exit question with the recommended apps.
 */
public class ExitDialogTest extends AppTestSupport {

    /**
     * Returns the latest dialog after asserting it is showing with the expected question text.
     */
    private static Dialog back(EditPhotoActivity editor, int question) {
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(question), ((TextView) dialog.findViewById(R.id.tvConfirm)).getText().toString());
        return dialog;
    }

    @Test
    public void unsavedBackOffersTheAppsAndSaves() throws Exception {
        EditPhotoActivity editor = openEditor();
        Dialog dialog = back(editor, R.string.save_question);
        RecyclerView apps = dialog.findViewById(R.id.rvAds);
        // The app list and its icons fill in later, so the test waits for three rows and the third
        // icon.
        waitUntil(() -> apps.getChildCount() == 3 && ((ImageView) apps.getChildAt(2).findViewById(R.id.imgThumbAds)).getDrawable() != null);
        assertEquals("Gift Cards", ((TextView) apps.getChildAt(1).findViewById(R.id.tvNameAds)).getText().toString());

        // Ok on the save question saves and opens the preview.
        dialog.findViewById(R.id.btnOk).performClick();
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(PreviewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unsavedBackCanLeaveWithoutSaving() throws Exception {
        EditPhotoActivity editor = openEditor();
        // Cancel here finishes the editor without saving.
        back(editor, R.string.save_question).findViewById(R.id.btnCancel).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savedBackAsksToExit() throws Exception {
        EditPhotoActivity editor = openEditor();
        assertNotNull(save(editor));
        Dialog dialog = back(editor, R.string.exit_question);
        // On the exit question, Cancel only closes the dialog, while Ok, after back is pressed
        // again, finishes the editor.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        back(editor, R.string.exit_question).findViewById(R.id.btnOk).performClick();
        assertTrue(editor.isFinishing());
    }
}
