// Stand-in for the maker's gallery picker library (com.piclistphotofromgallery), written for this app's callers.
package com.piclistphotofromgallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Lists the device's image files in a grid. KEY_ACTION 1: a tap returns that photo at once as
 * KEY_PATH_IMAGE_RESULT. KEY_ACTION 0: taps toggle a selection of KEY_LIMIT_MIN_IMAGE to
 * KEY_LIMIT_MAX_IMAGE photos, returned by the Done button as KEY_DATA_RESULT (ArrayList<String>).
 */
public class PickImageExtendsActivity extends Activity {
    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_LIMIT_MIN_IMAGE = "KEY_LIMIT_MIN_IMAGE";
    public static final String KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE";
    public static final String KEY_DATA_RESULT = "KEY_DATA_RESULT";
    public static final String KEY_PATH_IMAGE_RESULT = "KEY_PATH_IMAGE_RESULT";
    public static final int ACTION_PICK_MULTIPLE = 0;
    public static final int ACTION_PICK_SINGLE = 1;
    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png"};

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final LruCache<String, Bitmap> thumbs = new LruCache<>(60);
    private final ExecutorService loader = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PickImage-thumbs");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private int action, limitMin, limitMax, cellSize;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        action = intent.getIntExtra(KEY_ACTION, ACTION_PICK_MULTIPLE);
        limitMin = Math.max(1, intent.getIntExtra(KEY_LIMIT_MIN_IMAGE, 1));
        limitMax = Math.max(limitMin, intent.getIntExtra(KEY_LIMIT_MAX_IMAGE, 9));
        setResult(RESULT_CANCELED);
        images.addAll(findImages());

        float dp = getResources().getDisplayMetrics().density;
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
        title = new TextView(this);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (action == ACTION_PICK_MULTIPLE) {
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDone();
                }
            });
            bar.addView(done);
        }
        root.addView(bar);

        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No photos found");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            GridView grid = new GridView(this);
            grid.setNumColumns(3);
            adapter = new ImageAdapter();
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onImageClick(images.get(position));
                }
            });
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        loader.shutdownNow();
        super.onDestroy();
    }

    /** The image paths shown, in order. */
    public ArrayList<String> getImages() {
        return images;
    }

    private void onImageClick(String path) {
        if (action == ACTION_PICK_SINGLE) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_PATH_IMAGE_RESULT, path));
            finish();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= limitMax) {
            Toast.makeText(this, "You can select up to " + limitMax + " photos", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void onDone() {
        if (selected.size() < limitMin) {
            Toast.makeText(this, "Please select at least " + limitMin + " photo" + (limitMin > 1 ? "s" : ""),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_DATA_RESULT, new ArrayList<>(selected)));
        finish();
    }

    private void updateTitle() {
        title.setText(action == ACTION_PICK_SINGLE ? "Select a photo"
                : "Selected " + selected.size() + "/" + limitMax);
    }

    /** MediaStore's images, then image files in Pictures, DCIM and the storage's top level. */
    private ArrayList<String> findImages() {
        Set<String> found = new LinkedHashSet<>();
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && isImage(new File(path))) found.add(path);
            }
        } catch (RuntimeException e) { // no permission or provider
        } finally {
            if (c != null) c.close();
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 3, found);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 3, found);
        scan(Environment.getExternalStorageDirectory(), 0, found);
        return new ArrayList<>(found);
    }

    private static void scan(File dir, int depth, Set<String> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, new Comparator<File>() { // newest first, then by name
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(b.lastModified(), a.lastModified());
                return c != 0 ? c : a.getName().compareTo(b.getName());
            }
        });
        for (File f : files) {
            if (f.isDirectory()) {
                if (depth > 0 && !f.getName().startsWith(".")) scan(f, depth - 1, out);
            } else if (isImage(f)) {
                out.add(f.getAbsolutePath());
            }
        }
    }

    private static boolean isImage(File f) {
        String name = f.getName().toLowerCase(Locale.US);
        for (String ext : EXTENSIONS)
            if (name.endsWith(ext)) return f.isFile();
        return false;
    }

    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= cellSize && o.outHeight / (sample * 2) >= cellSize) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ImageView view = convertView != null ? (ImageView) convertView : new ImageView(PickImageExtendsActivity.this);
            if (convertView == null) {
                view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            final String path = images.get(position);
            boolean isSelected = selected.contains(path);
            view.setPadding(isSelected ? cellSize / 12 : 2, isSelected ? cellSize / 12 : 2,
                    isSelected ? cellSize / 12 : 2, isSelected ? cellSize / 12 : 2);
            view.setBackgroundColor(isSelected ? Color.rgb(33, 150, 243) : Color.TRANSPARENT);
            view.setTag(path);
            Bitmap cached = thumbs.get(path);
            view.setImageBitmap(cached);
            if (cached == null && !loader.isShutdown()) {
                loader.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = decodeThumb(path);
                        if (bitmap == null) return;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                thumbs.put(path, bitmap);
                                if (path.equals(view.getTag())) view.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
            return view;
        }
    }
}
