/*
 * Checks the billing side: the offers on the purchase SubActivity, how returned or already-owned
 * purchases hide ads and skip the purchase screen, consumption of the buy-all item, and
 * IabResult's message text. Owned items are set on InAppBillingService, whose static state
 * outlives a single test, so ownNothing clears both after each one.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.ZensaLio.PhotoFocusPhotoEditor.billing.BillingHelper;
import com.ZensaLio.PhotoFocusPhotoEditor.billing.IabResult;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.SubActivity;
import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @After
    public void ownNothing() {
        // Each SKU is cleared with its own item type, subscription or in-app, matching how it was
        // set.
        InAppBillingService.setOwned(TiltShiftApp.SKU_MONTHLY, BillingHelper.ITEM_TYPE_SUBS, false);
        InAppBillingService.setOwned(TiltShiftApp.SKU_BUYALL, BillingHelper.ITEM_TYPE_INAPP, false);
    }

    @Test
    public void purchaseScreenOffersTheInventoryAndABuyAnswersNotBought() throws Exception {
        // Home starts the purchase screen for result with code 2001, and openSub builds it from
        // that intent.
        SubActivity sub = Flow.openSub(Flow.home(), 2001);

        // Each button shows the item's title, a line break, and then its price.
        assertEquals("Monthly\n$1.99", ((Button) sub.findViewById(R.id.btn1)).getText().toString());
        assertEquals("Adfree\n$1.99", ((Button) sub.findViewById(R.id.btn2)).getText().toString());
        assertEquals("Buyall\n$1.99", ((Button) sub.findViewById(R.id.btn3)).getText().toString());
        assertEquals(View.GONE, sub.findViewById(R.id.adView).getVisibility());

        // Tapping the ad-free item leaves the latest dialog no longer showing and finishes the
        // screen, yet no purchase is recorded.
        Flow.tap(sub, R.id.btn2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sub.isFinishing());
        assertFalse(((TiltShiftApp) sub.getApplication()).hasAnyPurchase());
    }

    @Test
    public void adsHideWhenThePurchaseScreenReturnsWithAPurchase() throws Exception {
        MainActivity activity = Flow.home();
        IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        ((TiltShiftApp) activity.getApplication()).setAdFreePurchased(true);

        // A canceled result still hides ads, so the home screen goes by the app's purchase flag
        // rather than the result code.
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, Flow.shown(activity).getView().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ownedSubscriptionUnlocksWithoutAdsOrPurchaseScreen() throws Exception {
        InAppBillingService.setOwned(TiltShiftApp.SKU_MONTHLY, BillingHelper.ITEM_TYPE_SUBS, true);
        // The inventory's answer is stored before the home screen opens.
        Flow.idle();
        MainActivity activity = Flow.home();

        assertTrue(((TiltShiftApp) activity.getApplication()).hasSubscription());
        // No activity starts at all, so an owner skips the purchase screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, Flow.shown(activity).getView().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ownedBuyAllIsConsumedAndEveryFlagReset() throws Exception {
        InAppBillingService.setOwned(TiltShiftApp.SKU_BUYALL, BillingHelper.ITEM_TYPE_INAPP, true);
        TiltShiftApp app = (TiltShiftApp) RuntimeEnvironment.getApplication();
        Flow.idle();

        // After idle, the inventory knows the buy-all item, yet no purchase stands and a new
        // service query finds no in-app purchases, so the owned item was consumed.
        assertTrue(app.inventory.hasDetails(TiltShiftApp.SKU_BUYALL));
        assertFalse(app.hasAnyPurchase());
        assertTrue(new InAppBillingService(app).getPurchases(BillingHelper.ITEM_TYPE_INAPP).isEmpty());
    }

    @Test
    public void resultMessageFallsBackToTheCodesDescription() {
        // A blank message falls back to the code and its description alone; a real message gets
        // them appended in brackets.
        assertEquals("1:User canceled", new IabResult(1, " ").getMessage());
        assertEquals("Oops (response: 6:Error)", new IabResult(6, "Oops").getMessage());
        assertTrue(new IabResult(7, null).isFailure());
    }
}
