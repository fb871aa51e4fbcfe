/*
 * Checks the menu from the editor: done opens DoneFrag, the home item starts MainActivity with
 * only FLAG_ACTIVITY_CLEAR_TOP set, and up returns to MainFrag.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.content.Intent;

import com.ZensaLio.PhotoFocusPhotoEditor.ui.DoneFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void upGoesBackAndHomeGoesHome() throws Exception {
        MainActivity activity = Flow.edit(R.id.btnCollage, Flow.image(80, 60));
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Flow.idle();
        assertTrue(Flow.shown(activity) instanceof DoneFrag);

        shadowOf(activity).clickMenuItem(R.id.action_home);
        // The started MainActivity is only recorded, not launched, so the same activity stays on
        // screen for the up check.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        // android.R.id.home is the up arrow, which leads from DoneFrag back to the editor.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Flow.idle();
        assertTrue(Flow.shown(activity) instanceof MainFrag);
    }
}
