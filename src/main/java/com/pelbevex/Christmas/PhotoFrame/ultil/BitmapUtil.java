/*
 * Static helpers with no state. Each returns a new bitmap, except resampleImage, which returns its
 * input when no shrinking is needed, and saveBitmapToLocal, which writes to disk. Flips and
 * rotation share transform, which draws through a matrix with filtering on.
 */
package com.pelbevex.Christmas.PhotoFrame.ultil;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.pelbevex.mylibs.ConfigLibs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the editor. Each returns null for a null bitmap.
 */
public class BitmapUtil {

    /**
     * The centred square of the bitmap.
     */
    public static Bitmap getSquareBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Example: 400x300 gives a 300 square taken from x 50, y 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /**
     * The bitmap scaled down n times.
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, int n) {
        if (bitmap == null) return null;
        // n must be positive, since zero divides by zero. The max keeps at least one pixel: a 3 px
        // side divided by 4 gives 0, raised to 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / n), Math.max(1, bitmap.getHeight() / n), true);
    }

    /**
     * Height comes before width here, the opposite of createScaledBitmap.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(bitmap, matrix);
    }

    /**
     * Mirrored across the vertical axis: left and right swap.
     */
    public static Bitmap flipVBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return transform(bitmap, matrix);
    }

    /**
     * Mirrored across the horizontal axis: top and bottom swap.
     */
    public static Bitmap flipHBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return transform(bitmap, matrix);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) return null;
        // createBitmap with a matrix sizes the result to the transformed bounds, so a 90 degree
        // turn of 400x300 gives 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a PNG, making the folder when it is missing.
     */
    public static void saveBitmapToLocal(String path, Bitmap bitmap) {
        File file = new File(path);
        // mkdirs creates every missing parent folder. Its result is not checked, so a failure
        // shows up when the stream opens.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The error is only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * The bitmap tiled over a square the size of the editor area.
     */
    public static Bitmap repeatBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        // A square with side ConfigLibs.SCREENWIDTH; a 100 px tile over 1080 px repeats ten full
        // times plus an 80 px part.
        int size = ConfigLibs.SCREENWIDTH;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(result).drawRect(0, 0, size, size, paint);
        return result;
    }

    /**
     * The bitmap scaled down so that its longer side is at most maxSide.
     */
    public static Bitmap resampleImage(Bitmap bitmap, int maxSide) {
        if (bitmap == null) return null;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Returns the same object when it is already small enough, so callers get no copy in that
        // case.
        if (longer <= maxSide) return bitmap;
        // Both sides shrink by the same ratio using integer division: 4000x3000 with maxSide 1000
        // gives 1000x750.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSide / longer, bitmap.getHeight() * maxSide / longer, true);
    }
}
