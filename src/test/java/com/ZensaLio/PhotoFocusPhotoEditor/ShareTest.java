/*
 * Checks DoneFrag's sharing: the general share button sends the saved JPEG through a chooser, a
 * direct button targets its app's package once that package is installed, and the third button
 * only shows a not-installed message when its app is absent. The fragment is shown directly with a
 * path from BitmapCache, skipping the editor.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZensaLio.PhotoFocusPhotoEditor.ui.DoneFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.BitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Searches the view tree depth first for a TextView with exactly that text, returning true on
     * the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void shareButtonsSendTheSavedImage() throws Exception {
        MainActivity activity = Flow.launch();
        String path = BitmapCache.getInstance().saveToGallery(Flow.image(40, 30), null);
        // DoneFrag.createArgs carries the path that the fragment shows and loads.
        activity.showFragment(DoneFrag.class.getName(), null, DoneFrag.createArgs(path));
        Flow.idle();
        assertEquals(path, ((TextView) activity.findViewById(R.id.txtPath)).getText().toString());
        assertEquals(40, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth());

        Flow.tap(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // The stream URI must open through the content resolver and yield the file's bytes; the
        // buffer is sized from the file and filled by a single read.
        try (InputStream in = activity.getContentResolver().openInputStream(
                (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            byte[] shared = new byte[(int) new java.io.File(path).length()];
            assertEquals(shared.length, in.read(shared));
            assertArrayEquals(Files.readAllBytes(Paths.get(path)), shared);
        }

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package with that name in the shadow package manager makes the direct
        // button start ACTION_SEND aimed at it.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        Flow.tap(activity, R.id.sharewhatsapp);
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertEquals("com.whatsapp", direct.getPackage());

        activity.findViewById(R.id.shareInsta).performClick();
        // Idling without advancing time runs the click's posted work. No activity starts, and a
        // view somewhere in the window shows the message.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shows(activity.getWindow().getDecorView(), "Instagram is not installed"));
    }
}
