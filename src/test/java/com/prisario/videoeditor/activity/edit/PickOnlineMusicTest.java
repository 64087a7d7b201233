package com.prisario.videoeditor.activity.edit;

import com.prisario.videoeditor.activity.ServedContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.player2.MediaPlayerWrapper;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.adapter.MusicHolder;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.fragment.PvMusicCenterFragment;
import com.prisario.videoeditor.view.MusicDownloadButton;
import com.prisario.videoeditor.view.waveAudio.WaveAudioView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;
import photo.music.video.maker.slideshow.R;

/**
 * Music for the slideshow from the online catalogue: in the music screen the editor opens, a listed track is downloaded
 * from the content server, previewed, and its "use" button cuts it into the draft's music.
 */
@RunWith(RobolectricTestRunner.class)
public class PickOnlineMusicTest {
    @ClassRule
    public static final ServedContent server = new ServedContent();

    @Test
    public void catalogueTrackIsDownloadedAndBecomesTheDraftsMusic() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "clip.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        PhotoMediaItem clip = new PhotoMediaItem();
        clip.setPath(photo.getPath());
        clip.setDuration(3000);
        DraftRepository.INSTANCE.cloneMediaItems(Collections.<MediaItem>singletonList(clip));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.saveDraft(cont));

        ActivityController<SingleMusicActivity> c = openMusicScreen();
        Activity screen = c.get();
        // the catalogue, the download and the cut run on background threads: each step is waited for
        List<MusicHolder> rows = holders(screen.getWindow().getDecorView(), MusicHolder.class);
        assertFalse("the music screen closed itself", screen.isFinishing());
        assertFalse("no catalogue tracks listed", rows.isEmpty());
        MusicHolder row = rows.get(0);
        // a click on a track not yet on the device downloads it, then previews it
        row.itemView.performClick();
        MusicDownloadButton use = row.itemView.findViewById(R.id.download_progress);
        for (long end = deadline(); use.getState() != 3 && System.currentTimeMillis() < end; ) settle(1);
        assertEquals("the track was not downloaded and previewed", View.VISIBLE, use.getVisibility());
        use.performClick();
        for (long end = deadline(); !screen.isFinishing() && System.currentTimeMillis() < end; ) settle(1);

        assertTrue("the music screen did not close", screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<AudioMediaItem> music = DraftRepository.INSTANCE.getAudios();
        assertEquals(1, music.size());
        // the downloaded file, cut to the span the preview played (0..3000 ms of the 3061 ms track), over the whole project
        assertTrue(music.get(0).getOriginPath(), new File(music.get(0).getOriginPath()).isFile());
        assertEquals(0L, music.get(0).getCutStart());
        assertEquals(3000L, music.get(0).getCutEnd());
        assertEquals(3000, music.get(0).getDurationInterval().getEndDuration());
    }

    @Test
    public void cursorReleasedMidWaveformPlaysFromTheMiddleOfTheTrack() throws Exception {
        ActivityController<SingleMusicActivity> c = openMusicScreen();
        Activity screen = c.get();
        List<MusicHolder> rows = holders(screen.getWindow().getDecorView(), MusicHolder.class);
        assertTrue("fewer than two catalogue tracks listed", rows.size() > 1);
        // the second track (the other case downloads the first), downloaded and previewed: its row shows the waveform
        MusicHolder row = rows.get(1);
        row.itemView.performClick();
        MusicDownloadButton use = row.itemView.findViewById(R.id.download_progress);
        for (long end = deadline(); use.getState() != 3 && System.currentTimeMillis() < end; ) settle(1);
        settle(10);
        WaveAudioView wave = row.itemView.findViewById(R.id.wave_audio);
        assertTrue("no waveform shown", wave.isShown() && wave.getWidth() > 0);
        // drawn as on a device's frame (Robolectric draws none), the cursor's indicator with it
        wave.draw(new Canvas(Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888)));

        // the play cursor put down and released at the middle of the waveform
        float x = wave.getWidth() / 2f;
        float y = wave.getHeight() / 2f;
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        MediaPlayerWrapper player = find(c.get(), PvMusicCenterFragment.class).listPreviewPlayerHost.getPlayer();
        // the track plays on from its middle (3061 ms track: about 1530 ms)
        long position = player.getCurrentPosition();
        assertTrue("played from " + position + " ms", Math.abs(position - 1530) <= 60);
    }

    /** Online, the music screen the editor opens for a 3 s project, once it lists the catalogue's tracks (or after a minute). */
    private static ActivityController<SingleMusicActivity> openMusicScreen() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // the platform's player is a shadow under Robolectric: every track plays as 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        Intent intent = new SingleMusicActivity.MusicActivityContract().buildIntent(app, 3000);
        ActivityController<SingleMusicActivity> c = Robolectric.buildActivity(SingleMusicActivity.class, intent).setup();
        settle(50);
        for (long end = deadline(); holders(c.get().getWindow().getDecorView(), MusicHolder.class).isEmpty()
                && System.currentTimeMillis() < end; ) settle(1);
        return c;
    }

    private static <T> T find(FragmentActivity screen, Class<T> type) {
        List<Fragment> open = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (int i = 0; i < open.size(); i++) {
            if (type.isInstance(open.get(i))) return type.cast(open.get(i));
            open.addAll(open.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static <T> List<T> holders(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (type.isInstance(holder)) found.add(type.cast(holder));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(holders(group.getChildAt(i), type));
        }
        return found;
    }

    private static long deadline() {
        return System.currentTimeMillis() + 60_000;
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
