package pro;

import r4.BillingManager;

/**
 * Whether the user has the paid (VIP) version: any of the app's products owned. The flag passed
 * by callers (low-memory device) does not change the answer.
 */
public class ProStatusChecker {

    public static boolean isPro(boolean lowMemoryDevice) {
        return BillingManager.getInstance().isVip();
    }
}
