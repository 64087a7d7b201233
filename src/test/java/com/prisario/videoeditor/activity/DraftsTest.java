/*
 * Tests the my drafts screen reached from Home: a saved draft is listed and reopens in the editor,
 * a draft whose clip rows were deleted shows the draft_damage toast instead, and a draft built
 * through the real picker and editor keeps its clips, filter and theme after the picker's save
 * dialog. Drafts are written and read through the DraftRepository singleton, whose current draft
 * the tests also inspect once the editor opens. Screens are built by hand from the Intents the
 * previous screen started, and start polls for one of a given class for up to a minute. Rows are
 * made available by laying the list out at a fixed size before asking for a view holder.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.example.libvideoglsdk.GLShowSurfaceView;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.videoeditor.Event.AddClipEvent;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.fragment.DraftFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import nativestubs.ShadowGLshowController;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import photo.music.video.maker.slideshow.R;

/** My drafts: a draft the editor saved is listed on Home's "my drafts", and tapping it reopens it in the editor. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {
    /**
     * A class-level rule: one served-content instance for all three tests.
     */
    @ClassRule
    public static final ServedContent server = new ServedContent();

    /**
     * Thirty rounds of a 20 ms real sleep and 100 ms of main-looper time, so background work and
     * the UI work it posts can both run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Saves a one-photo draft through the editor's store, closes it, and opens Home -> my drafts. */
    private DraftAndWorkActivity saveDraftAndOpenMyDrafts(File photo) throws Exception {
        // A real 32x24 JPEG on disk, matching the width and height set on the item, so the draft's
        // clip points at an existing file.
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
        // saveDraft is a suspend function; runBlocking passes it a continuation and blocks this
        // thread until the save completes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.saveDraft(cont));
        // The id is kept so the listed draft and the reopened draft can be matched to it.
        savedId = DraftRepository.INSTANCE.getProjectId();
        assertNotNull(savedId);
        // the editor is closed: the draft lives only in the database now
        DraftRepository.INSTANCE.clearDraft();

        return openMyDrafts();
    }

    /** Home -> my drafts. */
    private static DraftAndWorkActivity openMyDrafts() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        home.get().findViewById(R.id.ll_my_drafts).performClick();
        settle();
        // Home's my drafts button must have started the next activity by now; unlike start,
        // nothing is polled here.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(DraftAndWorkActivity.class.getName(), next.getComponent().getClassName());
        DraftAndWorkActivity drafts = Robolectric.buildActivity(DraftAndWorkActivity.class, next).setup().get();
        settle();
        ShownControls.assertShown(drafts);
        return drafts;
    }

    /**
     * If several DraftFragments are attached, the last one the manager returns is used.
     */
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
        // A RecyclerView creates no row views until it is measured and laid out; the fixed
        // 1080x1920 box gives it room for the first row, without which
        // findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        return row;
    }

    /**
     * Set by saveDraftAndOpenMyDrafts; JUnit makes a new test instance for each test, so each test
     * sees only its own id.
     */
    private String savedId;

    @Test
    public void savedDraftIsListedAndReopensInEditor() throws Exception {
        // The photo sits in the app's files directory, so its path stays valid until the draft is
        // reopened.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft_photo.jpg");
        DraftAndWorkActivity drafts = saveDraftAndOpenMyDrafts(photo);
        DraftFragment list = draftList(drafts);
        assertEquals(1, list.getDraftCount());
        // The list holds Project entries, and the first is the draft saved above.
        assertEquals(savedId, ((Project) list.getDrafts().get(0)).getProjectId());
        RecyclerView.ViewHolder row = firstRow(list);
        TextView date = row.itemView.findViewById(R.id.text_date);
        // A non-empty date shows that the row was bound from the saved project.
        assertTrue(date.getText().length() > 0);

        row.itemView.performClick();
        settle();
        Intent editor = shadowOf(drafts).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // Opening the row switches the repository to the saved draft before the editor starts, and
        // the draft's first clip is the photo file.
        assertEquals(savedId, DraftRepository.INSTANCE.getProjectId());
        assertEquals(photo.getPath(), DraftRepository.INSTANCE.getClips().get(0).getPath());
    }

    /** A listed draft whose clips are gone is not opened: the user is told the draft is damaged. */
    @Test
    public void damagedDraftDoesNotOpenEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft_photo.jpg");
        DraftAndWorkActivity drafts = saveDraftAndOpenMyDrafts(photo);
        // Deletes every clip row while the draft row stays, so the draft is still listed but its
        // clips cannot be loaded.
        MyApplication.getInstance().getDaoSession().getMediaItemDataDao().deleteAll();
        firstRow(draftList(drafts)).itemView.performClick();
        settle();
        // Every started Intent is checked: implicit ones pass, and none may name the editor.
        for (Intent started; (started = shadowOf(drafts).getNextStartedActivity()) != null; ) {
            assertTrue(started.toString(), started.getComponent() == null
                    || !EditorActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertEquals(drafts.getString(R.string.draft_damage), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The screen of {@code type} that {@code from} starts, waited for up to a deadline and set up (others started
     * meanwhile, such as a crash handler's Home, are passed over); the test destroys it when it finishes.
     */
    private static <T extends android.app.Activity> ActivityController<T> start(android.app.Activity from, Class<T> type)
            throws InterruptedException {
        Intent next = null;
        // Polls for up to 60 s of wall time, running settle between checks, so slow screens such
        // as the editor have time to start.
        for (long end = System.currentTimeMillis() + 60_000; next == null && System.currentTimeMillis() < end; settle()) {
            // Started Intents of other classes are consumed and dropped while searching.
            for (Intent i; next == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) next = i;
            }
        }
        assertNotNull(from.getClass().getSimpleName() + " started no " + type.getSimpleName(), next);
        // setup runs create, start and resume on the new screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        settle();
        return controller;
    }

    /**
     * Home -> create -> two photos -> editor: the edit-photo tab's copy, a filter on the first clip and the theme tab's
     * love7 (content-server stand-in), with no app error; back leaves the editor, back on the picker asks in its save
     * dialog, "save"; my drafts lists the draft by its name and reopens it with its three clips, the filter and the
     * theme, in the draft and in the renderer.
     */
    @Test
    public void editedDraftIsSavedThroughTheDialogAndReopensWithItsEdits() throws Exception {
        // Called before Home is built, so every screen below starts in MaterialCentreTest's online
        // setup.
        MaterialCentreTest.online();
        MediaEntity[] photos = MakeSlideshowTest.makePhotos();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        home.get().findViewById(R.id.click_create).performClick();
        ActivityController<SelectClipActivity> picker = start(home.get(), SelectClipActivity.class);
        // Home goes to the background, as it would with the picker on top of it.
        home.pause().stop();
        // A settle after each photo lets the picker handle each added clip before the next one
        // arrives.
        for (MediaEntity photo : photos) {
            AppBus.getInstance().handler(new AddClipEvent(photo, new int[]{10, 10})); // as a photo cell's click posts it
            settle();
        }
        picker.get().findViewById(R.id.button_next).performClick();
        ActivityController<EditorActivity> editor = start(picker.get(), EditorActivity.class);
        // The picker is stopped while the editor covers it, then brought back further down.
        picker.pause().stop();
        assertEquals("the export panel waits for its button", android.view.View.GONE,
                editor.get().findViewById(R.id.pop_export).getVisibility());
        // The copy action adds a clip, so the two photos become the three clips counted below.
        EditorEditPhotoTest.clickEditTab(editor.get(), R.id.copy);
        MagicFilterType filter = EditorFilterTest.pickFirstFilter(EditorFilterTest.openFilterTab(editor.get()));
        editor.get().onBackPressed(); // closes the filter page
        settle();
        ThemeEnum theme = EditorThemeTest.pickTheme(editor.get(), "love7").getThemeEnum();
        // An app_error toast from any of the steps above would fail the test here.
        org.junit.Assert.assertNotEquals(editor.get().getString(R.string.app_error), ShadowToast.getTextOfLatestToast());
        // Clip paths are recorded before leaving, so the reopened draft can be compared in the
        // same order.
        List<String> paths = new java.util.ArrayList<>();
        for (MediaItem clip : DraftRepository.INSTANCE.getClips()) paths.add(clip.getPath());
        assertEquals(3, paths.size());

        editor.get().onBackPressed();
        settle();
        assertTrue("back leaves the editor", editor.get().isFinishing());
        // The editor is torn down and the picker brought back to the front, as when returning to
        // it.
        editor.pause().stop().destroy();
        picker.restart().start().resume();
        settle();
        picker.get().onBackPressed();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the picker asks whether to save the draft", dialog.findViewById(R.id.ok));
        dialog.findViewById(R.id.ok).performClick();
        // Saving may run in the background, so the test waits up to 60 s for the picker to finish.
        for (long end = System.currentTimeMillis() + 60_000; !picker.get().isFinishing() && System.currentTimeMillis() < end; ) settle();
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy();
        // Home is destroyed so that openMyDrafts starts from a fresh Home.
        home.destroy();

        DraftAndWorkActivity drafts = openMyDrafts();
        RecyclerView.ViewHolder row = firstRow(draftList(drafts));
        TextView name = row.itemView.findViewById(R.id.text_name);
        assertTrue("the draft is listed with its name", name.getText().length() > 0);
        row.itemView.performClick();
        // Tapping the row must start the editor; start waits for it and sets it up.
        EditorActivity reopened = start(drafts, EditorActivity.class).get();
        List<String> reopenedPaths = new java.util.ArrayList<>();
        for (MediaItem clip : DraftRepository.INSTANCE.getClips()) reopenedPaths.add(clip.getPath());
        // The same paths, in the same order, as before saving.
        assertEquals(paths, reopenedPaths);
        assertEquals(theme, DraftRepository.INSTANCE.getThemeInfo());
        assertEquals(filter, DraftRepository.INSTANCE.getClipAt(0).getAfilter().getFilterType());
        // The renderer side is checked through the preview's native pointer and the
        // GLShowSurfaceView that is its first child.
        long ptr = reopened.getMediaPreview().getNativePtr();
        GLShowSurfaceView surface = (GLShowSurfaceView) reopened.getMediaPreview().getChildAt(0);
        // The native timeline must hold all three clips.
        assertEquals(3, surface.nativeTimelineClipCount());
        // ShadowGLshowController keeps the values set on the renderer, keyed by pointer and
        // setting name; the timeTheme value must point at love7's asset.
        assertEquals("assets://timetheme/love7.tt", ShadowGLshowController.setting(ptr, "timeTheme"));
        assertNotNull("the renderer got no filter", ShadowGLshowController.setting(ptr, "filter"));
    }
}
