/*
 * Checks that the SDK's video-to-audio conversion writes an MP3 from a real clip. An external
 * ffmpeg process first makes a 2-second 64x64 test video with a 440 Hz sine sound track, so ffmpeg
 * must be on the path. CommonTaskHandle then converts it, and the test waits for the listener's
 * onNext, idling the main looper so that callbacks posted there can run.
 */
package com.prisario.mediasdk.module.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.prisario.mediasdk.module.entity.AudioInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonTaskHandleTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void videoToAudioWritesTheSoundTrack() throws Exception {
        File video = new File(tmp.getRoot(), "in.mp4");
        // Both inputs are generated by lavfi, so no media file is needed; -t 2 caps the output at
        // two seconds, and -y overwrites any earlier file.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "2", "-shortest", video.getPath()).inheritIO().start();
        // A non-zero exit means there is no input clip, so the test stops here rather than timing
        // out later.
        assertEquals(0, p.waitFor());
        File mp3 = new File(tmp.getRoot(), "out.mp3");
        List<String> events = new ArrayList<>();
        // Only start, next and error are recorded; "next" alone ends the wait, and "error" shows
        // up in the failure message.
        CommonTaskHandle.get().executeVideoToAudio(new AudioInfo(video.getPath(), mp3.getPath(), 1f), new CallCmdListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(int progress) { }
            @Override public void onNext() { events.add("next"); }
            @Override public void onStop(int time) { }
            @Override public void error(String msg) { events.add("error"); }
            @Override public void onInnerFinish() { }
        });
        // Polls for up to 120 s; each round idles the main looper so that callbacks posted to it
        // are delivered.
        for (long end = System.currentTimeMillis() + 120_000; !events.contains("next") && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains("next"));
        // Anything above 1000 bytes means more than an empty MP3 shell was written.
        assertTrue(mp3.length() > 1000);
    }
}
