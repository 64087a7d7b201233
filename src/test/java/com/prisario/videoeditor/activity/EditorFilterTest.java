package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.example.libvideoglsdk.entity.VfilterInfo;
import nativestubs.ShadowGLshowController;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.videoeditor.adapter.FilterAdapter;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.fragment.DraftFragment;
import com.prisario.videoeditor.fragment.EditFilterFragment;
import com.prisario.videoeditor.fragment.TabFilterFragment;
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import photo.music.video.maker.slideshow.R;

/**
 * The editor's filter page: a one-photo draft opened from Home's "my drafts", the edit tab's "edit" button opens the
 * filter page; a filter set and then a filter picked there are stored on the draft's clip.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorFilterTest {

    /** Editor -> "edit" tab -> its "edit" button: the filter page opens on its filter tab. */
    static View openFilterTab(EditorActivity editor) throws InterruptedException {
        selectEditorTab(editor, R.string.activity_editor_edit_photo);
        EditPhotoFragment editPage = find(editor, EditPhotoFragment.class);
        assertNotNull(editPage);
        TabLayout editTabs = editPage.getView().findViewById(R.id.edit_tabs);
        editTabs.getTabAt(2).view.performClick(); // "edit"
        settle();
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.fl_containner) instanceof EditFilterFragment);
        TabFilterFragment filterTab = find(editor, TabFilterFragment.class);
        assertNotNull(filterTab);
        return filterTab.getView();
    }

    /** Taps the first filter set, then its first filter; returns that filter. */
    static MagicFilterType pickFirstFilter(View tabView) throws InterruptedException {
        row(tabView.findViewById(R.id.filter_set_recyclerview), 1).performClick();
        settle();
        RecyclerView filters = tabView.findViewById(R.id.filter_recyclerview);
        MagicFilterType picked = ((FilterAdapter) filters.getAdapter()).getItems().get(0);
        row(filters, 0).performClick();
        settle();
        return picked;
    }

    @Test
    public void filterPickedOnTheFilterPageIsStoredOnTheClip() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        assertNull(DraftRepository.INSTANCE.getClipAt(0).getAfilter());

        MagicFilterType picked = pickFirstFilter(openFilterTab(editor));

        assertNotNull(DraftRepository.INSTANCE.getClipAt(0).getAfilter());
        assertEquals(picked, DraftRepository.INSTANCE.getClipAt(0).getAfilter().getFilterType());
    }

    /** With the second clip selected in the edit list, the filter lands on it, in the draft and the renderer. */
    @Test
    public void filterLandsOnTheClipSelectedInTheEditList() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft(Color.YELLOW, Color.BLUE);
        selectEditorTab(editor, R.string.activity_editor_edit_photo);
        row(find(editor, EditPhotoFragment.class).getView().findViewById(R.id.bottom_recyclerview), 1).performClick();
        settle();

        MagicFilterType picked = pickFirstFilter(openFilterTab(editor));

        assertNull(DraftRepository.INSTANCE.getClipAt(0).getAfilter());
        assertEquals(picked, DraftRepository.INSTANCE.getClipAt(1).getAfilter().getFilterType());
        VfilterInfo shown = (VfilterInfo) ShadowGLshowController.setting(editor.getMediaPreview().getNativePtr(), "filter");
        assertNotNull("the renderer got no filter", shown);
        assertEquals(1, shown.imageIndex);
    }

    /** The set row's first entry ("none") takes the filter off the clip again. */
    @Test
    public void noneSetTakesTheFilterOffTheClip() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        View tabView = openFilterTab(editor);
        ShownControls.assertShown(editor);
        pickFirstFilter(tabView);
        assertNotNull(DraftRepository.INSTANCE.getClipAt(0).getAfilter());

        tabView.findViewById(R.id.rl_back).performClick(); // back from the filters to the sets
        settle();
        row(tabView.findViewById(R.id.filter_set_recyclerview), 0).performClick();
        settle();

        assertNull(DraftRepository.INSTANCE.getClipAt(0).getAfilter());
        assertEquals(0, DraftRepository.INSTANCE.getClipAt(0).getFilterProgress());
    }
}
