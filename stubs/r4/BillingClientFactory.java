package r4;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * STAND-IN for the Google Play billing service, which cannot be reached here.
 * Gives r4.BillingManager a BillingClient (LocalBillingClient) that answers as for a user who has
 * bought nothing: the product list with prices, every purchase flow ends without a purchase
 * (USER_CANCELED) and a restore finds no purchases. It never reports a purchase, so every VIP
 * gate stays locked.
 */
public final class BillingClientFactory {

    private BillingClientFactory() {
    }

    public static BillingClient create(Context context, PurchasesUpdatedListener listener) {
        return new LocalBillingClient(listener);
    }
}
