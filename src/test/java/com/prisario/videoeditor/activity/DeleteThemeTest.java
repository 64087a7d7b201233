package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.MakeSlideshowTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.entity.SlideshowEntity;
import contentserver.ContentServer;
import download.DownloadManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import photo.music.video.maker.slideshow.R;

/** Delete themes: all themes' delete button lists the downloaded themes; a theme's delete removes its files and its row. */
@RunWith(RobolectricTestRunner.class)
public class DeleteThemeTest {
    private static ContentServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = ContentServer.start(Files.createTempDirectory("content").toFile(), 0);
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void deletingADownloadedThemeRemovesItsFilesAndRow() throws Exception {
        DeleteThemeActivity mine = ThemePreviewUseTest.downloadSampleAndOpenMyThemes();
        ShownControls.assertShown(mine);
        SlideshowEntity theme = ThemePreviewUseTest.downloaded;
        File zip = new File(DownloadManager.getDownloadPath(theme.getZipPath()));
        assertTrue(zip + " downloaded", zip.isFile());
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        ThemePreviewUseTest.firstRow(list).itemView.findViewById(R.id.delete_icon).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        settle();

        assertFalse(zip + " deleted", zip.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
