/*
 * Follows Home's VIP button to the remove-ads screen and presses purchase, then checks that no
 * purchase was recorded: the lifetime product is not purchased, the user is not VIP, ads stay
 * enabled, and the screen still shows the purchase layout rather than the member layout. The
 * remove-ads screen is built by hand from the intent recorded on Home's shadow, because
 * Robolectric starts no activity itself.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.prisario.videoeditor.util.BillingHelper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import photo.music.video.maker.slideshow.R;
import r4.BillingManager;

/** Home's VIP button opens the remove-ads screen; pressing purchase with the store stand-in leaves the app unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * Thirty rounds of a 20 ms sleep followed by 100 ms of main-looper time, so background work
     * can post back and its tasks run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void purchaseLeavesAppUnpaid() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        home.get().findViewById(R.id.iv_vip).performClick();
        settle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RemoveAdsActivity.class.getName(), next.getComponent().getClassName());

        RemoveAdsActivity screen = Robolectric.buildActivity(RemoveAdsActivity.class, next).setup().get();
        settle();
        ShownControls.assertShown(screen);
        // the lifetime price from the store preselects the lifetime option
        assertTrue(screen.findViewById(R.id.permanently_layout).isSelected());
        screen.findViewById(R.id.purchase_continue).performClick();
        settle();

        // The billing manager is a shared instance, so its state here is read after the purchase
        // press above.
        assertFalse(BillingManager.getInstance().isPurchased("photovideoas_lifetime_vip"));
        assertFalse(BillingManager.getInstance().isVip());
        assertTrue(BillingHelper.adsEnabled);
        // The screen keeps its purchase layout visible and its member layout gone, the state of an
        // unpaid user.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.purchase_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vip_member_layout).getVisibility());
    }
}
