/*
 * Checks Home and the screens around it under Robolectric: the welcome screen leading to
 * MainActivity, each Home control starting its expected activity, the back-key exit dialog, the
 * draft card with and without a saved work, and screens opened after leaving the clip picker. Each
 * test builds the next activity by hand from the intents recorded on the starting activity's
 * shadow. Between steps, settle() advances the main looper so that posted and delayed work runs.
 * grantStorage() is package-visible, and forgetWorks() empties the saved-work table after every
 * test so a work saved by one test never shows on another's card.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.ProjectVideo;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import photo.music.video.maker.slideshow.R;

/** The start: the launcher goes on to Home, and Home's buttons (shown on each page) open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Twenty rounds of a 20 ms real sleep followed by 100 ms of looper time, 2 seconds of looper
     * time in all. The sleeps give background threads time to post their results, and idleFor runs
     * what they posted plus anything delayed within that time. An interrupt becomes an
     * AssertionError, so the test fails instead of going on half-settled.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Home opens with no dialog; back asks "Exit the app?": Cancel keeps Home, Exit quits (finishes Home, ends the process). */
    @Test
    public void backOnHomeAsksBeforeQuitting() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Passes when no dialog was ever shown or when the latest one is already dismissed.
        assertTrue("a dialog shows on opening", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        AlertDialog exit = pressBack(home);
        // The negative button must close the dialog and leave Home running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(exit.isShowing());
        assertFalse("Cancel left Home", home.isFinishing());

        exit = pressBack(home);
        // the process's exit is trapped here, so the test's JVM goes on
        SecurityManager host = System.getSecurityManager();
        // A one-element array lets the anonymous manager record the exit code; it stays -1 if exit
        // is never reached.
        int[] status = {-1};
        // checkPermission allows everything, so installing this manager and all other work go on
        // as before; only checkExit is changed, into an exception that carries the code.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) {
            }

            // System.exit consults checkExit before halting, so throwing here stops the exit and
            // the test's JVM keeps running.
            @Override public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        // The exit may come from the click itself or from work run during settle, so both sit
        // inside the try.
        try {
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        } catch (SecurityException expected) {
            // System.exit, from the Exit button
        } finally {
            // Restored in finally so later tests run without the trap, even when the click threw.
            System.setSecurityManager(host);
        }
        assertTrue("Exit did not finish Home", home.isFinishing());
        // 0 means System.exit(0) was reached; the initial -1 would mean no exit came at all.
        assertEquals("Exit did not end the process", 0, status[0]);
    }

    /** The device's back key on the screen; the dialog it shows. */
    private static AlertDialog pressBack(Activity screen) {
        // Both the down and the up event are sent, as a real press would, so the check holds
        // whichever one the activity reacts to.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        // ShadowDialog keeps the most recently shown dialog, which here must be the one the back
        // key brought up.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("back shows no dialog", shown instanceof AlertDialog && shown.isShowing());
        assertFalse("back left Home", screen.isFinishing());
        return (AlertDialog) shown;
    }

    /** The storage permissions the pickers ask for, as a user who allowed them. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void launcherReachesHomeAndButtonsOpenScreens() {
        grantStorage();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle();
        ShownControls.assertShown(welcome);
        // getNextStartedActivity pops recorded intents in order, so this is the first screen the
        // welcome screen started while settling.
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        settle();
        ShownControls.assertShown(main);
        // Pairs of a Home control id and the activity its click must start; several controls share
        // a target, for example three that open SelectClipActivity.
        Object[][] buttons = {
                {R.id.click_slideshow, com.prisario.videoeditor.theme.activity.AllThemeActivity.class},
                {R.id.iv_setting, SettingsActivity.class},
                {R.id.iv_vip, RemoveAdsActivity.class},
                {R.id.ll_my_drafts, DraftAndWorkActivity.class},
                {R.id.click_crop, com.prisario.videoeditor.activity.videotrim.VideoTrimActivity.class},
                {R.id.click_trim, com.prisario.videoeditor.activity.videotrim.VideoTrimActivity.class},
                {R.id.click_merge, SelectSingleItemActivity.class},
                {R.id.click_video_to_audio, VideoToAudioActivity.class},
                {R.id.click_banner, MaterialActivity.class},
                {R.id.click_create, SelectClipActivity.class},
                {R.id.click_grid_shop, SelectClipActivity.class},
                {R.id.click_freestyle, SelectClipActivity.class},
                {R.id.click_edit_photo, SelectSingleItemActivity.class},
                {R.id.click_template, com.prisario.photoeditor.activity.PosterActivity.class},
                {R.id.click_pic_sew, SelectClipActivity.class}};
        for (Object[] button : buttons) {
            if ((Integer) button[0] == R.id.click_grid_shop || (Integer) button[0] == R.id.click_pic_sew) {
                // the photo tools sit on the second and third pages of Home's function pager
                ((androidx.viewpager2.widget.ViewPager2) main.findViewById(R.id.functions))
                        .setCurrentItem((Integer) button[0] == R.id.click_grid_shop ? 1 : 2, false);
                settle();
                ShownControls.assertShown(main);
            }
            main.findViewById((Integer) button[0]).performClick();
            settle();
            String name = main.getResources().getResourceEntryName((Integer) button[0]);
            // asSubclass throws ClassCastException for a table entry that is not an Activity,
            // before anything is built from it.
            Class<? extends Activity> screen = ((Class<?>) button[1]).asSubclass(Activity.class);
            Intent next = null;
            // A click may record several intents, including permission requests with no component,
            // so the queue is drained completely and the last intent naming the expected class is
            // kept; draining also stops leftovers from reaching the next control's check.
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) {
                    next = started;
                }
            }
            assertNotNull(name + " opens " + screen.getSimpleName(), next);
            // the screen itself starts
            Activity opened = Robolectric.buildActivity(screen, next).setup().get();
            settle();
            ShownControls.assertShown(opened);
            System.out.println(name + " opened " + opened.getClass().getSimpleName());
        }
    }

    /** The next screen {@code from} starts, waited for up to a deadline (permission requests skipped). */
    private static Intent started(Activity from) {
        // Polls, settling between rounds, for up to 60 seconds; each round drains the queue and
        // returns the first intent that has a component.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; settle()) {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) return next;
            }
        }
        throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
    }

    /** Home -> create, back out of the picker: slideshow, video to audio and banner open their screens and stay. */
    @Test
    public void screensStayAfterThePickerIsLeft() throws Exception {
        // Only the side effects are used here: the granted permissions and two images on disk for
        // the picker.
        MakeSlideshowTest.makePhotos();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        home.get().findViewById(R.id.click_create).performClick();
        settle();
        // Home is paused and stopped as it would be when the picker covers it, so that restart,
        // start and resume later run Home's return-to-foreground path.
        home.pause().stop();
        Intent create = started(home.get());
        ActivityController<SelectClipActivity> picker = Robolectric.buildActivity(SelectClipActivity.class, create).setup();
        settle();
        picker.get().onBackPressed();
        // The picker may finish only after posted work has run, so this waits for that for up to
        // 60 seconds.
        for (long end = System.currentTimeMillis() + 60_000; !picker.get().isFinishing() && System.currentTimeMillis() < end; ) settle();
        assertTrue("the picker is left", picker.get().isFinishing());
        // The picker is taken through to destroy before Home comes back, so Home's buttons are
        // tried with no picker alive.
        picker.pause().stop().destroy();
        settle();
        home.restart().start().resume();
        settle();
        int[] buttons = {R.id.click_slideshow, R.id.click_video_to_audio, R.id.click_banner};
        for (int button : buttons) {
            home.get().findViewById(button).performClick();
            settle();
            Intent next = started(home.get());
            // The class comes from the intent itself, so whatever each button starts is built and
            // checked.
            Activity opened = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            assertFalse(opened.getClass().getSimpleName() + " stays", opened.isFinishing());
            // The opened screen must not have gone on to start another screen by itself.
            assertNull(shadowOf(opened).getNextStartedActivity());
        }
    }

    @After
    public void forgetWorks() {
        // Runs after every test, so a work saved by one test never appears on another test's Home.
        MyApplication.getInstance().getDaoSession().getProjectVideoDao().deleteAll();
    }

    /**
     * Every view of Home's draft card; one test expects all of them hidden when there is no work,
     * another expects all of them shown and sized after one.
     */
    private static final int[] CARD = {R.id.iv_draft_bg, R.id.iv_drafts_icon, R.id.tv_drafts_name, R.id.tv_drafts_time,
            R.id.tv_drafts_duration};

    /** With no work, Home shows no draft card; the third tool reads "Compress video" and opens the video picker in mode 2. */
    @Test
    public void noWorkNoCardAndThirdToolCompresses() {
        grantStorage();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (int id : CARD) {
            assertFalse(home.getResources().getResourceEntryName(id) + " shown", home.findViewById(id).isShown());
        }
        TextView label = home.findViewById(R.id.tv_merge);
        assertTrue(label.isShown());
        assertEquals("Compress video", label.getText().toString());
        home.findViewById(R.id.click_merge).performClick();
        Intent picker = started(home);
        assertEquals(SelectSingleItemActivity.class.getName(), picker.getComponent().getClassName());
        // -1 is only the default for a missing extra, so the check also fails when no mode is
        // passed.
        assertEquals(2, picker.getIntExtra("mode", -1));
    }

    /** After an export, Home's card shows that work: its name, when it was made and its length; a tap on it plays it. */
    @Test
    public void cardShowsTheLatestWork() throws Exception {
        // The work comes before Home is built, so Home's card has it to show when it is created.
        ProjectVideo work = WorksTest.savedWork();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (int id : CARD) {
            View view = home.findViewById(id);
            String name = home.getResources().getResourceEntryName(id);
            assertTrue(name + " not shown", view.isShown());
            // isShown alone passes for a zero-sized view, so the laid-out width and height are
            // checked as well.
            assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        }
        assertEquals(work.getName(), ((TextView) home.findViewById(R.id.tv_drafts_name)).getText().toString());
        // The expected text is formatted with the same pattern and the JVM's default locale and
        // time zone, so it matches wherever the test runs.
        assertEquals("Updated on " + new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault()).format(work.getUpdateTime()),
                ((TextView) home.findViewById(R.id.tv_drafts_time)).getText().toString());
        assertEquals("00:01", ((TextView) home.findViewById(R.id.tv_drafts_duration)).getText().toString());
        ShownControls.assertShown(home);
        home.findViewById(R.id.iv_draft_bg).performClick();
        Intent play = started(home);
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
    }
}
