package com.prisario.videoeditor.activity.edit;

import com.prisario.videoeditor.activity.ServedContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.adapter.MusicHolder;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.activity.ShownControls;
import com.prisario.videoeditor.adapter.OpenLocalHolder;
import com.prisario.videoeditor.draft.DraftRepository;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import photo.music.video.maker.slideshow.R;

/**
 * Music for the slideshow: with a draft open, the music screen the editor opens (SingleMusicActivity, through its own
 * MusicActivityContract intent) lists the online catalogue (content-server stand-in) and takes a local audio file from the "open local" row, saves it into the draft (read back
 * from storage) and closes OK.
 */
@RunWith(RobolectricTestRunner.class)
public class PickMusicTest {
    @ClassRule
    public static final ServedContent server = new ServedContent();

    @Test
    public void pickedLocalMusicBecomesTheDraftsMusic() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a draft with one photo clip, written to the app's database
        File photo = new File(app.getFilesDir(), "clip.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        PhotoMediaItem clip = new PhotoMediaItem();
        clip.setPath(photo.getPath());
        clip.setDuration(3000);
        DraftRepository.INSTANCE.cloneMediaItems(Collections.<MediaItem>singletonList(clip));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.saveDraft(cont));

        File song = song("tone.mp3", 3);

        // the device's music may be read (the local list is loaded when the app first asks for it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Intent intent = new SingleMusicActivity.MusicActivityContract().buildIntent(app, 3000);
        ActivityController<SingleMusicActivity> c = Robolectric.buildActivity(SingleMusicActivity.class, intent).setup();
        settle();
        Activity screen = c.get();
        assertFalse("the music screen closed itself", screen.isFinishing());

        // the catalogue's first category is the page shown, with its tracks
        assertTrue("no catalogue tracks listed", !holders(screen.getWindow().getDecorView(), MusicHolder.class).isEmpty());
        ShownControls.assertShown(screen);

        useLocalSong(screen, song);
        assertTrue("the music screen did not close", screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<AudioMediaItem> music = DraftRepository.INSTANCE.getAudios();
        assertEquals(1, music.size());
        assertEquals(song.getAbsolutePath(), music.get(0).getOriginPath());
        // a file from the local picker is used whole (cut 0..0), over the whole project (0..3000 ms)
        assertEquals(0L, music.get(0).getCutStart());
        assertEquals(0L, music.get(0).getCutEnd());
        assertEquals(0, music.get(0).getDurationInterval().getStartDuration());
        assertEquals(3000, music.get(0).getDurationInterval().getEndDuration());
    }

    /** A tone of {@code seconds} s made with ffmpeg in the app's storage, its length known to the metadata reader. */
    public static File song(String name, int seconds) throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440",
                "-t", String.valueOf(seconds), song.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // the platform's metadata reader is a shadow under Robolectric: it answers what the file holds
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(seconds * 1000));
        return song;
    }

    /**
     * On the music screen: the "Local" tab, its "open local" row, and {@code song} picked in the system picker that
     * row opens.
     */
    public static void useLocalSong(Activity screen, File song) throws InterruptedException {
        TabLayout tabs = screen.findViewById(R.id.music_type);
        tabs.getTabAt(1).select();
        settle();
        ShownControls.assertShown(screen);
        View openLocal = findOpenLocalRow(screen.getWindow().getDecorView());
        assertNotNull("no open-local row shown", openLocal);
        openLocal.performClick();
        settle();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the picker was not opened", picker);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        settle();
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

    private static View findOpenLocalRow(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof OpenLocalHolder) return ((ViewGroup) holder.itemView).getChildAt(0);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findOpenLocalRow(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
