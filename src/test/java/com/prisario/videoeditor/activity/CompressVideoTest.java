/*
 * Drives the compress flow end to end under Robolectric: Home's click_merge button, the
 * single-item video picker, the compress screen and its resolution dialog, then export, ending
 * with a check of the written file's frame size. Each screen is built by hand from the Intent the
 * previous one started, which nextScreen finds by polling that screen's started activities between
 * calls to settle. settle advances the main looper while real time also passes, so background work
 * and the UI work it posts can both finish. The output size is read by running ffprobe, so ffprobe
 * must be on the PATH.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.activity.videotrim.TrimVideoTest;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import photo.music.video.maker.slideshow.R;

/** Compress: Home's button -> video list -> a 480x360 video picked -> compress screen -> 240p -> export writes a 320x240 video. */
@RunWith(RobolectricTestRunner.class)
public class CompressVideoTest {

    /**
     * Thirty rounds of a 20 ms real sleep plus 100 ms of main-looper time: about 0.6 s of wall
     * time and 3 s of looper time, so worker threads get real time to finish while the callbacks
     * they post to the main thread are run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String size(File video) throws Exception {
        // Asks ffprobe for the first video stream's width and height as one "WxH" line; error
        // output is merged in, so a failure message would be read in place of the size.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=s=x:p=0", video.getPath()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        // With no output, readLine gives null and String.valueOf turns it into "null", which then
        // fails the equality check instead of throwing.
        return String.valueOf(line).trim();
    }

    private static Intent nextScreen(Activity from, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            // Drains every Intent started so far; ones with no component, such as implicit
            // intents, are skipped and consumed for good.
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) return started;
            }
            // No explicit Intent yet: run one more settle before the next round, so tries counts
            // settle rounds.
            settle();
        }
        return null;
    }

    private static RecyclerView listWithItems(View v) {
        // Only a list that has adapter items and laid-out child views counts, since a child view
        // is needed to tap.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0
                && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        // Depth-first over the view tree; the first match in child order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = listWithItems(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View clickable(View v) {
        // Pre-order search: the view itself is tested before its children, so a clickable row wins
        // over a clickable picture inside it.
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    @Test
    public void compressWritesTheChosenResolution() throws Exception {
        // The source is 480x360, so 240p scales by 240/360 = 2/3 and the export should be 480*2/3
        // = 320 wide by 240 high.
        File video = TrimVideoTest.MediaStoreWithOneVideo.install(480, 360, 2);

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        home.get().findViewById(R.id.click_merge).performClick();
        // Only the picker's explicit Intent counts; up to three settle rounds are allowed for it
        // to start.
        Intent next = nextScreen(home.get(), 3);
        assertNotNull(next);
        assertEquals(SelectSingleItemActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started Intent so the picker sees the same extras Home put on it.
        SelectSingleItemActivity picker = Robolectric.buildActivity(SelectSingleItemActivity.class, next).setup().get();
        settle();
        RecyclerView list = listWithItems(picker.getWindow().getDecorView());
        assertNotNull("the video list shows the store's video", list);
        // the item's picture takes the tap
        clickable(list.getChildAt(0)).performClick();
        // Up to five settle rounds are allowed for the compress screen to be started after the
        // tap.
        Intent compressIntent = nextScreen(picker, 5);
        assertNotNull(compressIntent);
        assertEquals(CompressActivity.class.getName(), compressIntent.getComponent().getClassName());

        CompressActivity compress = Robolectric.buildActivity(CompressActivity.class, compressIntent).setup().get();
        settle();
        // A screen that rejected its Intent would already be finishing here.
        assertFalse(compress.isFinishing());
        ShownControls.assertShown(compress);
        // Opens the resolution dialog; the 240 choice is then looked up in the latest dialog
        // shown.
        compress.findViewById(R.id.target_resolution_value_container).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_240).performClick();
        settle();
        compress.findViewById(R.id.rl_exprot).performClick();
        // Export encodes real video, so up to 30 settle rounds are allowed before giving up.
        Intent done = nextScreen(compress, 30);
        assertNotNull(done);
        assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The success screen gets the output path in the murge_path extra; String.valueOf keeps a
        // missing extra from throwing here and leaves it to fail the isFile check.
        File out = new File(String.valueOf(done.getStringExtra("murge_path")));
        assertTrue(out.getPath(), out.isFile() && out.length() > 0);
        // 240p: the short side 240, the long side kept in proportion
        assertEquals("320x240", size(out));
    }
}
