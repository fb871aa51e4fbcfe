/*
 * Exercises the editor screens reached after a whole-image crop: the touch-focused blur view, the
 * filter list, and the frame overlay with saving. Premium items are expected to start the purchase
 * screen instead of applying. Results are read from drawn views and bitmaps, and the blue step in
 * the middle of Flow.image tells a sharp row from a blurred one. Background filtering is awaited
 * either by polling or with Flow.idle.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ZensaLio.PhotoFocusPhotoEditor.component.BlurImageView;
import com.ZensaLio.PhotoFocusPhotoEditor.effect.FilterItems;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.DoneFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * A row counts as sharp when Flow.blurred finds no blue leaking left across the middle step;
     * the row number goes into the failure message.
     */
    private static void assertSharp(Bitmap shot, int row, boolean sharp) {
        assertEquals("row " + row, !sharp, Flow.blurred(shot, row));
    }

    /**
     * The list is scrolled first because RecyclerView only holds view holders for laid-out
     * positions; without the scroll, findViewHolderForAdapterPosition can return null for a far
     * item such as 7.
     */
    private static void tapItem(MainActivity activity, int list, int position) throws Exception {
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        Flow.idle();
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
        Flow.idle();
    }

    /**
     * A premium item is recognised by the activity starting another activity for result with
     * request code 2001, the same code under which Flow.openSub expects the purchase SubActivity.
     */
    private static void assertAsksForPurchase(MainActivity activity) {
        assertEquals(2001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void blurKeepsASharpBandAroundTheTouchedFocus() throws Exception {
        MainActivity activity = Flow.edit(R.id.btnCollage, Flow.image(80, 60));
        View photo = activity.findViewById(R.id.imageView);
        // The photo view keeps the 4:3 shape of the 80 by 60 image: width × 3 and height × 4 must
        // agree within 4.
        assertEquals(photo.getWidth() * 3, photo.getHeight() * 4, 4);
        int top = 30;
        int bottom = photo.getHeight() - 30;

        ((SeekBar) activity.findViewById(R.id.sbBlurRadius)).setProgress(20);
        // On screen before the user touches it.
        Flow.draw(photo);
        // Lifting a touch at the middle of the top row puts the focus there, so the top band stays
        // sharp while the row 30 pixels above the bottom blurs.
        Flow.touch(photo, MotionEvent.ACTION_UP, photo.getWidth() / 2f, top);
        assertSharp(Flow.draw(photo), top, true);
        assertSharp(Flow.draw(photo), bottom, false);

        // A new touch down near the bottom moves the sharp band there, so the top now blurs.
        Flow.touch(photo, MotionEvent.ACTION_DOWN, photo.getWidth() / 2f + 60, bottom);
        assertSharp(Flow.draw(photo), top, false);
        assertSharp(Flow.draw(photo), bottom, true);

        ((SeekBar) activity.findViewById(R.id.sbBlurStrength)).setProgress(0);
        // With strength 0 nothing is blurred, so even the top, away from the focus, is sharp.
        assertSharp(Flow.draw(photo), top, true);

        // A circle around the touch, 60 pixels right of the middle, leaves the middle blurred.
        ((SeekBar) activity.findViewById(R.id.sbBlurStrength)).setProgress(20);
        Flow.tap(activity, R.id.radial);
        assertSharp(Flow.draw(photo), bottom, false);

        Flow.tap(activity, R.id.vertical);
        // Vertical is premium: choosing it starts the purchase screen, and the radio group stays
        // on linear.
        assertAsksForPurchase(activity);
        assertEquals(R.id.linear, ((RadioGroup) activity.findViewById(R.id.rgBlurType)).getCheckedRadioButtonId());

        // Drawn before it has a photo, the view shows no blur and does not fail.
        BlurImageView empty = new BlurImageView(activity);
        empty.layout(0, 0, 40, 30);
        Flow.draw(empty);
    }

    @Test
    public void freePresetFiltersThePhotoAndPremiumOnesAskForPurchase() throws Exception {
        MainActivity activity = Flow.edit(R.id.btnCollage, Flow.image(80, 60));
        MainFrag editor = Flow.shown(activity);
        Flow.tap(activity, R.id.actionEffects);

        // Item 7 is premium, and the first filter item's display value is empty.
        tapItem(activity, R.id.rvFilters, 7);
        assertAsksForPurchase(activity);
        assertEquals("", FilterItems.items[0].getDisplayValue());

        tapItem(activity, R.id.rvFilters, 1);
        // filterParams is private, so reflection reads the chosen preset's string, which is the
        // preset's display value followed by an adjust part.
        Field params = MainFrag.class.getDeclaredField("filterParams");
        params.setAccessible(true);
        assertTrue(params.get(editor).toString().startsWith(FilterItems.presets[1].getDisplayValue() + " @adjust"));
        // The filtered result is a new bitmap shown in the image view, separate from the loaded
        // one.
        assertSame(editor.bitmap, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap());
        assertTrue(editor.bitmap != activity.loadedBitmap);

        // The next pick leaves the shown result whole until its own result replaces it.
        Bitmap first = editor.bitmap;
        ((RecyclerView) activity.findViewById(R.id.rvFilters)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The next filter runs off the main thread, so sleeping without idling the looper lets the
        // worker replace editor.bitmap. The old result must still be intact at that point, and it
        // is recycled only once the looper runs.
        while (editor.bitmap == first) {
            Thread.sleep(10);
        }
        assertFalse(first.isRecycled());
        Flow.idle();
        assertTrue(first.isRecycled());
    }

    @Test
    public void framesLieOverThePhotoAndDoneSavesBoth() throws Exception {
        MainActivity activity = Flow.edit(R.id.btnCollage, Flow.image(80, 60));
        Flow.tap(activity, R.id.actionFrames);
        ImageView overlay = activity.findViewById(R.id.ivFrame);

        tapItem(activity, R.id.rvFrames, 1);
        // The photo is wider than the frame: the frame's top and bottom parts meet at its ratio.
        Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame1);
        Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        // frame1 is drawn 150 high over the view: its top row stays at row 0, its bottom row 199
        // lands at row 149, and row 75 in the middle is transparent.
        assertEquals(150, shown.getHeight());
        assertEquals(frame.getPixel(100, 0), shown.getPixel(100, 0));
        assertEquals(frame.getPixel(100, 199), shown.getPixel(100, 149));
        assertEquals(0, Color.alpha(shown.getPixel(100, 75)));

        // A premium frame asks for purchase and leaves the overlay showing the same bitmap.
        tapItem(activity, R.id.rvFrames, 7);
        assertAsksForPurchase(activity);
        assertSame(shown, ((BitmapDrawable) overlay.getDrawable()).getBitmap());

        View photo = activity.findViewById(R.id.frameLayout);
        // The screen is drawn before done, so the saved file can be compared with what the frame
        // layout showed.
        Bitmap screen = Flow.draw(photo);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Flow.idle();
        DoneFrag done = Flow.shown(activity);
        String path = ((TextView) done.getView().findViewById(R.id.txtPath)).getText().toString();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(screen.getWidth(), saved.getWidth());
        for (int[] at : new int[][]{{screen.getWidth() / 2, 1}, {screen.getWidth() / 4, screen.getHeight() / 2}}) {
            int expected = screen.getPixel(at[0], at[1]);
            int actual = saved.getPixel(at[0], at[1]);
            // Red and blue are compared within 8, since saving as JPEG is lossy.
            assertEquals(Color.red(expected), Color.red(actual), 8);
            assertEquals(Color.blue(expected), Color.blue(actual), 8);
        }
        // The top middle pixel is the frame's, so the saved image holds the overlay as well as the
        // photo.
        assertEquals(frame.getPixel(100, 0), screen.getPixel(screen.getWidth() / 2, 1));

        activity.onBackPressed();
        Flow.idle();
        Flow.tap(activity, R.id.actionFrames);
        tapItem(activity, R.id.rvFrames, 0);
        // Choosing frame item 0 leaves the overlay's drawable without a bitmap.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivFrame)).getDrawable()).getBitmap());
    }
}
