/*
 * Lazily created singleton for image I/O. Picked content is copied into cache files, then decoded
 * either sampled down to a size or whole through a small LRU cache keyed by path. Views are drawn
 * into bitmaps, written as JPEG to the public pictures folder and then scanned into the media
 * store.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads, scales, captures and saves images. Images loaded by path alone are kept by path.
 */
public class BitmapCache {
    private static BitmapCache instance;

    /**
     * Without a sizeOf override LruCache counts entries, so at most four bitmaps are kept and the
     * least recently used one is dropped.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(4);

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /** The picked image copied into the cache; null when there is none or it can't be read. */
    public String getPathFromIntent(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return null;
        }
        return getPathFromUri(context, intent.getData(), ".jpg");
    }

    /** The content at uri copied into a cache file ending in suffix; null when it can't be read. */
    public String getPathFromUri(Context context, Uri uri, String suffix) {
        // The stream and the file are closed by try-with-resources even when copying fails; each
        // call makes a new temp file.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File file = File.createTempFile("image", suffix, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // An empty copy counts as unreadable and gives null.
            return file.length() > 0 ? file.getPath() : null;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The image at path, sampled down by powers of two until it fits maxWidth by maxHeight. */
    public Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample until both sides fit: for 4000x3000 into 1080x1920 it goes 1, 2, 4,
        // since 4000/4 = 1000 fits, and the decode gives about 1000x750.
        while (options.outWidth / options.inSampleSize > maxWidth
                || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The image at path, decoded once and then kept by path. */
    public Bitmap getBitmap(String path) {
        // A hit returns the same Bitmap object to every caller, so one caller recycling or
        // changing it affects the others; a failed decode is not cached and is tried again next
        // time.
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /** The bitmap scaled to fit inside width by height, keeping its ratio. */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        // The smaller ratio keeps the whole image inside the box and may also enlarge it:
        // 4000x3000 into 1080x1080 gives 0.27 and so 1080x810.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max keeps each side at least 1, since createScaledBitmap rejects a zero size.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), filter);
    }

    public Bitmap loadFrame(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public void saveBitmap(Bitmap bitmap, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            // Writes a quality-100 JPEG; an existing file at path is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** The view drawn into a bitmap; null when it has no size. */
    public Bitmap captureView(View view) {
        // A view with no size yet, such as one before layout, would make createBitmap throw, so
        // null is returned instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves a JPEG in the pictures folder under name, or a new name when name is null; returns its
     * path, or null on failure.
     */
    public String saveToGallery(Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Without a name, the file is IMG_ followed by the current time in milliseconds and .jpg.
        File file = new File(dir, name != null ? name : "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // mkdirs creates a missing pictures folder; an existing folder is left as it is.
            dir.mkdirs();
            saveBitmap(bitmap, file.getPath());
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
