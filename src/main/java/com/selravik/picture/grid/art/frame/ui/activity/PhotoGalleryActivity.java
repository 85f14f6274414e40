/*
 * Shows the saved photos of the app in a grid and opens one full-screen when tapped. onCreate
 * binds the views with ButterKnife, builds the file list once and hands it to GalleryAdapter, then
 * adds an ad to mLayoutAds under a key made from the current time. The list is not reloaded while
 * the screen is open. onDestroy releases that ad with the same key.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.adapter.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;

/**
 * Grid of the photos saved in AppConst.PATH_FILE_SAVE_PHOTO, newest first. A tap opens the photo in
 * SavedPhotoActivity; the title bar's back button closes the screen.
 */
public class PhotoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    LinearLayout mLayoutAds;
    TextView textTitle;
    ImageView buttonBackHome;
    GridView gridPhoto;

    /**
     * Time-based key that ties the ad created in onCreate to the destroy call in onDestroy.
     */
    private final String keyAdvanced = System.currentTimeMillis() + "";
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        ButterKnife.bind(this);
        textTitle.setText(R.string.screens_title_gallery);
        adapter = new GalleryAdapter(this, listSavedPhotos());
        gridPhoto.setAdapter(adapter);
        gridPhoto.setOnItemClickListener(this);
        AdManager.getInstance().createAdvancedAndAddView(this, mLayoutAds, AdSizeAdvanced.HEIGHT_100DP, null, keyAdvanced);
    }

    /**
     * The image files of the save folder (by AppConst.IMAGE_ACCEPT_EXTENSIONS), newest first.
     */
    private List<File> listSavedPhotos() {
        List<File> list = new ArrayList<File>();
        // listFiles gives null when the folder does not exist or cannot be read; the null check
        // turns that into an empty grid.
        File[] files = new File(AppConst.PATH_FILE_SAVE_PHOTO).listFiles();
        if (files != null) {
            for (File file : files) {
                for (String extension : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                    // endsWith is case-sensitive, so a file is kept only when its name ends with
                    // one of the extensions exactly as written in the list; folders are skipped.
                    if (file.isFile() && file.getName().endsWith(extension)) {
                        list.add(file);
                        // Stops at the first matching extension so one file is never added twice.
                        break;
                    }
                }
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Newer modification time first; equal times fall back to reverse name order, so
                // a.jpg at 200 and b.jpg at 100 give a.jpg first, and two files both at 100 give
                // b.jpg before a.jpg.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SavedPhotoActivity.class);
        // position indexes the adapter built from the sorted list, so it names the same file the
        // grid shows there.
        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", adapter.getItem(position).getAbsolutePath());
        startActivity(intent);
    }

    public void onClick(View v) {
        // Only the view with id image_back closes the screen; any other view passed in does
        // nothing.
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().destroy(keyAdvanced);
        super.onDestroy();
    }
}
