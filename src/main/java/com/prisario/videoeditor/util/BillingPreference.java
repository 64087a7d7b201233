/*
 * Lazily creates one shared preference store named "billing_preference" using double-checked
 * locking.
 */
package com.prisario.videoeditor.util;

import prefs.BasePreference;

public class BillingPreference extends BasePreference {
    private static BillingPreference instance;

    public BillingPreference() {
        super("billing_preference");
    }

    public static BillingPreference getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two threads that both passed the first
            // check from each creating an instance.
            synchronized (BillingPreference.class) {
                if (instance == null) {
                    instance = new BillingPreference();
                }
            }
        }
        return instance;
    }
}
