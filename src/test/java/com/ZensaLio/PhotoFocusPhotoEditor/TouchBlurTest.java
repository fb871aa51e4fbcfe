/*
 * Opens the editor from btnEdit with the image from Flow.image(80, 60) and draws one horizontal
 * stroke along row 30. It then checks that only that band is blurred, both as drawn on screen and
 * in the file the done action saves.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZensaLio.PhotoFocusPhotoEditor.ui.DoneFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TouchBlurTest {

    @Test
    public void strokesBlurOnlyWhereTheyGoAndDoneSavesThat() throws Exception {
        MainActivity activity = Flow.edit(R.id.btnEdit, Flow.image(80, 60));
        ViewGroup photo = activity.findViewById(R.id.touchContainer);
        // Width times 3 must match height times 4 within 4, a 4:3 shape: 400 by 300 gives 1200 and
        // 1200, and 401 by 300 still passes with 1203.
        assertEquals(photo.getWidth() * 3, photo.getHeight() * 4, 4);
        int top = 30;
        int bottom = photo.getHeight() - 30;
        assertTrue(!Flow.blurred(Flow.draw(photo), top));

        // Touches go to the container's second child, so the layout's child order must keep the
        // strokes view there.
        View strokes = photo.getChildAt(1);
        int middle = photo.getWidth() / 2;
        Flow.touch(strokes, MotionEvent.ACTION_DOWN, middle - 40, top);
        Flow.touch(strokes, MotionEvent.ACTION_MOVE, middle, top);
        Flow.touch(strokes, MotionEvent.ACTION_UP, middle + 40, top);
        Bitmap screen = Flow.draw(photo);
        assertTrue(Flow.blurred(screen, top));
        assertTrue(!Flow.blurred(screen, bottom));

        shadowOf(activity).clickMenuItem(R.id.action_done);
        Flow.idle();
        DoneFrag done = Flow.shown(activity);
        Bitmap saved = BitmapFactory.decodeFile(
                ((TextView) done.getView().findViewById(R.id.txtPath)).getText().toString());
        assertTrue(Flow.blurred(saved, top));
        assertTrue(!Flow.blurred(saved, bottom));
    }
}
