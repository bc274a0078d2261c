/*
 * Drives the filter screen under Robolectric: the editor's menu tab starts FilterActivity for a
 * result, openFilter builds it from the captured intent, and the test clicks a filter and then
 * Done or back. The started intent is kept in a one-slot array so the test can hand that same
 * intent back through receiveResult, which delivers the result to the editor. Pixels of the photo
 * and the backdrop then show whether grey was applied.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FILTER tab and FilterActivity.
 */
public class FilterTest extends AppTestSupport {

    /**
     * Opens FILTER from the menu tab, as the editor starts it.
     */
    private static FilterActivity openFilter(EditPhotoActivity editor, Intent[] started) {
        tab(editor, R.id.tabsToolsMenu, 2);
        // The shadow records the start instead of launching it, and this call takes the next
        // recorded request, so it must follow the tab click.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        started[0] = request.intent;
        assertEquals(editor.FILTER_RESULT, request.requestCode);
        return Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
    }

    @Test
    public void greyThenDoneMakesTheRotatedPhotoAndBackdropGrey() throws Exception {
        EditPhotoActivity editor = openEditor();
        tab(editor, R.id.tabsTools, 2);
        Intent[] started = new Intent[1];
        FilterActivity filter = openFilter(editor, started);
        Bitmap given = shown(filter.findViewById(R.id.imgFilter));
        // assertSame means the filter screen shows the editor's own Bitmap object.
        assertSame(photo(editor), given);

        ((ViewGroup) filter.findViewById(R.id.llFilters)).getChildAt(1).performClick();
        filter.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(editor).receiveResult(started[0], Activity.RESULT_OK, null);
        int pixel = photo(editor).getPixel(400, 1000);
        // In an ARGB int, blue sits in bits 0 to 7, green in bits 8 to 15 and red in bits 16 to
        // 23, so equal bytes mean grey.
        assertEquals(pixel & 0xff, (pixel >> 8) & 0xff);
        assertEquals(pixel & 0xff, (pixel >> 16) & 0xff);
        int backdrop = shown(editor.findViewById(R.id.image_blur)).getPixel(20, 300);
        assertEquals(backdrop & 0xff, (backdrop >> 16) & 0xff);

        // Reselecting FILTER opens it again on the grey photo.
        FilterActivity again = openFilter(editor, started);
        assertSame(photo(editor), shown(again.findViewById(R.id.imgFilter)));
    }

    @Test
    public void backLeavesThePhotoAsItWas() throws Exception {
        EditPhotoActivity editor = openEditor();
        Bitmap before = photo(editor);
        Intent[] started = new Intent[1];
        FilterActivity filter = openFilter(editor, started);
        ((ViewGroup) filter.findViewById(R.id.llFilters)).getChildAt(3).performClick();
        filter.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        shadowOf(editor).receiveResult(started[0], Activity.RESULT_CANCELED, null);
        // A cancelled filter must leave the very same Bitmap object in place.
        assertSame(before, photo(editor));
    }
}
