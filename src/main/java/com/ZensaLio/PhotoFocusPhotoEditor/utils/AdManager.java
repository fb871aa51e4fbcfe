/*
 * Lazily created singleton of intent helpers. Gallery and camera requests use codes 201 and 202,
 * which the calling activity must tell apart in onActivityResult. The camera and share paths
 * expose files through the FileProvider named by AUTHORITY, which must match the provider declared
 * for the app, or getUriForFile throws.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * Opens the gallery and the camera for a result, gates ads on the device being online, and shares
 * a saved image through the chooser or straight to one app.
 */
public class AdManager {
    private static final String AUTHORITY = "com.ZensaLio.PhotoFocusPhotoEditor.fileprovider";

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** An image pick, answered to onActivityResult with request code 201. */
    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 201);
    }

    /**
     * A capture into a new cache file, answered with request code 202; returns the Uri that the
     * capture writes to, or null when the file can't be made.
     */
    public Uri openCamera(Activity activity) {
        try {
            // The empty temp file in the cache directory is what the camera writes into; every
            // call makes a new file.
            File file = File.createTempFile("capture", ".jpg", activity.getCacheDir());
            Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write to a file in this app's private cache through the content
            // Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, 202);
            // The caller keeps this Uri so it can read the photo when request 202 returns.
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Ads are allowed while the device is online. */
    public boolean shouldShowAds(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so no network means no ads.
        return network != null && network.isConnected();
    }

    public void share(Activity activity, String path, View view) {
        activity.startActivity(Intent.createChooser(shareIntent(activity, path), "Share"));
    }

    public void shareWhatsApp(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.whatsapp", "WhatsApp");
    }

    public void shareInstagram(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.instagram.android", "Instagram");
    }

    public void shareTwitter(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.twitter.android", "Twitter");
    }

    public void sharePinterest(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.pinterest", "Pinterest");
    }

    public void shareFacebook(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.facebook.katana", "Facebook");
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; then a long Snackbar
     * on view names the app and nothing is started.
     */
    private void shareTo(Activity activity, String path, View view, String packageName, String appName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Snackbar.make(view, appName + " is not installed", Snackbar.LENGTH_LONG).show();
            return;
        }
        Intent intent = shareIntent(activity, path);
        // Naming the package sends the intent straight to that app, skipping the chooser.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    private Intent shareIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AUTHORITY, new File(path)));
        // The read grant lets the receiving app open the content Uri; the path must lie under a
        // root the provider is configured for, or getUriForFile throws IllegalArgumentException.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
