/*
 * Lazily created singleton that checks the permissions and requests only the ones still missing.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the storage and camera permissions that picking and capturing need, and asks for the
 * missing ones with request code 101, which MainActivity.onRequestPermissionsResult handles.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 101;

    private static PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public boolean checkAndRequest(Activity activity) {
        // From API 33, READ_MEDIA_IMAGES takes the place of both storage permissions; CAMERA is
        // needed at every API level.
        String[] needed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Returns true only when all are granted; otherwise it makes the request and returns
        // false, so the caller must wait for the answer in onRequestPermissionsResult before
        // picking or capturing.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
