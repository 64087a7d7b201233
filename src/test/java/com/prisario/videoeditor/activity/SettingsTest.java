/*
 * Exercises Settings, opened through Home's settings button by building the screen from the intent
 * on Home's shadow. The tests toggle the English row and read the stored flag back through a
 * suspend preference call, clear a planted cache file after one Home was destroyed and a second
 * created, press the rate dialog's positive button with and without an activity to show the store
 * page, and scroll the last rows into view before tapping them. Each step waits with settle, which
 * runs 30 rounds of a short sleep plus due main-looper tasks.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import com.prisario.videoeditor.utils.EnglishLocaleManager;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StoragePaths;
import java.io.File;
import java.time.Duration;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import photo.music.video.maker.slideshow.R;

/**
 * Home's settings button opens Settings; its English row switches the forced-English flag and stores it; clear cache
 * and rate do their jobs; the last rows scroll into view on the default screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Home's settings button: the Settings screen. */
    private static SettingsActivity openSettings(MainActivity home) throws Exception {
        home.findViewById(R.id.iv_setting).performClick();
        settle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        settle();
        return settings;
    }

    @Test
    public void englishRowStoresForceEnglish() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        SettingsActivity settings = openSettings(home.get());
        ShownControls.assertShown(settings);
        // The icon's selected state before the click gives the expected result: the click must
        // flip the flag, whatever it started as.
        boolean before = settings.findViewById(R.id.iv_english).isSelected();
        settings.findViewById(R.id.ll_english).performClick();
        settle();

        assertEquals(!before, EnglishLocaleManager.INSTANCE.isForceEnglish());
        // getBooleanSuspend is a Kotlin suspend function, so runBlocking drives it from Java
        // through a lambda that passes the continuation along, returning the value stored under
        // force_english.
        Boolean stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SharedPreferencesUtil.INSTANCE.getBooleanSuspend("force_english", cont));
        assertEquals(!before, stored);
    }

    /** Home left (destroyed) and opened again in the same process: Settings -> clear cache -> Clear empties the cache. */
    @Test
    public void clearCacheWorksAfterHomeWasLeft() throws Exception {
        // A first Home goes through its whole lifecycle to destroyed, so the clear below runs
        // under a second Home in the same process.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        settle();
        // A file planted in the cache directory; its removal shows that clearing ran.
        File cached = new File(StoragePaths.getCachePath(), "old.tmp");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        SettingsActivity settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        settings.findViewById(R.id.ll_clear).performClick();
        settle();
        // Confirms the clear with the yes button of the latest dialog, which is the one the clear
        // row just showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The file is removed asynchronously, so this polls for up to 30 s until it is gone.
        for (long end = System.currentTimeMillis() + 30_000; cached.exists() && System.currentTimeMillis() < end; ) settle();
        assertFalse("the cache was not cleared", cached.exists());
    }

    /** Settings -> rate -> "I like it": the app's store page opens. */
    @Test
    public void likedRatingOpensTheStorePage() throws Exception {
        SettingsActivity settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        settings.findViewById(R.id.ll_rate).performClick();
        settle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ((AlertDialog) rate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = null;
        // Drains every started intent and keeps the last ACTION_VIEW one, skipping other starts
        // such as a permission request.
        for (Intent started; (started = shadowOf(settings).getNextStartedActivity()) != null; ) {
            // a runtime-permission request goes to the system, not to a page
            if (Intent.ACTION_VIEW.equals(started.getAction())) store = started;
        }
        assertNotNull("no page opened", store);
        // The store URI must end with id= followed by this app's package name.
        assertTrue(store.getDataString(), store.getDataString().endsWith("id=" + settings.getPackageName()));
    }

    /** Settings -> rate -> "I like it" on a device with no store app: Settings stays open. */
    @Test
    public void likedRatingWithoutAStoreAppKeepsSettingsOpen() throws Exception {
        SettingsActivity settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device without a store app.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.ll_rate).performClick();
        settle();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((AlertDialog) rate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Settings must not finish after the failed start, and the rate dialog must still have
        // closed.
        assertFalse(settings.isFinishing());
        assertFalse(rate.isShowing());
    }

    /** On the default screen the rows scroll: subscription and gift come into view, and subscription opens its page. */
    @Test
    public void lastRowsScrollIntoViewAndTap() throws Exception {
        SettingsActivity settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        View billing = settings.findViewById(R.id.ll_billing);
        View gift = settings.findViewById(R.id.gift_layout);
        // getGlobalVisibleRect returns false when no part of the view is on screen, so the gift
        // row must start entirely out of view.
        assertFalse("already in view", gift.getGlobalVisibleRect(new Rect()));
        ((ScrollView) gift.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        settle();
        // The decor view's visible rect is the window's area, which each row is checked against.
        Rect window = new Rect();
        settings.getWindow().getDecorView().getGlobalVisibleRect(window);
        for (View row : new View[] {billing, gift}) {
            Rect shown = new Rect();
            // A row counts as fully shown when its visible height equals its laid-out height and
            // its rect lies inside the window.
            assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight() && window.contains(shown));
        }
        // performClick returns true only when a click listener ran, so the gift row must have one.
        assertTrue(gift.performClick());
        billing.performClick();
        // The next started intent must be the subscription page, so the gift row's click cannot
        // have started an activity before it.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubscriptionManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
