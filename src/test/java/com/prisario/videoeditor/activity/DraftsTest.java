package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.Project;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import photo.music.video.maker.slideshow.R;

/** My drafts: a draft the editor saved is listed on Home's "my drafts", and tapping it reopens it in the editor. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Saves a one-photo draft through the editor's store, closes it, and opens Home -> my drafts. */
    private DraftAndWorkActivity saveDraftAndOpenMyDrafts(File photo) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        PhotoMediaItem item = new PhotoMediaItem();
        item.setPath(photo.getPath());
        item.setWidth(32);
        item.setHeight(24);
        // a new draft with one photo, written the way the editor writes it
        DraftRepository.INSTANCE.cloneMediaItems(Collections.<MediaItem>singletonList(item));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.saveDraft(cont));
        savedId = DraftRepository.INSTANCE.getProjectId();
        assertNotNull(savedId);
        // the editor is closed: the draft lives only in the database now
        DraftRepository.INSTANCE.clearDraft();

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        home.get().findViewById(R.id.ll_my_drafts).performClick();
        settle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(DraftAndWorkActivity.class.getName(), next.getComponent().getClassName());
        DraftAndWorkActivity drafts = Robolectric.buildActivity(DraftAndWorkActivity.class, next).setup().get();
        settle();
        return drafts;
    }

    private static DraftFragment draftList(DraftAndWorkActivity drafts) {
        DraftFragment list = null;
        for (Fragment f : drafts.getSupportFragmentManager().getFragments()) {
            if (f instanceof DraftFragment) list = (DraftFragment) f;
        }
        assertNotNull(list);
        return list;
    }

    private static RecyclerView.ViewHolder firstRow(DraftFragment list) {
        RecyclerView recycler = list.getView().findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        return row;
    }

    private String savedId;

    @Test
    public void savedDraftIsListedAndReopensInEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft_photo.jpg");
        DraftAndWorkActivity drafts = saveDraftAndOpenMyDrafts(photo);
        DraftFragment list = draftList(drafts);
        assertEquals(1, list.getDraftCount());
        assertEquals(savedId, ((Project) list.getDrafts().get(0)).getProjectId());
        RecyclerView.ViewHolder row = firstRow(list);
        TextView date = row.itemView.findViewById(R.id.text_date);
        assertTrue(date.getText().length() > 0);

        row.itemView.performClick();
        settle();
        Intent editor = shadowOf(drafts).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(savedId, DraftRepository.INSTANCE.getProjectId());
        assertEquals(photo.getPath(), DraftRepository.INSTANCE.getClips().get(0).getPath());
    }

    /** A listed draft whose clips are gone is not opened: the user is told the draft is damaged. */
    @Test
    public void damagedDraftDoesNotOpenEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft_photo.jpg");
        DraftAndWorkActivity drafts = saveDraftAndOpenMyDrafts(photo);
        MyApplication.getInstance().getDaoSession().getMediaItemDataDao().deleteAll();
        firstRow(draftList(drafts)).itemView.performClick();
        settle();
        for (Intent started; (started = shadowOf(drafts).getNextStartedActivity()) != null; ) {
            assertTrue(started.toString(), started.getComponent() == null
                    || !EditorActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertEquals(drafts.getString(R.string.draft_damage), ShadowToast.getTextOfLatestToast());
    }
}
