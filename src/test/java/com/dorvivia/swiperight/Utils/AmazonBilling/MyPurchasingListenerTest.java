/*
 * Checks that app start registers a MyPurchasingListener with the Amazon PurchasingService,
 * reading it from the service's private static listener field by reflection. A purchase and a
 * product-data request, run through the main looper, must leave likesLeft at 100 and likesPerSwipe
 * at 10. A purchase-updates response with one receipt for amzn_20_swipe is then handed straight to
 * the listener. The test expects likesPerSwipe to become 20, be saved under likes_per_swipe and
 * have the sku recorded as purchased.
 */
package com.dorvivia.swiperight.Utils.AmazonBilling;

import android.os.Looper;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.dorvivia.swiperight.AppHarness;
import com.dorvivia.swiperight.HostApp;
import com.dorvivia.swiperight.Utils.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MyPurchasingListenerTest {

    @Test
    public void receiptsAndPurchasesReachTheListenerRegisteredAtStart() throws Exception {
        AppHarness.resetApp();
        ApiClient api = ApiClient.getInstance();
        Field field = PurchasingService.class.getDeclaredField("listener");
        field.setAccessible(true);
        PurchasingListener listener = (PurchasingListener) field.get(null);
        assertTrue(listener instanceof MyPurchasingListener);

        // the unpaid stand-in fails the purchase: nothing changes
        PurchasingService.purchase("amzn_1500_likes");
        PurchasingService.getProductData(Collections.singleton("amzn_20_swipe"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, api.likesLeft);
        assertEquals(10, api.likesPerSwipe);

        // Calls the listener directly, without going through PurchasingService, so the result
        // shows on the next line with no looper idle.
        listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(Collections.singleton(new Receipt("r1", "amzn_20_swipe"))));
        assertEquals(20, api.likesPerSwipe);
        assertEquals(20, api.mPrefs.getInt("likes_per_swipe", 0));
        assertTrue(api.purchasedSkus.contains("amzn_20_swipe"));
    }
}
