/*
 * The screen has two flows. The album list is rebuilt from the save folder on every onResume, so
 * pictures saved in the editor show up on return. Picking goes through the system content picker.
 * onActivityResult then copies the returned content into a cache file and starts EditPhotoActivity
 * with that file's path under Config.SENT_PATH.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pelbevex.Christmas.PhotoFrame.adapter.MyAlbumAdapter;
import com.pelbevex.Christmas.PhotoFrame.modern.ImageModern;
import com.pelbevex.Christmas.PhotoFrame.ultil.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launcher: picks a photo for the editor and lists the saved pictures, newest first.
 */
public class MainActivity extends BaseAppCompat {
    /**
     * Request code that onActivityResult checks to recognise the picker's answer.
     */
    private static final int PICK_IMAGE = 1;
    private RecyclerView recyclerAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        recyclerAlbum = (RecyclerView) findViewById(R.id.recyclerAlbum);
        recyclerAlbum.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<ImageModern> images = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; the check below then
        // leaves the list empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + Config.PATH_FOLDER).listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, so a name ending in .PNG is left out.
                if (file.getName().endsWith(".png")) {
                    images.add(new ImageModern(file.getName(), file.getAbsolutePath(), file.lastModified()));
                }
            }
        }
        Collections.sort(images, new Comparator<ImageModern>() {
            @Override
            public int compare(ImageModern a, ImageModern b) {
                // The arguments are swapped to sort newest first: a file modified at 2000 ms comes
                // before one at 1000 ms.
                return Long.compare(b.getCreateTime(), a.getCreateTime());
            }
        });
        // A new adapter each time, holding the list just read.
        recyclerAlbum.setAdapter(new MyAlbumAdapter(this, images));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without data are ignored.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked image is copied into the cache, since the editor reads a file path.
        File picked = new File(getCacheDir(), "picked_image");
        // Both streams are closed when the block ends, also on error.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(picked)) {
            byte[] buff = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream; a short read is
            // written with its own length.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (Exception e) {
            Log.e("MainActivity", "copy failed", e);
            // On any failure the editor is not opened.
            return;
        }
        Intent intent = new Intent(this, EditPhotoActivity.class);
        intent.putExtra(Config.SENT_PATH, picked.getAbsolutePath());
        startActivity(intent);
    }
}
