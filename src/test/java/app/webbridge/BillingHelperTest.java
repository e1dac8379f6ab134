/*
 * Robolectric tests of BillingHelper driven through a_2's test setters. Each test builds a helper
 * for one product, with "gold , silver" as the listed products, runs the main looper, and checks
 * the latest toast and what the report callback received. A failed flow must report exactly
 * "null|null", once. A bought product reports the purchase's a() value, then "|" and an empty
 * second part.
 */
package app.webbridge;

import static org.junit.Assert.*;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    private final List<String> reported = new ArrayList<>();
    /**
     * A fully set-up Activity hosts each test's helpers and their toasts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void reset() {
        a_2.resetForTest();
    }

    private BillingHelper buy(String productId) {
        // The list has spaces around the comma, so gold reaches the store only if listed ids are
        // matched without them; silver is listed but absent from the store, bronze is in the store
        // but not listed.
        BillingHelper helper = new BillingHelper(activity, productId, "gold , silver",
                (info, details) -> reported.add(info + "|" + details));
        // The helper's results appear only once the main looper runs, so it is drained before any
        // assertion.
        ShadowLooper.idleMainLooper();
        return helper;
    }

    private void failed(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // remove(0) consumes the report, so the final isEmpty check shows each failure reported
        // exactly once.
        assertEquals("null|null", reported.remove(0));
    }

    // Setup failure (then a retry that connects), a product the store lacks or the page did not list, cancelled.
    @Test
    public void failuresToastAndReportNothing() {
        // With setup response 3 the connection-failure toast follows; after setting 0,
        // launchPurchaseFlow on the same helper connects, finds gold with no purchase set, and
        // ends with the cancelled toast.
        a_2.setSetupResponseForTest(3);
        BillingHelper helper = buy("gold");
        failed("فشل الإتصال بخدمة جوجل بلاي");
        a_2.setSetupResponseForTest(0);
        a_2.addProductForTest("gold");
        helper.launchPurchaseFlow("gold");
        ShadowLooper.idleMainLooper();
        failed("تم إلغاء عملية الشراء");

        buy("silver");
        failed("هذا العنصر غير متوفر للشراء");
        a_2.addProductForTest("bronze");
        buy("bronze");
        failed("هذا العنصر غير متوفر للشراء");
        assertTrue(reported.isEmpty());
    }

    // Bought: acknowledged and reported; bought again: already owned, found among the owned ones and reported.
    @Test
    public void ownedPurchaseIsReported() {
        a_2.addProductForTest("gold");
        Purchase purchase = a_2.setPurchaseForTest("gold");
        BillingHelper helper = buy("gold");
        // purchase.e() must hold once the first buy has finished.
        assertTrue(purchase.e());
        helper.launchPurchaseFlow("gold");
        ShadowLooper.idleMainLooper();
        // Both launches report, the first from the new purchase and the second from the
        // already-owned one, and the second has an empty details part.
        assertEquals(2, reported.size());
        assertEquals(purchase.a() + "|", reported.get(1));
    }
}
