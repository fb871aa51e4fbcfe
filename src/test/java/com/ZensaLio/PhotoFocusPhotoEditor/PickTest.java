/*
 * Checks the three ways into the crop screen: a gallery pick, a camera capture, and the permission
 * request that must be granted before the gallery opens. The crop screen's bitmap is read from
 * CropFrag's CropImageView and compared with the source.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ZensaLio.PhotoFocusPhotoEditor.ui.CropFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickTest {

    private static Bitmap cropImage(MainActivity activity) {
        // The cast fails when another fragment is shown, which also checks that the crop screen
        // opened.
        CropFrag crop = Flow.shown(activity);
        return ((CropImageView) crop.getView().findViewById(R.id.cropImageView)).getImageBitmap();
    }

    @Test
    public void collagePicksFromTheGalleryIntoTheCropScreen() throws Exception {
        Flow.grant();
        MainActivity activity = Flow.launch();
        Bitmap image = Flow.image(40, 30);
        Flow.pick(activity, R.id.btnCollage, image);

        // The match is pixel for pixel, because Flow.pick writes the image as PNG.
        assertTrue(cropImage(activity).sameAs(image));
    }

    @Test
    public void cameraCapturesIntoTheCropScreen() throws Exception {
        Flow.grant();
        MainActivity activity = Flow.launch();
        Flow.tap(activity, R.id.btnCamera);
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(202, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // The camera app writes its photo where it was asked to.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera app, writing a JPEG to the URI that the app put in
        // EXTRA_OUTPUT.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Flow.image(40, 30).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the crop screen has to load from that output URI; because
        // JPEG is lossy, only the size is checked.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Flow.idle();

        assertEquals(40, cropImage(activity).getWidth());
        assertEquals(30, cropImage(activity).getHeight());
    }

    @Test
    public void deniedPermissionOpensNothingUntilGranted() throws Exception {
        MainActivity activity = Flow.launch();
        Flow.tap(activity, R.id.btnEdit);
        // Without a grant, the edit button asks for permissions with request code 101. Robolectric
        // records this as a started activity with the request-permissions action, and nothing else
        // starts.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The denied answer opens no gallery.
        activity.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The shadow is granted before the granted answer so that both agree; the answer then
        // starts a GET_CONTENT pick.
        Flow.grant();
        activity.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
    }
}
