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
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.StickerSelectedEvent;
import com.prisario.videoeditor.activity.edit.EditStickerActivity;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.fragment.EditStickerFragment;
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
 * The editor's sticker job: a one-photo draft opened from Home's "my drafts", the "sticker" tab's button opens the
 * sticker page; a sticker picked there and saved is stored on the draft as a picture doodle.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorStickerTest {

    @Test
    public void stickerPickedOnTheStickerPageIsStoredOnTheDraft() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        assertTrue(DraftRepository.INSTANCE.getDoodleItems().isEmpty());

        selectEditorTab(editor, R.string.sticker);
        singleButtonOf(editor, R.string.sticker).performClick();
        settle();
        Intent next = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(EditStickerActivity.class.getName(), next.getComponent().getClassName());
        EditStickerActivity stickerPage = Robolectric.buildActivity(EditStickerActivity.class, next).setup().get();
        settle();
        EditStickerFragment page = find(stickerPage, EditStickerFragment.class);
        assertNotNull(page);
        ShownControls.assertShown(stickerPage);

        // the picker hands the page the picked sticker's file on the app bus
        File sticker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sticker.png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppBus.getInstance().post(new StickerSelectedEvent(sticker.getPath(), false, 0, false));
        settle();
        stickerPage.findViewById(R.id.bt_save).performClick();
        settle();

        List<DoodleItem> doodles = DraftRepository.INSTANCE.getDoodleItems();
        assertEquals(1, doodles.size());
        assertEquals(WaterMarkType.PICTURE, doodles.get(0).getWaterMarkType());
        assertEquals(sticker.getPath(), doodles.get(0).getDoodleSrcPath());
        assertTrue(stickerPage.isFinishing());
    }
}
