/*
 * Shared helpers for the screen tests. A 360 by 640 dp screen at xxhdpi, three pixels per dp, is
 * 1080 by 1920 px, and the other tests' pixel numbers rely on that size. Most helpers end by
 * idling the main looper so posted work has run before a test looks at views, and waitUntil polls
 * for work that finishes later.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;


import com.pelbevex.Christmas.PhotoFrame.cropper.CropperView;
import com.pelbevex.Christmas.PhotoFrame.ultil.Config;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens on Robolectric at phone size, with real bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTestSupport {

    /**
     * A PNG of w x h: the left half red, the right half blue, a green band over the top quarter.
     */
    static File makePhoto(int w, int h) throws Exception {
        // The green band is drawn last so it covers both halves; for 1600 x 1200, red is x below
        // 800 and green is y below 300.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, w, h / 4f, paint);
        // The name carries the size, so a second photo of the same size overwrites the first in
        // the cache folder.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds with a failed assertion; between polls it sleeps 20 ms so
        // other threads can post their results.
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    static EditPhotoActivity openEditor(Intent intent) throws InterruptedException {
        final EditPhotoActivity activity = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
        // The photo is not necessarily shown right after setup, so this polls until the cropper's
        // ImageView holds a bitmap.
        waitUntil(() -> photo(activity) != null);
        return activity;
    }

    static EditPhotoActivity openEditor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class);
        // A 4:3 landscape photo, which the editor shrinks to 1028 x 771.
        intent.putExtra(Config.SENT_PATH, makePhoto(1600, 1200).getAbsolutePath());
        return openEditor(intent);
    }

    static void tab(android.app.Activity activity, int tabLayout, int index) {
        ((TabLayout) activity.findViewById(tabLayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Single-pointer event with down time and event time 0 and no meta state.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Saves with the Save button and waits for the preview that follows.
     */
    static Intent save(EditPhotoActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnSave).performClick();
        // Peeking leaves the Intent queued; getNextStartedActivity then removes it, so a second
        // save waits for its own Intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static Bitmap shown(View view) {
        ImageView imageView = (ImageView) view;
        // Null when the drawable is missing or is not a BitmapDrawable.
        return imageView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;
    }

    /**
     * The bitmap that the cropper shows.
     */
    static Bitmap photo(EditPhotoActivity activity) {
        return shown(((CropperView) activity.findViewById(R.id.image_crop)).getmImageView());
    }

    static Bitmap draw(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // The view must have been laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
