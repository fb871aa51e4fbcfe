/*
 * Checks the crop screen that sits between picking a photo and its editor: which editor the done
 * button leads to, that each aspect mode crops a centred frame of its ratio, and that rotate and
 * flip change the crop view's bitmap. Each test drives the app through Flow, which launches, picks
 * a generated gradient image and idles the main looper, so expected pixels can be read straight
 * from the source image.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ZensaLio.PhotoFocusPhotoEditor.ui.HomeFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.TouchBlurFrag;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Test
    public void doneOpensTheEditorOfTheAction() throws Exception {
        // The collage button's crop leads to MainFrag, while the edit button's crop leads to
        // TouchBlurFrag, from which back returns to HomeFrag.
        assertTrue(Flow.shown(Flow.edit(R.id.btnCollage, Flow.image(40, 30))) instanceof MainFrag);

        MainActivity activity = Flow.edit(R.id.btnEdit, Flow.image(40, 30));
        assertTrue(Flow.shown(activity) instanceof TouchBlurFrag);
        activity.onBackPressed();
        Flow.idle();
        assertTrue(Flow.shown(activity) instanceof HomeFrag);

        // Leaving while the crop runs stays at home.
        Flow.pick(activity, R.id.btnCollage, Flow.image(40, 30));
        // There is no idle between done and back, so back lands while the crop is still pending;
        // the idle afterwards lets its result arrive before the check.
        activity.findViewById(R.id.buttonDone).performClick();
        activity.onBackPressed();
        Flow.idle();
        assertTrue(Flow.shown(activity) instanceof HomeFrag);
    }

    @Test
    public void eachModeCropsTheCentredFrameOfItsRatio() throws Exception {
        Flow.grant();
        MainActivity activity = Flow.launch();
        Bitmap image = Flow.image(400, 300);
        java.io.File file = Flow.imageFile(image);
        // mode button, then the frame's left, top, width and height in the image
        int[][] modes = {
                {R.id.buttonFree, 0, 0, 400, 300},
                {R.id.buttonCustom, 0, 7, 400, 285},
                {R.id.button1_1, 50, 0, 300, 300},
                {R.id.button3_4, 87, 0, 225, 300},
                {R.id.button4_3, 0, 0, 400, 300},
                {R.id.button9_16, 116, 0, 168, 300},
                {R.id.button16_9, 0, 37, 400, 225},
        };
        // The expected rows are centred frames: for 1:1 on the 400 by 300 image the frame is 300
        // square with left (400 − 300) / 2 = 50; for 9:16 the width is 300 × 9 / 16 = 168.75, kept
        // as 168, with left (400 − 168) / 2 = 116; for 16:9 the height is 225 with top (300 − 225)
        // / 2 = 37.5, kept as 37.
        for (int[] mode : modes) {
            // requestAction has to start a pick for result, because answerPick takes that start
            // and checks its request code.
            activity.requestAction("COLLAGE");
            Flow.answerPick(activity, file);
            Flow.tap(activity, mode[0]);
            Bitmap before = activity.loadedBitmap;
            shadowOf(activity).clickMenuItem(R.id.action_done);
            // Runs until the crop's result is in, before the editor scales it to the screen.
            while (activity.loadedBitmap == before) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Bitmap cropped = activity.loadedBitmap;
            Flow.idle();

            // The size and the two corner pixels together fix both the frame's extent and its
            // offset in the source.
            assertEquals(mode[3], cropped.getWidth());
            assertEquals(mode[4], cropped.getHeight());
            assertEquals(image.getPixel(mode[1], mode[2]), cropped.getPixel(0, 0));
            assertEquals(image.getPixel(mode[1] + mode[3] - 1, mode[2] + mode[4] - 1),
                    cropped.getPixel(mode[3] - 1, mode[4] - 1));
        }
    }

    @Test
    public void rotateAndFlipTurnTheImage() throws Exception {
        Flow.grant();
        MainActivity activity = Flow.launch();
        Bitmap image = Flow.image(40, 30);
        Flow.pick(activity, R.id.btnCollage, image);
        CropImageView view = Flow.shown(activity).getView().findViewById(R.id.cropImageView);

        // Rotating right turns the 40 by 30 bitmap to 30 wide, and its top-left pixel then comes
        // from the source's bottom-left (0, 29).
        Flow.tap(activity, R.id.buttonRotateRight);
        assertEquals(30, view.getImageBitmap().getWidth());
        assertEquals(image.getPixel(0, 29), view.getImageBitmap().getPixel(0, 0));
        Flow.tap(activity, R.id.buttonRotateLeft);
        Flow.tap(activity, R.id.buttonRotateLeft);
        assertEquals(image.getPixel(39, 0), view.getImageBitmap().getPixel(0, 0));

        Flow.tap(activity, R.id.hflip);
        assertEquals(image.getPixel(39, 0), view.getImageBitmap().getPixel(0, 0));
        // Two horizontal flips, and likewise two vertical ones, are checked to give back a bitmap
        // equal to the picked image.
        Flow.tap(activity, R.id.hflip);
        assertTrue(view.getImageBitmap().sameAs(image));

        Flow.tap(activity, R.id.vflip);
        assertEquals(image.getPixel(0, 29), view.getImageBitmap().getPixel(0, 0));
        assertFalse(view.getImageBitmap().sameAs(image));
        Flow.tap(activity, R.id.vflip);
        assertTrue(view.getImageBitmap().sameAs(image));
    }
}
