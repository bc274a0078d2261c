/*
 * Launches whatever activity the manifest marks as launcher, found through the package manager's
 * launch intent, builds it with Robolectric and saves its drawn window as a PNG. The class name
 * from that intent is loaded by reflection and narrowed with asSubclass, which throws
 * ClassCastException if the class is not an Activity.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would: the manifest's launcher activity, then a PNG of its window in
 * target/start.png. Run with: mvn -B test -Dtest=Start
 */
public class Start extends AppTestSupport {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Bitmap bitmap = draw(activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; window drawn to target/start.png");
    }
}
