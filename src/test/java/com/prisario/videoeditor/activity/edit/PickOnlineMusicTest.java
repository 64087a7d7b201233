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
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.adapter.MusicHolder;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.view.MusicDownloadButton;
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
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // the platform's player is a shadow under Robolectric: every track plays as 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        File photo = new File(app.getFilesDir(), "clip.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        PhotoMediaItem clip = new PhotoMediaItem();
        clip.setPath(photo.getPath());
        clip.setDuration(3000);
        DraftRepository.INSTANCE.cloneMediaItems(Collections.<MediaItem>singletonList(clip));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.saveDraft(cont));

        Intent intent = new SingleMusicActivity.MusicActivityContract().buildIntent(app, 3000);
        ActivityController<SingleMusicActivity> c = Robolectric.buildActivity(SingleMusicActivity.class, intent).setup();
        settle(50);
        Activity screen = c.get();
        // the catalogue, the download and the cut run on background threads: each step is waited for
        List<MusicHolder> rows;
        for (long end = deadline(); (rows = holders(screen.getWindow().getDecorView(), MusicHolder.class)).isEmpty()
                && System.currentTimeMillis() < end; ) settle(1);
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
