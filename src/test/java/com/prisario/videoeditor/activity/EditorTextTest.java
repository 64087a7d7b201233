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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.fragment.EditSubTitleFragment;
import com.prisario.videoeditor.fragment.editorviewpager.SingleButtonFragment;
import java.util.List;
import com.prisario.videoeditor.fragment.DraftFragment;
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
 * The editor's text job: a one-photo draft opened from Home's "my drafts", the "text" tab's button opens the
 * subtitle page; a text added there and saved is stored on the draft as a character doodle (its rendered PNG).
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTextTest {

    @Test
    public void textAddedOnTheSubtitlePageIsStoredOnTheDraft() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        assertTrue(DraftRepository.INSTANCE.getDoodleItems().isEmpty());

        selectEditorTab(editor, R.string.text);
        singleButtonOf(editor, R.string.subTitle).performClick();
        settle();
        Intent next = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(EditSubTitleActivity.class.getName(), next.getComponent().getClassName());
        EditSubTitleActivity textPage = Robolectric.buildActivity(EditSubTitleActivity.class, next).setup().get();
        settle();
        assertNotNull(find(textPage, EditSubTitleFragment.class));

        textPage.findViewById(R.id.add_btn).performClick();
        settle();
        textPage.findViewById(R.id.bt_save).performClick();
        settle();

        List<DoodleItem> doodles = DraftRepository.INSTANCE.getDoodleItems();
        assertEquals(1, doodles.size());
        assertEquals(WaterMarkType.CHARACTER, doodles.get(0).getWaterMarkType());
        assertTrue(new File(doodles.get(0).getDoodleSrcPath()).length() > 0);
        assertTrue(textPage.isFinishing());
    }
}
