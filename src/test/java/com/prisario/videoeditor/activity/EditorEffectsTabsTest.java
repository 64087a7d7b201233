/*
 * Serves sample catalogue files from a local content server for the whole class, puts its address
 * in a system property, and drives the editor's frame, transition and effect tabs on themed
 * drafts. Each test waits for the catalogue to fill a tab's list and then taps an item, either
 * directly or inside the store that the tab's "more" tile opens. It then polls DraftRepository
 * until the picked item is the draft's, because the download and the dialog's close come first.
 * Where checked, savedColumn saves the draft and compares the project row's column with the
 * converter's database value for the picked item. The @Before hook marks the device online before
 * every test.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;
import com.prisario.videoeditor.adapter.bottomselect.BottomSelectAdapter;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.localRepository.GlobalParticleConverter;
import com.prisario.videoeditor.entity.localRepository.InnerBorderConverter;
import com.prisario.videoeditor.entity.localRepository.TransitionSeriesConverter;
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment;
import com.prisario.videoeditor.fragment.material.CategoryFragment;
import com.prisario.videoeditor.theme.manager.DefaultTransitionManager;
import com.prisario.videoeditor.theme.manager.InnerBorderManager;
import com.prisario.videoeditor.theme.manager.ParticleManager;
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesTabFragment;
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment;
import contentserver.ContentServer;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import nativestubs.ShadowGLshowController;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import photo.music.video.maker.slideshow.R;

/**
 * The editor's transition, frame and effect tabs, shown for a draft saved with a theme: an item of the catalogue
 * (content-server stand-in) tapped there is downloaded, then becomes the draft's transition series, inner border or
 * particles, and is written to the draft's project row when the draft is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorEffectsTabsTest {
    private static ContentServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Samples go to a fresh temp folder, which is served on port 0 so the OS picks a free
        // port. The address is then read back from the server.
        File folder = Files.createTempDirectory("content").toFile();
        ContentServer.makeSamples(folder);
        // a frame whose id (8) is not its place in the list of frames
        new File(folder, "innerborder_data/simple/8_my_edge").mkdirs();
        // The extra frame needs an icon and one image per ratio (1:1, 16:9, 9:16), each named
        // after it. So sample_line's files are copied under the name my_edge.
        Files.copy(new File(folder, "innerborder/icon/sample_line.png").toPath(), new File(folder, "innerborder/icon/my_edge.png").toPath());
        for (String ratio : new String[]{"_1_1", "_16_9", "_9_16"}) {
            Files.copy(new File(folder, "innerborder/sample_line" + ratio + ".png").toPath(),
                    new File(folder, "innerborder/my_edge" + ratio + ".png").toPath());
        }
        server = ContentServer.start(folder, 0);
        // Set once before any test runs, so each editor opened in this class can reach this
        // server's address.
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        // Stops the server after the last test of the class.
        server.stop();
    }

    /** The device is online: its active network reports internet access (downloads check it). */
    @Before
    public void online() {
        MaterialCentreTest.online();
    }

    /** The tab's list, once the catalogue has filled it with an item that {@code which} accepts: that item's row. */
    private static <T> int waitForRow(RecyclerView list, boolean header, Predicate<T> which) throws InterruptedException {
        // The adapter's items are read again on every pass because the catalogue fills the list
        // later. With a header row the adapter position is the item's index plus one (item 2 sits
        // at row 3), and callers subtract one to fetch the item back. The wait gives up after 120
        // s.
        for (long end = System.currentTimeMillis() + 120_000; System.currentTimeMillis() < end; ) {
            @SuppressWarnings("unchecked")
            List<T> items = ((BottomSelectAdapter<T, ?>) list.getAdapter()).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (which.test(items.get(i))) return header ? i + 1 : i;
            }
            settle();
        }
        throw new AssertionError("the catalogue item never reached the list");
    }

    /** Settles until {@code value} gives {@code expected} (a download, then the dialog's close, come first). */
    private static void awaitValue(Object expected, Supplier<Object> value) throws InterruptedException {
        // Uses expected.equals, so expected must not be null. An int such as 8 is boxed and
        // compared with the boxed id that the supplier returns.
        for (long end = System.currentTimeMillis() + 120_000; !expected.equals(value.get()) && System.currentTimeMillis() < end; ) {
            settle();
        }
        // Repeated after the loop so that a timeout fails with both values shown.
        assertEquals(expected, value.get());
    }

    /** Writes the draft as the app does and reads {@code column} of its project row. */
    private static String savedColumn(String column) throws Exception {
        // runBlocking passes its continuation to the suspend saveDraft and waits, so the row is
        // written before the query reads it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.saveDraft(cont));
        // The column name is joined into the SQL text, while the project id is bound as an
        // argument. Only the first matching row is read.
        try (Cursor c = MyApplication.getInstance().getDaoSession().getDatabase().rawQuery(
                "SELECT " + column + " FROM PROJECT WHERE PROJECT_ID = ?",
                new String[]{DraftRepository.INSTANCE.getProjectId()})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** A tap on a list's row: on its square where it has one (the square takes the tap). */
    private static void tap(View row) {
        // Rows without a squareLayout take the tap on the row itself.
        View square = row.findViewById(R.id.squareLayout);
        (square != null ? square : row).performClick();
    }

    /**
     * The tab's "more" tile (the first row of its list) opens the store {@code storeType}; there the item
     * {@code index} of the page {@code category} is tapped, downloaded, and tapped again to pick it, and the
     * store's answer goes back to the editor.
     */
    private static void pickInStore(EditorActivity editor, RecyclerView tabList, Class<? extends FragmentActivity> storeType,
            int category, int index) throws InterruptedException {
        // Row 0 of a tab's list is its "more" tile. The shadow records the intent it starts for a
        // result without launching it, so the store is built here from that same intent.
        tap(row(tabList, 0));
        settle();
        ShadowActivity.IntentForResult toStore = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("the \"more\" tile opened nothing", toStore);
        assertEquals(storeType.getName(), toStore.intent.getComponent().getClassName());
        FragmentActivity store = Robolectric.buildActivity(storeType, toStore.intent).setup().get();
        settle();
        // The store's ViewPager2 shows one category per page. Its first child is the pager's inner
        // RecyclerView, whose row at position category holds that page's item list.
        ViewPager2 pager = find(store, CategoryFragment.class).getViewPager();
        pager.setCurrentItem(category, false);
        settle();
        RecyclerView items = (RecyclerView) row((RecyclerView) pager.getChildAt(0), category);
        tap(row(items, index));
        // The first tap starts the download. While the store is still open, each pass settles and
        // taps again, so that once the item is on the device a tap picks it and the store
        // finishes. This gives up after 60 s.
        for (long end = System.currentTimeMillis() + 60_000; !store.isFinishing() && System.currentTimeMillis() < end; ) {
            settle();
            if (!store.isFinishing()) tap(row(items, index));
        }
        assertTrue(storeType.getSimpleName() + " gave no answer", store.isFinishing());
        // The result goes back under the intent the editor started, so its onActivityResult
        // matches the request it made.
        shadowOf(editor).receiveResult(toStore.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        settle();
    }

    /** A frame (id 8), a transition and an effect picked in the stores their tabs' "more" tiles open come back picked. */
    @Test
    public void frameTransitionAndEffectPickedInTheirStoresComeBack() throws Exception {
        // A themed draft of two photos, so transitions have a place between clips.
        EditorActivity editor = openEditorOnThemedPhotoDraft(2);

        RecyclerView frames = frameList(editor);
        // Frame 8 must reach the tab's list first, which shows the catalogue is loaded. The
        // store's index is the position of id 8 within the "simple" type's list, not the id
        // itself.
        waitForRow(frames, true, (InnerBorder b) -> b.getId() == 8);
        List<InnerBorder> simple = InnerBorderManager.INSTANCE.getInnerBordersOfType("simple");
        int frame = -1;
        for (int i = 0; i < simple.size(); i++) if (simple.get(i).getId() == 8) frame = i;
        // The store's page for frames is the index of "simple" among the manager's type keys.
        pickInStore(editor, frames, InnerBorderActivity.class,
                java.util.Arrays.asList(InnerBorderManager.INSTANCE.getTypeKeys()).indexOf("simple"), frame);
        awaitValue(8, () -> DraftRepository.INSTANCE.getThemeConfig().getInnerBorder().getId());

        selectEditorTab(editor, R.string.transition);
        RecyclerView transitions = find(editor, TransitionSeriesFragment.class).getView().findViewById(R.id.bottom_recyclerview);
        int row = waitForRow(transitions, true, (TransitionGroup g) -> "sample_fade".equals(g.name));
        // The header makes the row one more than the item's index in getItems().
        TransitionGroup fade = (TransitionGroup) ((BottomSelectAdapter<?, ?>) transitions.getAdapter()).getItems().get(row - 1);
        List<TransitionGroup> basic = DefaultTransitionManager.INSTANCE.getGroupTransitions("basic");
        // basic.indexOf(fade) finds the store's index through equals between the tab's item and
        // the manager's list.
        pickInStore(editor, transitions, TransitionSeriesActivity.class,
                DefaultTransitionManager.INSTANCE.getGroupKeys().indexOf("basic"), basic.indexOf(fade));
        awaitValue(fade, () -> DraftRepository.INSTANCE.getTransitions());

        selectEditorTab(editor, R.string.activity_editor_effect);
        RecyclerView effects = find(editor, ParticlesTabFragment.class).getView().findViewById(R.id.bottom_recyclerview);
        waitForRow(effects, true, (GlobalParticles p) -> "sample_snow".equals(p.name));
        // The snow effect's index within the "hot" type's list is the store index, and that list's
        // object is the value the draft must end up holding.
        List<GlobalParticles> hot = ParticleManager.INSTANCE.getParticlesOfType("hot");
        int snow = -1;
        for (int i = 0; i < hot.size(); i++) if ("sample_snow".equals(hot.get(i).getName())) snow = i;
        pickInStore(editor, effects, ParticleActivity.class, ParticleManager.INSTANCE.getTypeKeys().indexOf("hot"), snow);
        awaitValue(hot.get(snow), () -> DraftRepository.INSTANCE.getThemeConfig().getParticles());
    }

    @Test
    public void transitionPickedOnTheTransitionTabIsTheDraftsSeries() throws Exception {
        EditorActivity editor = openEditorOnThemedPhotoDraft(2);
        selectEditorTab(editor, R.string.transition);
        TransitionSeriesFragment page = find(editor, TransitionSeriesFragment.class);
        assertNotNull(page);
        RecyclerView list = page.getView().findViewById(R.id.bottom_recyclerview);
        // The header row makes position one more than the item's index, so the picked group is
        // read at position - 1.
        int position = waitForRow(list, true, (TransitionGroup g) -> "sample_fade".equals(g.name));
        ShownControls.assertShown(editor);
        TransitionGroup picked = (TransitionGroup) ((BottomSelectAdapter<?, ?>) list.getAdapter()).getItems().get(position - 1);

        row(list, position).performClick();

        awaitValue(picked, () -> DraftRepository.INSTANCE.getTransitions());
        // The saved column must match what TransitionSeriesConverter writes for the same group.
        assertEquals(new TransitionSeriesConverter().convertToDatabaseValue(picked), savedColumn("TRANSITION_SERIES"));
        // the renderer plays it into the second clip
        long ptr = editor.getMediaPreview().getNativePtr();
        // The renderer places the transition on clip 1, the second clip, as the local path of the
        // group's first type. It is polled for up to 60 s because the renderer updates after the
        // draft.
        String expected = picked.getTypes()[0].localPath;
        for (long end = System.currentTimeMillis() + 60_000;
                !expected.equals(ShadowGLshowController.clipTransition(ptr, 1)) && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertEquals(expected, ShadowGLshowController.clipTransition(ptr, 1));
    }

    /** On a one-photo draft there is no place for a transition: the tap only asks for more clips, the series stays. */
    @Test
    public void transitionTapOnAOnePhotoDraftAsksForMoreClips() throws Exception {
        // With one photo there is no gap between clips for a transition.
        EditorActivity editor = openEditorOnThemedPhotoDraft(1);
        selectEditorTab(editor, R.string.transition);
        RecyclerView list = find(editor, TransitionSeriesFragment.class).getView().findViewById(R.id.bottom_recyclerview);
        int position = waitForRow(list, true, (TransitionGroup g) -> "sample_fade".equals(g.name));
        TransitionGroup before = DraftRepository.INSTANCE.getTransitions();

        row(list, position).performClick();
        settle();

        // The toast asks for more clips, no download dialog is showing, and the draft's series
        // stays equal to the one read before the tap.
        assertEquals(editor.getString(R.string.select_more_clips), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.getDownloadAdDialog().isShowing());
        assertEquals(before, DraftRepository.INSTANCE.getTransitions());
    }

    /** Editor on a themed draft -> "frame" tab: the list, once the catalogue's free border 1 is in it. */
    private static RecyclerView frameList(EditorActivity editor) throws InterruptedException {
        selectEditorTab(editor, R.string.activity_editor_frame);
        InnerBorderTabFragment page = find(editor, InnerBorderTabFragment.class);
        assertNotNull(page);
        return page.getView().findViewById(R.id.bottom_recyclerview);
    }

    @Test
    public void framePickedOnTheFrameTabIsTheDraftsInnerBorder() throws Exception {
        RecyclerView list = frameList(openEditorOnThemedPhotoDraft(2));
        // The predicate requires a frame that is not VIP and has id 1.
        int position = waitForRow(list, true, (InnerBorder b) -> !b.isVip() && b.getId() == 1);
        InnerBorder picked = (InnerBorder) ((BottomSelectAdapter<?, ?>) list.getAdapter()).getItems().get(position - 1);

        row(list, position).findViewById(R.id.squareLayout).performClick();

        awaitValue(picked, () -> DraftRepository.INSTANCE.getThemeConfig().getInnerBorder());
        // String.valueOf turns the converter's value into text so it compares with the column that
        // getString reads.
        assertEquals(String.valueOf(new InnerBorderConverter().convertToDatabaseValue(picked)), savedColumn("INNER_BORDER"));
    }

    /** The "none" button takes the frame off the draft; a tap on the frame, now on the device, puts it back at once. */
    @Test
    public void noneTakesTheFrameOffAndTheDownloadedFramePutsItBack() throws Exception {
        EditorActivity editor = openEditorOnThemedPhotoDraft(2);
        RecyclerView list = frameList(editor);
        int position = waitForRow(list, true, (InnerBorder b) -> !b.isVip() && b.getId() == 1);
        InnerBorder picked = (InnerBorder) ((BottomSelectAdapter<?, ?>) list.getAdapter()).getItems().get(position - 1);
        row(list, position).findViewById(R.id.squareLayout).performClick();
        awaitValue(picked, () -> DraftRepository.INSTANCE.getThemeConfig().getInnerBorder());

        find(editor, InnerBorderTabFragment.class).getView().findViewById(R.id.iv_none).performClick();
        // After "none" the draft's border equals InnerBorder.none().
        awaitValue(InnerBorder.none(), () -> DraftRepository.INSTANCE.getThemeConfig().getInnerBorder());

        // The same row's tap again restores the picked frame; the awaitValue below waits until it
        // is the draft's again.
        row(list, position).findViewById(R.id.squareLayout).performClick();
        awaitValue(picked, () -> DraftRepository.INSTANCE.getThemeConfig().getInnerBorder());
    }

    @Test
    public void effectPickedOnTheEffectTabIsTheDraftsParticles() throws Exception {
        EditorActivity editor = openEditorOnThemedPhotoDraft(2);
        selectEditorTab(editor, R.string.activity_editor_effect);
        ParticlesTabFragment page = find(editor, ParticlesTabFragment.class);
        assertNotNull(page);
        RecyclerView list = page.getView().findViewById(R.id.bottom_recyclerview);
        // The predicate requires a free effect named sample_snow; the picked item is then read at
        // position - 1 because of the header.
        int position = waitForRow(list, true, (GlobalParticles p) -> !p.getVip() && "sample_snow".equals(p.name));
        GlobalParticles picked = (GlobalParticles) ((BottomSelectAdapter<?, ?>) list.getAdapter()).getItems().get(position - 1);

        row(list, position).findViewById(R.id.squareLayout).performClick();

        awaitValue(picked, () -> DraftRepository.INSTANCE.getThemeConfig().getParticles());
        // The saved column must match what GlobalParticleConverter writes for the same effect.
        assertEquals(new GlobalParticleConverter().convertToDatabaseValue(picked), savedColumn("GLOBAL_PARTICLES"));
    }
}
