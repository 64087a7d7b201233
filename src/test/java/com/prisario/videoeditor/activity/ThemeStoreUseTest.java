package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.fragment.TypeThemeFragment;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A theme used from the store: Home's slideshow button opens all themes, sample_one is downloaded there, a tap on it
 * opens the clip picker, whose photos and Next open the editor on a draft with that theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreUseTest {
    @ClassRule
    public static final ServedContent server = new ServedContent();

    @Test
    public void downloadedThemeTappedOpensTheClipPickerAndTheEditorOnIt() throws Exception {
        MediaEntity[] photos = MakeSlideshowTest.makePhotos();
        AllThemeActivity store = ThemePreviewUseTest.openStore();
        ShownControls.assertShown(store);
        TypeThemeFragment.ThemeHolder sample = ThemePreviewUseTest.downloadSample(store);

        sample.itemView.performClick();
        SelectClipActivity picker = MakeSlideshowTest.follow(store, SelectClipActivity.class);
        EditorActivity editor = ThemePreviewUseTest.pickAndGoOn(picker, photos);
        ThemePreviewUseTest.assertNotSentHome(store);
        assertFalse("the editor closed on its draft", editor.isFinishing());
        assertEquals(2, DraftRepository.INSTANCE.getClipCount());
        assertEquals("sample_one", DraftRepository.INSTANCE.getSlideshow().getName());
    }
}
