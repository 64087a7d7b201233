package com.prisario.videoeditor.activity;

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
import com.prisario.videoeditor.draft.Appearance;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.videoeditor.fragment.EditStickerFragment;
import com.prisario.videoeditor.fragment.editorviewpager.SingleButtonFragment;
import java.util.List;
import com.prisario.videoeditor.fragment.DraftFragment;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.Project;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import photo.music.video.maker.slideshow.R;

/** The editor tests' shared steps: a saved one-photo draft opened from Home's "my drafts", and its tabs. */
final class EditorTestSupport {

    private EditorTestSupport() {
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        Intent next;
        // the screen may start the next one from background work (a draft loads first): wait for it up to a deadline
        for (long end = System.currentTimeMillis() + 60_000; ; settle()) {
            while ((next = shadowOf(from).getNextStartedActivity()) != null && next.getComponent() == null) {
                // a runtime-permission request goes to the system, not to a screen
            }
            if (next != null || System.currentTimeMillis() >= end) break;
        }
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        CONTROLLERS.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    private static final java.util.Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.WeakHashMap<>();

    /** The controller of a screen follow() started, to take it through pause, stop and resume as the system does. */
    static ActivityController<?> controllerOf(Activity activity) {
        return CONTROLLERS.get(activity);
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }

    static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 400);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Opens the editor on a saved one-photo draft, the way Home -> my drafts -> a draft does. */
    static EditorActivity openEditorOnPhotoDraft() throws Exception {
        return openEditorOnPhotoDraft(Color.YELLOW);
    }

    /** The same, on a draft of one 32x24 photo per colour, in that order. */
    static EditorActivity openEditorOnPhotoDraft(int... colors) throws Exception {
        saveDraft(photoItems(colors), null);
        return openSavedDraft();
    }

    /** The same, on a saved draft of {@code items}. */
    static EditorActivity openEditorOnDraft(List<MediaItem> items) throws Exception {
        saveDraft(items, null);
        return openSavedDraft();
    }

    /**
     * Opens the editor on a saved draft of {@code photos} photos whose theme is a built-in one, stored as the app
     * stores a picked theme (the draft's appearance, written to the project's theme column): the editor then shows
     * its editor menu (transition, frame, effect) instead of the slideshow menu.
     */
    static EditorActivity openEditorOnThemedPhotoDraft(int photos) throws Exception {
        int[] colors = new int[photos];
        java.util.Arrays.fill(colors, Color.YELLOW);
        saveDraft(photoItems(colors), ThemeEnum.WEDDING_ONE);
        return openSavedDraft();
    }

    /** One 32x24 photo clip per colour. */
    private static List<MediaItem> photoItems(int... colors) throws Exception {
        List<MediaItem> items = new java.util.ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                    i == 0 ? "editor_photo.jpg" : "editor_photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            PhotoMediaItem item = new PhotoMediaItem();
            item.setPath(photo.getPath());
            item.setWidth(32);
            item.setHeight(24);
            items.add(item);
        }
        return items;
    }

    /** The draft saveDraft stored last; the drafts database outlives a test. */
    private static String savedDraftId;

    private static void saveDraft(List<MediaItem> items, ThemeEnum theme) throws Exception {
        // an earlier test's screens may still finish background work on the shared draft state: saved again until stored
        for (int tries = 0; tries < 5 && (tries == 0 || MyApplication.getInstance().getDaoSession().getProjectDao().load(savedDraftId) == null); tries++) {
            DraftRepository.INSTANCE.cloneMediaItems(items);
            if (theme != null) {
                Appearance a = DraftRepository.INSTANCE.getThemeConfig();
                DraftRepository.INSTANCE.applyAppearance(new Appearance(a.getRatio(), theme, a.getTransitionSeries(),
                        a.getParticles(), a.getInnerBorder(), a.getBackground(), a.getZoomScale(), a.getBlurBackground(),
                        a.getBackgroundColorIndex()));
            }
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.saveDraft(cont));
            savedDraftId = DraftRepository.INSTANCE.getCurrentDraft().getDraftId();
            DraftRepository.INSTANCE.clearDraft();
        }
    }

    private static EditorActivity openSavedDraft() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.ll_my_drafts).performClick();
        settle();
        DraftAndWorkActivity drafts = follow(home, DraftAndWorkActivity.class);
        DraftFragment fragment = find(drafts, DraftFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler);
        // the saved draft's row: an earlier test's screens may still store their own draft after it, as the newest
        int position = 0;
        while (!((Project) fragment.getDrafts().get(position)).getProjectId().equals(savedDraftId)) position++;
        row(list, position).performClick();
        settle();
        return follow(drafts, EditorActivity.class);
    }

    /** Selects the editor's bottom tab whose label is {@code titleRes}, as a tap on it does. */
    static void selectEditorTab(EditorActivity editor, int titleRes) throws InterruptedException {
        TabLayout tabs = editor.findViewById(R.id.function_tabs);
        String title = editor.getString(titleRes);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
            if (title.contentEquals(text.getText())) {
                tabs.getTabAt(i).view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("the editor shows no tab " + title);
    }

    /** The single-button page whose label is {@code labelRes}: its button. */
    static View singleButtonOf(EditorActivity editor, int labelRes) {
        String label = editor.getString(labelRes);
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof SingleButtonFragment && f.getView() != null) {
                TextView text = f.getView().findViewById(R.id.button_label);
                if (label.contentEquals(text.getText())) return f.getView().findViewById(R.id.single_button);
            }
        }
        throw new AssertionError("no page with the button " + label);
    }
}
