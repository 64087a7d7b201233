package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.prisario.videoeditor.utils.EnglishLocaleManager;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import java.time.Duration;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import photo.music.video.maker.slideshow.R;

/** Home's settings button opens Settings; its English row switches the forced-English flag and stores it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void englishRowStoresForceEnglish() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        home.get().findViewById(R.id.iv_setting).performClick();
        settle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        settle();
        ShownControls.assertShown(settings);
        boolean before = settings.findViewById(R.id.iv_english).isSelected();
        settings.findViewById(R.id.ll_english).performClick();
        settle();

        assertEquals(!before, EnglishLocaleManager.INSTANCE.isForceEnglish());
        Boolean stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SharedPreferencesUtil.INSTANCE.getBooleanSuspend("force_english", cont));
        assertEquals(!before, stored);
    }
}
