/*
 * Static screen size and helpers; SCREENWIDTH and SCREENHEIGHT stay 0 until init runs with an
 * Activity.
 */
package com.pelbevex.mylibs;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.Random;

public class ConfigLibs {
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;
    // The store page of an app, once its package name is appended.
    public static String linkPlay = "https://play.google.com/store/apps/details?id=";

    /**
     * Reads the screen's width and height in pixels.
     */
    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        SCREENWIDTH = metrics.widthPixels;
        SCREENHEIGHT = metrics.heightPixels;
    }

    /**
     * A random whole number from min to max, both included.
     */
    public static int getRandomIndex(int min, int max) {
        // Example: min 2, max 5 gives nextInt(4), which is 0 to 3, so 2 to 5; if max is below min,
        // nextInt gets a bound under 1 and throws.
        return min + new Random().nextInt(max - min + 1);
    }
}
