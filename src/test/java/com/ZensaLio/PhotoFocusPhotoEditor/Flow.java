/*
 * Test helpers that drive the app through Robolectric the way a user would: start the home screen,
 * answer gallery or purchase starts, tap views, and touch or draw them. Most steps end in idle,
 * which alternates real sleeps with main-looper runs so that results posted back from worker
 * threads arrive before the caller checks them. home must run first, because it resets external
 * storage and FileProvider's cache, which later picks and shares rely on. grant must come before
 * any action that needs camera or image permissions.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.SubActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: launch, pick, crop, tap. */
class Flow {

    /** Runs the main looper's posted work, with time for the worker threads. */
    static void idle() throws InterruptedException {
        // Four rounds of a 100 ms sleep followed by one second of looper time let a worker finish
        // and post back, and let any work that posts again settle.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** w by h: red grows with x, green with y; blue is 0 on the left half and 255 on the right. */
    static Bitmap image(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Channels are scaled by w − 1 and h − 1 so that the last column and row reach
                // 255. With w = 40, column 39 gets red 255, and blue switches to 255 from column
                // 20. A w or h below 2 divides by zero.
                bitmap.setPixel(x, y, Color.rgb(x * 255 / (w - 1), y * 255 / (h - 1), x < w / 2 ? 0 : 255));
            }
        }
        return bitmap;
    }

    static File imageFile(Bitmap bitmap) throws Exception {
        // PNG keeps the pixels exact, so tests can compare a picked image using sameAs.
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Starts the app on its home screen. */
    static MainActivity home() throws Exception {
        // As on a device, the pictures folder lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup takes the activity through create, start and resume before the idle runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the app; the purchase screen that it asks for is left unopened. */
    static MainActivity launch() throws Exception {
        MainActivity activity = home();
        // The home screen starts one activity for result at launch; that start is taken and all
        // recorded starts are cleared, so later checks see only the test's own.
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity) {
        // Returns whatever fills content_main; the unchecked cast fails with ClassCastException at
        // the caller when the expected type is wrong.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps a home button and picks the image from the gallery: the crop screen opens. */
    static void pick(MainActivity activity, int button, Bitmap image) throws Exception {
        tap(activity, button);
        answerPick(activity, imageFile(image));
    }

    /** The gallery answers the pick that the activity asked for with that file. */
    static void answerPick(MainActivity activity, File file) throws Exception {
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The activity must have just started a pick with request code 201, or this assertion
        // fails.
        assertEquals(201, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Picks the image with that home button and crops it whole: its editor opens. */
    static MainActivity edit(int button, Bitmap image) throws Exception {
        grant();
        MainActivity activity = launch();
        pick(activity, button, image);
        tap(activity, R.id.buttonDone);
        return activity;
    }

    /** Opens the SubActivity that the activity started for a result. */
    static SubActivity openSub(Activity activity, int requestCode) throws Exception {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The sub activity is built from the recorded intent, so it receives the extras the caller
        // set.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, started.intent).setup().get();
        idle();
        return sub;
    }

    static void touch(View view, int action, float x, float y) {
        // The event and down times are 0, and the obtained event is not recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Whether the step of blue from 0 to 255 in the middle is blurred on that row. */
    static boolean blurred(Bitmap shot, int row) {
        // Samples 8 pixels left of the middle, where the source's blue is 0; blue above 40 there
        // means the blur carried the right half's 255 across.
        return Color.blue(shot.getPixel(shot.getWidth() / 2 - 8, row)) > 40;
    }

    /** The view drawn at its own size. */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
