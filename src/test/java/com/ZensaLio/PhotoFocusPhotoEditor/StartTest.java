/*
 * Builds MainActivity with setup and checks, after idling, four things: it opens on HomeFrag with
 * the three buttons and the privacy link on screen; the banner is visible; it has already asked
 * for the in-app purchase screen; and the application's inventory has a purchase entry but no
 * details for each of the three SKUs, with nothing bought.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.view.View;

import com.ZensaLio.PhotoFocusPhotoEditor.ui.HomeFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.InAppPurchaseFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeWithAdsAndAsksForThePurchaseScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.idle();

        HomeFrag home = Flow.shown(activity);
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window, so a hidden parent layout fails this too.
        for (int id : new int[]{R.id.btnCamera, R.id.btnEdit, R.id.btnCollage, R.id.txtPrivacyPolicy}) {
            assertTrue(home.getView().findViewById(id).isShown());
        }
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.adView).getVisibility());

        // Consumes the next activity started for result from the shadow's queue; it is null when
        // there is none, and the next line then throws.
        IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2001, purchase.requestCode);
        assertEquals(SubActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(InAppPurchaseFrag.class.getName(), purchase.intent.getAction());

        TiltShiftApp app = (TiltShiftApp) activity.getApplication();
        for (String sku : new String[]{TiltShiftApp.SKU_MONTHLY, TiltShiftApp.SKU_ADFREE, TiltShiftApp.SKU_BUYALL}) {
            assertNotNull(app.inventory.getPurchase(sku));
            assertFalse(app.inventory.hasDetails(sku));
        }
        assertFalse(app.hasAnyPurchase());
    }
}
