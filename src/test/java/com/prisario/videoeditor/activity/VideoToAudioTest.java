/*
 * Checks the video-to-audio feature end to end under Robolectric. Home's button starts the screen,
 * and the screen's button opens a picker that the test answers with a MediaStore video URI. The
 * test then polls until the extraction's result appears, and each wait goes through settle(),
 * which lets both real background threads and the shadowed main looper make progress. codecs()
 * runs the external ffprobe tool to check the written file's streams. The second case rewrites the
 * video with no sound track and checks that the loading state ends with nothing listed.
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
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.activity.videotrim.TrimVideoTest;
import com.prisario.videoeditor.utils.StoragePaths;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import photo.music.video.maker.slideshow.R;

/** Video to audio: Home's button -> the audio list -> add -> a 2 s video picked -> its sound track is written as an MP3 and listed. */
@RunWith(RobolectricTestRunner.class)
public class VideoToAudioTest {

    /**
     * Each call runs thirty rounds of a 20 ms real sleep plus 100 ms of looper time, which is 600
     * ms of wall time for off-thread work and 3 s of posted or delayed main-thread work.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** ffprobe's codec names of the file's streams of one type ("a" or "v"), one a line. */
    private static String codecs(File file, String type) throws Exception {
        // The -select_streams option with "a" or "v" keeps one stream kind, csv=p=0 prints only
        // each codec name, and stderr is merged so ffprobe's errors land in the result too.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", type, "-show_entries", "stream=codec_name",
                "-of", "csv=p=0", file.getPath()).redirectErrorStream(true).start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            // Trimmed lines are joined with no separator, so one MP3 stream gives "mp3" and no
            // matching stream gives "".
            for (String line; (line = r.readLine()) != null; ) sb.append(line.trim());
        }
        // The output is read to its end before waiting, so the process cannot stall on a full
        // pipe.
        p.waitFor();
        return sb.toString();
    }

    /** Taps the screen's button and answers the system picker with the one video. */
    private static void pickTheVideo(VideoToAudioActivity screen) {
        screen.findViewById(R.id.video_to_audio).performClick();
        // This takes the recorded request, so receiveResult below answers that same intent.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(pick);
        // The answer is the content URI of video id 1 under external storage.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));
    }

    @Test
    public void videoToAudioWritesTheSoundTrackAndListsIt() throws Exception {
        File video = TrimVideoTest.MediaStoreWithOneVideo.install(64, 64, 4);

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Robolectric only records startActivity, so the test builds the next screen itself from
        // the recorded intent.
        home.get().findViewById(R.id.click_video_to_audio).performClick();
        settle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VideoToAudioActivity.class.getName(), next.getComponent().getClassName());

        VideoToAudioActivity screen = Robolectric.buildActivity(VideoToAudioActivity.class, next).setup().get();
        settle();
        ShownControls.assertShown(screen);
        pickTheVideo(screen);
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Polls for up to 120 s until the adapter exists and holds a row; at the deadline the loop
        // simply exits and the assertion below decides.
        for (long end = System.currentTimeMillis() + 120_000; (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertEquals(1, list.getAdapter().getItemCount());

        // Exactly one .mp3 is expected in the output dir's Audio folder.
        File[] written = new File(StoragePaths.outputDir, "Audio").listFiles((dir, name) -> name.endsWith(".mp3"));
        assertNotNull(written);
        assertEquals(1, written.length);
        // the sound track alone, as MP3
        assertEquals("mp3", codecs(written[0], "a"));
        assertEquals("", codecs(written[0], "v"));
    }

    @Test
    public void aVideoWithoutSoundEndsTheLoading() throws Exception {
        File video = TrimVideoTest.MediaStoreWithOneVideo.install(64, 64, 2);
        // the same video without a sound track: the extraction fails
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10",
                "-t", "2", video.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());

        VideoToAudioActivity screen = Robolectric.buildActivity(VideoToAudioActivity.class).setup().get();
        settle();
        pickTheVideo(screen);
        settle();
        // Waits up to 60 s for the loading state to clear, since a failed extraction must still
        // end it.
        for (long end = System.currentTimeMillis() + 60_000; screen.isLoadingShowing() && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertFalse(screen.isLoadingShowing());
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Both a missing adapter and an empty one count as nothing listed.
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }
}
