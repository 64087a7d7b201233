package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import photo.music.video.maker.slideshow.R;

/**
 * The editor's canvas tab: a one-photo draft opened from Home's "my drafts"; a ratio tapped on the "canvas" tab becomes
 * the draft's ratio, is stored for the draft, and the preview is laid out in it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorCanvasTest {

    /** Editor -> "canvas" tab -> the ratio at {@code position}. */
    static void tapRatio(EditorActivity editor, int position) throws InterruptedException {
        selectEditorTab(editor, R.string.canvas);
        SetRatioFragment page = find(editor, SetRatioFragment.class);
        assertNotNull(page);
        ShownControls.assertShown(editor);
        RecyclerView ratios = page.getView().findViewById(R.id.recycler_ratio);
        row(ratios, position).findViewById(R.id.shape_view).performClick();
        settle();
    }

    @Test
    public void ratioTappedOnTheCanvasTabIsTheDraftsRatio() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        assertEquals(RatioType.NONE, DraftRepository.INSTANCE.getRatioType());

        tapRatio(editor, 3); // "16:9"

        assertEquals(RatioType._16_9, DraftRepository.INSTANCE.getRatioType());
        // stored for this draft, as the editor reads it back when the draft is opened again
        assertEquals(RatioType._16_9.key,
                SharedPreferencesUtil.getInt("edit_ratio_select" + DraftRepository.INSTANCE.getProjectId(), -1));
        // the preview is laid out in 16:9
        MediaPreviewView preview = editor.getMediaPreview();
        assertEquals(RatioType._16_9, preview.getMediaConfig().getRatioType());
        assertEquals(16f / 9f, preview.getShowWidth() / (float) preview.getShowHeight(), 0.02f);
    }

    /** "Original" after 16:9: the draft goes back to no fixed ratio and the preview to the photo's own 32:24. */
    @Test
    public void originalLaysThePreviewOutInThePhotosOwnRatio() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        tapRatio(editor, 3); // "16:9"
        assertEquals(RatioType._16_9, DraftRepository.INSTANCE.getRatioType());

        tapRatio(editor, 0); // "Original"

        assertEquals(RatioType.NONE, DraftRepository.INSTANCE.getRatioType());
        assertEquals(RatioType.NONE.key,
                SharedPreferencesUtil.getInt("edit_ratio_select" + DraftRepository.INSTANCE.getProjectId(), -1));
        MediaPreviewView preview = editor.getMediaPreview();
        assertEquals(32f / 24f, preview.getShowWidth() / (float) preview.getShowHeight(), 0.02f);
    }
}
