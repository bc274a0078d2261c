/*
 * Blurs a bitmap in two passes, every row and then every column. blurLine handles one line at a
 * time through a start index and a stride into a flat pixel array, and channel reads one byte with
 * the index clamped to the line.
 */
package com.pelbevex.libs.blur;

import android.graphics.Bitmap;

/**
 * Stack blur in Java: each pixel becomes the average of its neighbours within radius along a
 * row, then a column, weighted radius + 1 at the centre down to 1 at the edge. Edges repeat the
 * outermost pixel.
 */
public class StackBlur {

    public static Bitmap blurNatively(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        if (bitmap == null) return null;
        // The input bitmap is modified only when reuse is allowed and it is mutable; otherwise an
        // ARGB_8888 copy is blurred.
        Bitmap result = canReuseInBitmap && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        // Sized to the longer side so one buffer serves both passes; copying each line first keeps
        // the sums reading unblurred values while pixels is overwritten.
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, radius, line);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs the n pixels at start, start + step, ... in place. The weighted sum moves one pixel
     * on by adding the radius + 1 pixels after the centre and taking away the radius + 1 pixels
     * up to it.
     */
    private static void blurLine(int[] pixels, int start, int step, int n, int radius, int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        // Sum of the weights: radius 1 gives 1 + 2 + 1 = 4, so left 0, centre 0 and right 255 give
        // 255 / 4 = 63.
        long div = (long) (radius + 1) * (radius + 1);
        // One pass for each of the four bytes of the packed colour int.
        for (int shift = 0; shift < 32; shift += 8) {
            long sum = 0, in = 0, out = 0;
            for (int k = -radius; k <= radius; k++) {
                sum += (long) (radius + 1 - Math.abs(k)) * channel(line, k, n, shift);
            }
            // in holds pixels i + 1 to i + radius + 1 and out holds pixels i - radius to i, here
            // for i = 0.
            for (int k = 1; k <= radius + 1; k++) {
                in += channel(line, k, n, shift);
                out += channel(line, 1 - k, n, shift);
            }
            for (int i = 0; i < n; i++) {
                int index = start + i * step;
                pixels[index] = (pixels[index] & ~(0xff << shift)) | ((int) (sum / div) << shift);
                sum += in - out;
                out += channel(line, i + 1, n, shift) - channel(line, i - radius, n, shift);
                in += channel(line, i + radius + 2, n, shift) - channel(line, i + 1, n, shift);
            }
        }
    }

    private static int channel(int[] line, int i, int n, int shift) {
        return (line[Math.max(0, Math.min(n - 1, i))] >>> shift) & 0xff;
    }
}
