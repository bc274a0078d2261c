/*
 * Decodes the picture at full size straight from the path and shows it in a plain ImageView that
 * fills the whole screen. When decodeFile cannot read the file it returns null and the screen
 * stays empty.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelbevex.Christmas.PhotoFrame.ultil.Config;

/**
 * Shows the saved picture whose path comes in Config.SENT_PATH.
 */
public class PreviewActivity extends BaseAppCompat {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(Config.SENT_PATH)));
        setContentView(imageView);
    }
}
