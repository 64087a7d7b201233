package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.MakeSlideshowTest.follow;
import static com.prisario.videoeditor.activity.MakeSlideshowTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.videoeditor.activity.edit.PickMusicTest;
import com.prisario.videoeditor.activity.edit.SingleMusicActivity;
import com.prisario.videoeditor.activity.videotrim.TrimVideoTest;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment;
import com.prisario.videoeditor.utils.ProjectRepository;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import nativestubs.ShadowGLshowController;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import photo.music.video.maker.slideshow.R;

/**
 * Make a slideshow and export it: the editor's export button opens the export screen, which renders the draft's two
 * photos to an MP4 (the renderer stand-in, through ffmpeg), records the work and opens the success screen on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportSlideshowTest {
    @ClassRule
    public static final ServedContent server = new ServedContent();

    /**
     * Also: an earlier work stays listed and on disk, and the success screen shows the new video's length and size
     * once the device's media store has scanned it.
     */
    @Test
    public void theEditorsExportWritesAnMp4AndSavesTheWork() throws Exception {
        // the device's shared storage has 2 GB free (Robolectric's StatFs knows no sizes until told)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        ProjectVideo earlier = WorksTest.savedWork();
        Intent done = exportWritesAnMp4AndSavesTheWork(MakeSlideshowTest.openEditorOn(MakeSlideshowTest.makePhotos()));

        assertTrue("the earlier work was deleted", new File(earlier.getPath()).isFile());
        List<String> listed = new ArrayList<>();
        for (ProjectVideo work : ProjectRepository.getProjectVideos()) listed.add(work.getPath());
        assertTrue("the earlier work is not listed", listed.contains(earlier.getPath()));

        // the device's media store: the success screen has the new video scanned
        Robolectric.setupContentProvider(TrimVideoTest.MediaStoreWithOneVideo.class, MediaStore.AUTHORITY);
        ExportSuccessActivity success = Robolectric.buildActivity(ExportSuccessActivity.class, done).setup().get();
        TextView size = success.findViewById(R.id.video_size);
        for (long end = System.currentTimeMillis() + 30_000; size.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertTrue("no length and size shown", size.getText().length() > 0);
    }

    /**
     * The same export from a draft reopened from Home's "my drafts": two photos of 3 s each, as the clip picker
     * times a photo (a draft whose photos carry no duration gives a 0 ms timeline, which the export refuses as too
     * short).
     */
    @Test
    public void draftReopenedFromMyDraftsExportsToAnMp4() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        List<MediaItem> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft_photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            PhotoMediaItem photo = new PhotoMediaItem();
            photo.setPath(file.getPath());
            photo.setWidth(32);
            photo.setHeight(24);
            photo.setDuration(DraftRepository.PHOTO_DURATION_MS);
            photos.add(photo);
        }
        exportWritesAnMp4AndSavesTheWork(EditorTestSupport.openEditorOnDraft(photos));
    }

    /**
     * Music from the editor's music tab: the music screen's "Local" tab takes a 20 s song from the device; the renderer
     * plays it as soon as the screen returns, the 16:9 canvas picked before stays the draft's, and the song is heard in
     * the export (ffmpeg's volume measure over a stretch of photos, where only the song sounds).
     */
    @Test
    public void songPickedOnTheMusicScreenIsHeardInTheExport() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        ActivityController<EditorActivity> controller = MakeSlideshowTest.openEditorControllerOn(MakeSlideshowTest.makePhotos());
        EditorActivity editor = controller.get();
        EditorCanvasTest.tapRatio(editor, 3); // "16:9"
        File song = PickMusicTest.song("song.mp3", 20);
        // the device's music may be read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);

        EditorTestSupport.selectEditorTab(editor, R.string.music);
        EditorTestSupport.find(editor, BottomSelectMusicFragment.class).getView().findViewById(R.id.single_button)
                .performClick();
        settle();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("the music screen was not opened", open);
        SingleMusicActivity screen = Robolectric.buildActivity(SingleMusicActivity.class, open.intent).setup().get();
        controller.pause().stop();
        settle();
        PickMusicTest.useLocalSong(screen, song);
        assertTrue("the music screen did not close", screen.isFinishing());
        controller.restart();
        shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, null);
        controller.resume();
        settle();

        List<String> music = ShadowGLshowController.music(editor.getMediaPreview().getNativePtr());
        assertEquals("the renderer's music", 1, music.size());
        assertEquals(RatioType._16_9, DraftRepository.INSTANCE.getRatioType());

        File video = new File(exportWritesAnMp4AndSavesTheWork(editor).getStringExtra("murge_path"));
        Process p = new ProcessBuilder("ffmpeg", "-hide_banner", "-ss", "0.5", "-t", "3", "-i", video.getPath(),
                "-af", "volumedetect", "-f", "null", "-").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor());
        Matcher mean = Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(out);
        assertTrue("no audio measured: " + out, mean.find());
        assertTrue("the song is not heard: " + mean.group(1) + " dB", Double.parseDouble(mean.group(1)) > -40);
    }

    /**
     * The editor's export button: the export screen renders the draft to an MP4, records it, opens success (the
     * intent it starts it with).
     */
    private static Intent exportWritesAnMp4AndSavesTheWork(EditorActivity editor) throws Exception {
        editor.findViewById(R.id.rl_exprot).performClick();
        settle();

        ExportMurgeActivity export = follow(editor, ExportMurgeActivity.class);
        Intent done = null;
        for (long end = System.currentTimeMillis() + 120_000; done == null && System.currentTimeMillis() < end; ) {
            settle();
            // only the export's success screen counts
            Intent next = shadowOf(export).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && ExportSuccessActivity.class.getName().equals(next.getComponent().getClassName())) done = next;
        }
        assertNotNull("the export did not finish on the success screen", done);
        File video = new File(done.getStringExtra("murge_path"));
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(video)) {
            assertEquals(8, in.read(head));
        }
        assertEquals("an MP4 begins with its ftyp box", "ftyp", new String(head, 4, 4, StandardCharsets.US_ASCII));

        List<String> works = new ArrayList<>();
        for (ProjectVideo work : ProjectRepository.getProjectVideos()) works.add(work.getPath());
        assertTrue("the export is not listed", works.contains(video.getPath()));
        return done;
    }
}
