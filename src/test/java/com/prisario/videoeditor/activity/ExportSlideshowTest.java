package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.MakeSlideshowTest.follow;
import static com.prisario.videoeditor.activity.MakeSlideshowTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.ProjectRepository;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import photo.music.video.maker.slideshow.R;

/**
 * Make a slideshow and export it: the editor's export button opens the export screen, which renders the draft's two
 * photos to an MP4 (the renderer stand-in, through ffmpeg), records the work and opens the success screen on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportSlideshowTest {

    @Test
    public void theEditorsExportWritesAnMp4AndSavesTheWork() throws Exception {
        // the device's shared storage has 2 GB free (Robolectric's StatFs knows no sizes until told)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        exportWritesAnMp4AndSavesTheWork(MakeSlideshowTest.openEditorOn(MakeSlideshowTest.makePhotos()));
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

    /** The editor's export button: the export screen renders the draft to an MP4, records it, opens success. */
    private static void exportWritesAnMp4AndSavesTheWork(EditorActivity editor) throws Exception {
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

        List<ProjectVideo> works = ProjectRepository.getProjectVideos();
        assertEquals(1, works.size());
        assertEquals(video.getPath(), works.get(0).getPath());
    }
}
