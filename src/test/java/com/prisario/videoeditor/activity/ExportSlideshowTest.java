package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.MakeSlideshowTest.follow;
import static com.prisario.videoeditor.activity.MakeSlideshowTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.ProjectRepository;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        EditorActivity editor = MakeSlideshowTest.openEditorOn(MakeSlideshowTest.makePhotos());
        editor.findViewById(R.id.rl_exprot).performClick();
        settle();

        ExportMurgeActivity export = follow(editor, ExportMurgeActivity.class);
        Intent done = null;
        for (int i = 0; i < 120 && done == null; i++) {
            settle();
            done = shadowOf(export).peekNextStartedActivity();
        }
        assertNotNull("the export did not finish", done);
        assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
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
