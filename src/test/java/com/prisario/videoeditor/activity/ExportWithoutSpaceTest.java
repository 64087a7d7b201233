package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.MakeSlideshowTest.follow;
import static com.prisario.videoeditor.activity.MakeSlideshowTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;
import com.prisario.videoeditor.utils.ProjectRepository;
import com.prisario.videoeditor.utils.StoragePaths;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import photo.music.video.maker.slideshow.R;

/**
 * The export's storage rule: with less free space than the app keeps in reserve (80 MB) plus the video's estimated
 * size, the export screen says the memory is not enough and closes on OK, without writing a video or saving a work.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportWithoutSpaceTest {

    @Test
    public void anExportWithoutFreeSpaceIsRefused() throws Exception {
        // 40 MB free on the device's shared storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 10_000, 10_000);
        EditorActivity editor = MakeSlideshowTest.openEditorOn(MakeSlideshowTest.makePhotos());
        editor.findViewById(R.id.rl_exprot).performClick();
        settle();

        ExportMurgeActivity export = follow(editor, ExportMurgeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(export.getString(R.string.memory_no_enough),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        settle();

        assertTrue(export.isFinishing());
        File[] outputs = new File(StoragePaths.outputDir).listFiles();
        assertEquals(0, outputs == null ? 0 : outputs.length);
        assertTrue(ProjectRepository.getProjectVideos().isEmpty());
    }
}
