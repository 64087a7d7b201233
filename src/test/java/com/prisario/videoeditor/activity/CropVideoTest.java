/*
 * Tests the crop flow from Home's crop button through the video picker, the crop screen's 1:1
 * ratio and export, checking the frame size ffprobe reads from the written file. Two routes pick
 * the clip: a result handed back as if from the system picker, and a tap on the first cell of the
 * picker's own grid; both then share cropSquare for the rest. Screens are built by hand from the
 * explicit Intents found by nextScreen, which drains started activities between settle rounds.
 * TrimVideoTest supplies the one-video media store, the picker and the teardown shared with the
 * trim tests.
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
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import com.prisario.videoeditor.activity.videotrim.TrimVideoTest;
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import photo.music.video.maker.slideshow.R;

/**
 * Crop: Home's crop button -> video picker -> a video picked (through the system picker, or by a tap on its cell in the
 * picker's grid) -> crop screen -> 1:1 -> export writes a square video.
 */
@RunWith(RobolectricTestRunner.class)
public class CropVideoTest {

    /**
     * Runs after each test, whether it passed or not, handing cleanup to TrimVideoTest's
     * closeOpened.
     */
    @After
    public void closeScreens() {
        TrimVideoTest.closeOpened();
    }

    /**
     * Thirty rounds of a 20 ms real sleep and 100 ms of main-looper time, so background threads
     * and the UI work they post can both finish.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String size(File video) throws Exception {
        // Prints "WxH" for the first video stream; merged error output would be read instead of a
        // size, and no output at all becomes "null".
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=s=x:p=0", video.getPath()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return String.valueOf(line).trim();
    }

    /** The next activity started with a component (pickers' content intents are skipped). */
    private static Intent nextScreen(Activity from, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            // Each started Intent is consumed as it is read, so skipped ones cannot be looked at
            // again.
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) return started;
            }
            settle();
        }
        return null;
    }

    @Test
    public void cropWritesTheChosenShape() throws Exception {
        TrimVideoTest.MediaStoreWithOneVideo.install(96, 64, 3);
        VideoTrimActivity picker = TrimVideoTest.openPicker(R.id.click_crop);
        // The direct-pick button starts an activity for result; the test answers it below instead
        // of opening a real picker.
        picker.findViewById(R.id.image_direct).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull(pick);
        // Hands back the content URI of media row 1 in the external videos table, as a system
        // picker's pick would.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));
        settle();
        // Exactly one clip must be selected before Next is pressed.
        assertEquals(1, picker.getSelectedCount());
        // 1:1 of the 96x64 picture: the full height, the width cut to it (the screen rounds the window down to even pixels)
        String[] wh = size(cropSquare(picker)).split("x");
        // An answer from ffprobe that is not a size makes the split or the parse fail here, which
        // fails the test.
        int w = Integer.parseInt(wh[0]), h = Integer.parseInt(wh[1]);
        assertEquals(64, h);
        // For 96x64 the exact square is 64x64, so the width may land anywhere from 62 to 64.
        assertTrue(w + "x" + h, w >= 62 && w <= 64);
    }

    @Test
    public void aVideoTappedInThePickersGridIsCropped() throws Exception {
        // 640x360 gives a square of 360x360, so the checks below allow widths from 358 to 360.
        TrimVideoTest.MediaStoreWithOneVideo.install(640, 360, 6);
        VideoTrimActivity picker = TrimVideoTest.openPicker(R.id.click_crop);
        TrimVideoTest.tapFirstVideo(picker);
        // 1:1 of the 640x360 picture
        String[] wh = size(cropSquare(picker)).split("x");
        int w = Integer.parseInt(wh[0]), h = Integer.parseInt(wh[1]);
        assertEquals(360, h);
        assertTrue(w + "x" + h, w >= 358 && w <= 360);
    }

    /** Next on the picker -> crop screen -> 1:1 -> export: the file written. */
    private static File cropSquare(VideoTrimActivity picker) throws Exception {
        // Next on the picker must start the crop screen within three settle rounds.
        picker.findViewById(R.id.button_next).performClick();
        Intent cropIntent = nextScreen(picker, 3);
        assertNotNull(cropIntent);
        assertEquals(CropVideoActivity.class.getName(), cropIntent.getComponent().getClassName());

        CropVideoActivity crop = Robolectric.buildActivity(CropVideoActivity.class, cropIntent).setup().get();
        settle();
        // the crop screen opened on the picked clip's draft and stays
        assertFalse(crop.isFinishing());
        ShownControls.assertShown(crop);
        crop.findViewById(R.id.btn_ratio_1).performClick();   // 1:1
        settle();
        // tv_ok confirms the ratio and ok_btn then starts the export, with settle rounds after
        // each.
        crop.findViewById(R.id.tv_ok).performClick();
        settle();
        crop.findViewById(R.id.ok_btn).performClick();
        // Export writes real video, so up to 30 settle rounds are allowed.
        Intent done = nextScreen(crop, 30);
        assertNotNull(done);
        assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The written path arrives in the murge_path extra; a missing extra becomes the path
        // "null", which fails the isFile check.
        File out = new File(String.valueOf(done.getStringExtra("murge_path")));
        assertTrue(out.getPath(), out.isFile() && out.length() > 0);
        return out;
    }
}
