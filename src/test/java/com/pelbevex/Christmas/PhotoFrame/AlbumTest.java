/*
 * Runs the launcher's album against pictures written by the editor's real Save flow. saveTwo makes
 * two files with fixed modification times, and menu drives a row's overflow popup by finding its
 * ListView in the newest window. The order, Share and Delete checks all rest on that ordering.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelbevex.Christmas.PhotoFrame.ultil.Config;
import com.pelbevex.mylibs.ConfigLibs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The saved pictures on the launcher: the list, Share and Delete.
 */
public class AlbumTest extends AppTestSupport {
    /**
     * Fixed times in milliseconds since the epoch, with NEWER the later, so the expected order
     * does not depend on how quickly the two saves run.
     */
    private static final long OLDER = 1_700_000_000_000L, NEWER = 1_750_000_000_000L;

    /**
     * Two pictures saved by the editor, the first made the older.
     */
    private static File[] saveTwo() throws Exception {
        EditPhotoActivity editor = openEditor();
        // Each save returns the preview Intent, whose SENT_PATH extra is the path of the file just
        // written.
        File older = new File(save(editor).getStringExtra(Config.SENT_PATH));
        File newer = new File(save(editor).getStringExtra(Config.SENT_PATH));
        // Set after both saves, so neither write can reset them.
        older.setLastModified(OLDER);
        newer.setLastModified(NEWER);
        return new File[]{older, newer};
    }

    private static String text(RecyclerView album, int row, int id) {
        // getChildAt counts laid-out children, so row 0 is the top visible row, not a fixed
        // adapter position.
        return ((TextView) album.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Opens a row's overflow menu and taps an item: 0 Share, 1 Delete.
     */
    private static void menu(RecyclerView album, int row, int item) throws InterruptedException {
        album.getChildAt(row).findViewById(R.id.overflow).performClick();
        // A condition that is already true just idles the main looper once, letting the popup
        // show.
        waitUntil(() -> true);
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is the last window added, and its ListView is found by a depth-first search.
        ListView list = findList(windows.get(windows.size() - 1));
        list.performItemClick(list.getChildAt(item), item, item);
        waitUntil(() -> true);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void savedPicturesShowNewestFirstWhenTheLauncherComesBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView album = controller.get().findViewById(R.id.recyclerAlbum);
        // The album starts empty, so both rows come from saveTwo.
        assertEquals(0, album.getAdapter().getItemCount());
        File[] saved = saveTwo();
        // Pausing and resuming the launcher makes it reload the saved pictures, picking up the two
        // saved after it was created.
        controller.pause().resume();
        waitUntil(() -> album.getChildCount() == 2);
        // Each row's title is the file name without .png, and its count view shows the
        // modification time, formatted in the default time zone.
        assertEquals(saved[1].getName().replace(".png", ""), text(album, 0, R.id.title));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd | HH:mm").format(new Date(NEWER)), text(album, 0, R.id.count));
        assertEquals(saved[0].getName().replace(".png", ""), text(album, 1, R.id.title));
    }

    @Test
    public void shareSendsTheImageWithTheAppNameAndStoreLink() throws Exception {
        saveTwo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main.findViewById(R.id.recyclerAlbum), 0, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.app_name) + "\n" + ConfigLibs.linkPlay + main.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = main.getContentResolver().openInputStream(image)) {
            // Reading one byte shows the stream Uri resolves to readable content through the
            // content resolver.
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndRow() throws Exception {
        File[] saved = saveTwo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView album = main.findViewById(R.id.recyclerAlbum);
        // Item 1 of the top row's menu is Delete, aimed at saved[1], the newer picture.
        menu(album, 0, 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(saved[1].exists());
        assertEquals(2, album.getAdapter().getItemCount());

        // The top row is still saved[1], since Cancel removed nothing.
        menu(album, 0, 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(saved[1].exists());
        assertEquals(1, album.getAdapter().getItemCount());
        ArrayList<Intent> broadcasts = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        // Only the last broadcast is checked, because the saves in saveTwo send broadcasts before
        // it.
        assertEquals(Uri.fromFile(saved[1]), broadcasts.get(broadcasts.size() - 1).getData());
    }
}
