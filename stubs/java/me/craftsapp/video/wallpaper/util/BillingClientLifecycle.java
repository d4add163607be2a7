// Stand-in for the app's client of the store's billing service (Google Play Billing is not served
// here). It answers unpaid: no store is reached, so a purchase request always completes as not
// purchased, and nothing is owned unless a test sets it through setProPurchased.
package me.craftsapp.video.wallpaper.util;

import android.app.Activity;
import android.app.Application;

/**
 * One billing client for the whole app, asked for the pro purchase and whether it is owned.
 */
public class BillingClientLifecycle {

    /**
     * Told once when a purchase request ends.
     */
    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    private static volatile BillingClientLifecycle INSTANCE;

    private boolean proPurchased;

    public static BillingClientLifecycle getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Starts the client. There is no store to connect to and no purchase to restore, so nothing
     * changes.
     */
    public void create() {
    }

    /**
     * Asks for the pro purchase. No payment can be made here, so the listener is told at once that
     * the purchase did not complete.
     */
    public void launchProPurchase(Activity activity, PurchaseListener listener) {
        listener.onPurchaseResult(false);
    }

    /**
     * True only when the pro purchase is owned.
     */
    public boolean isProPurchased() {
        return proPurchased;
    }

    /**
     * The test's hook: marks the pro purchase owned or not. Nothing in the app calls it.
     */
    public void setProPurchased(boolean proPurchased) {
        this.proPurchased = proPurchased;
    }
}
