/*
 * One tappable label is built for each entry in NAMES. A tap runs that index through applyFilter
 * and swaps the preview. Nothing reaches the editor until done, so leaving with back keeps the
 * editor's bitmap as it was.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Filters the bitmap that the editor left in MyApplication.getBitmapNew. Each filter starts from
 * that bitmap; done hands the shown one back with setBitmapNew and RESULT_OK.
 */
public class FilterActivity extends BaseAppCompat {
    private static final String[] NAMES = {"Original", "Grey", "Sepia", "Invert"};
    /**
     * Matched to NAMES by index: 4x5 colour matrices with rows for red, green, blue and alpha,
     * each row four channel weights and an offset. Index 0 is null because applyFilter returns the
     * bitmap unchanged there. Grey example: a pixel (100, 200, 50) gives 0.299*100 + 0.587*200 +
     * 0.114*50 = 153 in all three channels. Invert turns red 55 into -55 + 255 = 200.
     */
    private static final float[][] MATRICES = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}};
    private Bitmap source;
    private Bitmap shown;
    private ImageView imgFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        final MyApplication myApplication = (MyApplication) getApplicationContext();
        source = myApplication.getBitmapNew();
        shown = source;
        imgFilter = (ImageView) findViewById(R.id.imgFilter);
        imgFilter.setImageBitmap(shown);
        LinearLayout llFilters = (LinearLayout) findViewById(R.id.llFilters);
        for (int i = 0; i < NAMES.length; i++) {
            // Copied into a final local so the click listener keeps this row's index.
            final int k = i;
            TextView item = new TextView(this);
            item.setPadding(dp(12), dp(12), dp(12), dp(12));
            item.setText(NAMES[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shown = applyFilter(source, k);
                    imgFilter.setImageBitmap(shown);
                }
            });
            llFilters.addView(item);
        }
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no filter was picked, shown is the source object itself, so the slot gets
                // back what it held.
                myApplication.setBitmapNew(shown);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    static Bitmap applyFilter(Bitmap bitmap, int index) {
        // A null bitmap or the Original entry comes back as the same object, not a copy.
        if (bitmap == null || index == 0) {
            return bitmap;
        }
        ColorMatrix matrix = new ColorMatrix(MATRICES[index]);
        // A new ARGB_8888 bitmap of the same size, so the source stays untouched and can be
        // filtered again.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawing through the colour filter applies the matrix to every pixel of the result.
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
