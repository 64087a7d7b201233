package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import photo.music.video.maker.slideshow.R;

/**
 * The editor's preview: a one-photo draft opened from Home's "my drafts" shows its timeline; the play button plays it
 * (the position advances and the seek bar follows), and the full-screen button opens the full-screen preview, which
 * plays the same timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorPreviewTest {

    /** The editor on a saved draft of one photo shown for 3 s, as the clip picker adds a photo. */
    private static EditorActivity openEditorOnTimedPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "preview_photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        PhotoMediaItem item = new PhotoMediaItem();
        item.setPath(photo.getPath());
        item.setWidth(32);
        item.setHeight(24);
        item.setDuration(DraftRepository.PHOTO_DURATION_MS);
        return openEditorOnDraft(Collections.<MediaItem>singletonList(item));
    }

    /** The editor plays on opening: a tap on the preview pauses it, "back 3 s" takes it to the start. */
    private static void pauseAtStart(EditorActivity editor) throws InterruptedException {
        MediaPreviewView preview = editor.findViewById(R.id.media_preview);
        assertTrue("the timeline is loaded", preview.getTotalTime() > 0);
        if (preview.isPlaying()) preview.performClick();
        editor.findViewById(R.id.iv_seek_back).performClick();
        settle();
        assertFalse(preview.isPlaying());
        assertEquals(0, preview.getCurPosition());
    }

    /** Taps a screen's play button and lets 600 ms pass: it plays, the position and the seek bar follow the time. */
    private static void playFor600ms(Activity screen, int seekBarId) throws InterruptedException {
        MediaPreviewView preview = screen.findViewById(R.id.media_preview);
        MySeekbar seekBar = screen.findViewById(seekBarId);

        screen.findViewById(R.id.preview_play).performClick();
        for (int i = 0; i < 6; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(preview.isPlaying());
        int position = preview.getCurPosition();
        // about 600 ms in: the renderer's own clock (wall time) may add a few ms to the view's
        assertTrue("position " + position, position >= 300 && position < 1000);
        assertTrue("seek bar at " + seekBar.getProgress(), seekBar.getProgress() > 0 && seekBar.getProgress() < 1000);
    }

    @Test
    public void playAdvancesThePositionAndTheSeekBar() throws Exception {
        EditorActivity editor = openEditorOnTimedPhoto();
        ShownControls.assertShown(editor);
        // the editor's 60 s load watchdog ("App error") stays quiet: the preview got its surface and the load ended
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(toasts, ShadowToast.shownToastCount());
        pauseAtStart(editor);
        playFor600ms(editor, R.id.my_seekbar);
    }

    @Test
    public void fullScreenOpensAndPlays() throws Exception {
        EditorActivity editor = openEditorOnTimedPhoto();
        MediaPreviewView editorPreview = editor.findViewById(R.id.media_preview);
        pauseAtStart(editor);

        editor.findViewById(R.id.preview_screen).performClick();
        settle();
        FullScreenActivity fullScreen = follow(editor, FullScreenActivity.class);
        ShownControls.assertShown(fullScreen);

        MediaPreviewView preview = fullScreen.findViewById(R.id.media_preview);
        assertEquals(editorPreview.getTotalTime(), preview.getTotalTime());
        assertFalse(preview.isPlaying());
        playFor600ms(fullScreen, R.id.preview_seekbar);
    }

    /** Full screen played to its end stays stopped when the user leaves it and comes back. */
    @Test
    public void fullScreenPlayedToTheEndStaysStoppedOnReturn() throws Exception {
        EditorActivity editor = openEditorOnTimedPhoto();
        pauseAtStart(editor);
        editor.findViewById(R.id.preview_screen).performClick();
        settle();
        FullScreenActivity fullScreen = follow(editor, FullScreenActivity.class);
        MediaPreviewView preview = fullScreen.findViewById(R.id.media_preview);

        fullScreen.findViewById(R.id.preview_play).performClick();
        settle();
        assertTrue(preview.isPlaying());
        for (long end = System.currentTimeMillis() + 10_000; preview.isPlaying() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse("played to the end", preview.isPlaying());
        controllerOf(fullScreen).pause().stop();
        settle();
        controllerOf(fullScreen).restart().start().resume();
        settle();
        assertFalse("restarted on its own", preview.isPlaying());
    }
}
