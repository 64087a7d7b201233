/*
 * Tests theme deletion on the screen reached from all themes' delete button, with themes served by
 * the ServedContent rule. ThemePreviewUseTest downloads a sample theme and exposes the downloaded
 * entity and the store screen through static fields, which this test reads after the download. One
 * test deletes through a row's icon and its confirmation dialog, then hands the delete screen's
 * result back to the store by hand and checks the store's row; the other enters multi-select mode
 * and recreates the screen to check that its buttons survive.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.MakeSlideshowTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import download.DownloadManager;
import java.io.File;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import photo.music.video.maker.slideshow.R;

/**
 * Delete themes: all themes' delete button lists the downloaded themes; a theme's delete removes its files and its row,
 * and back in all themes the theme shows as not downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteThemeTest {
    /**
     * A class-level rule, so one served-content instance wraps all the tests in the class.
     */
    @ClassRule
    public static final ServedContent server = new ServedContent();

    @Test
    public void deletingADownloadedThemeRemovesItsFilesAndRow() throws Exception {
        DeleteThemeActivity mine = ThemePreviewUseTest.downloadSampleAndOpenMyThemes();
        ShownControls.assertShown(mine);
        SlideshowEntity theme = ThemePreviewUseTest.downloaded;
        // The theme's zip on disk, located through the download manager's path for the entity's
        // zip path.
        File zip = new File(DownloadManager.getDownloadPath(theme.getZipPath()));
        assertTrue(zip + " downloaded", zip.isFile());
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // The sample must be the only downloaded theme, so an empty list afterwards proves its row
        // went away.
        assertEquals(1, list.getAdapter().getItemCount());

        ThemePreviewUseTest.firstRow(list).itemView.findViewById(R.id.delete_icon).performClick();
        settle();
        // Deletion waits for the confirmation dialog's yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        settle();

        assertFalse(zip + " deleted", zip.exists());
        assertEquals(0, list.getAdapter().getItemCount());

        // back in all themes (the screen's result handed to it), the theme's item offers the download again
        mine.onBackPressed();
        AllThemeActivity store = ThemePreviewUseTest.store;
        // Robolectric does not deliver results between screens built separately, so the delete
        // screen's result code and data are passed to the store by hand.
        shadowOf(store).receiveResult(mine.getIntent(), shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        settle();
        assertEquals("download state", 0, ThemePreviewUseTest.listed(store, "sample_one").progressView.getState());
    }

    /** Multi-select mode entered before a rotation still offers delete and select all after it. */
    @Test
    public void multiSelectModeKeepsItsButtonsAfterRotation() throws Exception {
        AllThemeActivity store = ThemePreviewUseTest.openStore();
        ThemePreviewUseTest.downloadSample(store);
        store.findViewById(R.id.btn_delete).performClick();
        settle();
        // Follows the started delete screen and keeps its controller, so recreate can be called on
        // it.
        ActivityController<DeleteThemeActivity> controller = MakeSlideshowTest.followController(store, DeleteThemeActivity.class);
        controller.get().findViewById(R.id.multi_mode).performClick();
        settle();

        // recreate destroys and rebuilds the activity with its saved state, as a rotation does.
        controller.recreate();
        settle();

        // recreate leaves a new instance behind, so the activity is fetched again from the
        // controller.
        DeleteThemeActivity mine = controller.get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.select_all).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.multi_mode).getVisibility());
    }
}
