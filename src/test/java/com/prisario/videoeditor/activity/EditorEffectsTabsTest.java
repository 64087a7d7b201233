package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import androidx.recyclerview.widget.RecyclerView;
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
import org.robolectric.RobolectricTestRunner;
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
        File folder = Files.createTempDirectory("content").toFile();
        server = ContentServer.start(folder, 0);
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The device is online: its active network reports internet access (downloads check it). */
    @Before
    public void online() {
        MaterialCentreTest.online();
    }

    /** The tab's list, once the catalogue has filled it with an item that {@code which} accepts: that item's row. */
    private static <T> int waitForRow(RecyclerView list, boolean header, Predicate<T> which) throws InterruptedException {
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
        for (long end = System.currentTimeMillis() + 120_000; !expected.equals(value.get()) && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertEquals(expected, value.get());
    }

    /** Writes the draft as the app does and reads {@code column} of its project row. */
    private static String savedColumn(String column) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.saveDraft(cont));
        try (Cursor c = MyApplication.getInstance().getDaoSession().getDatabase().rawQuery(
                "SELECT " + column + " FROM PROJECT WHERE PROJECT_ID = ?",
                new String[]{DraftRepository.INSTANCE.getProjectId()})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void transitionPickedOnTheTransitionTabIsTheDraftsSeries() throws Exception {
        EditorActivity editor = openEditorOnThemedPhotoDraft(2);
        selectEditorTab(editor, R.string.transition);
        TransitionSeriesFragment page = find(editor, TransitionSeriesFragment.class);
        assertNotNull(page);
        RecyclerView list = page.getView().findViewById(R.id.bottom_recyclerview);
        int position = waitForRow(list, false, (TransitionGroup g) -> "sample_fade".equals(g.name));
        ShownControls.assertShown(editor);
        TransitionGroup picked = (TransitionGroup) ((BottomSelectAdapter<?, ?>) list.getAdapter()).getItems().get(position);

        row(list, position).performClick();

        awaitValue(picked, () -> DraftRepository.INSTANCE.getTransitions());
        assertEquals(new TransitionSeriesConverter().convertToDatabaseValue(picked), savedColumn("TRANSITION_SERIES"));
        // the renderer plays it into the second clip
        long ptr = editor.getMediaPreview().getNativePtr();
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
        EditorActivity editor = openEditorOnThemedPhotoDraft(1);
        selectEditorTab(editor, R.string.transition);
        RecyclerView list = find(editor, TransitionSeriesFragment.class).getView().findViewById(R.id.bottom_recyclerview);
        int position = waitForRow(list, false, (TransitionGroup g) -> "sample_fade".equals(g.name));
        TransitionGroup before = DraftRepository.INSTANCE.getTransitions();

        row(list, position).performClick();
        settle();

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
        int position = waitForRow(list, true, (InnerBorder b) -> !b.isVip() && b.getId() == 1);
        InnerBorder picked = (InnerBorder) ((BottomSelectAdapter<?, ?>) list.getAdapter()).getItems().get(position - 1);

        row(list, position).findViewById(R.id.squareLayout).performClick();

        awaitValue(picked, () -> DraftRepository.INSTANCE.getThemeConfig().getInnerBorder());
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
        awaitValue(InnerBorder.none(), () -> DraftRepository.INSTANCE.getThemeConfig().getInnerBorder());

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
        int position = waitForRow(list, true, (GlobalParticles p) -> !p.getVip() && "sample_snow".equals(p.name));
        GlobalParticles picked = (GlobalParticles) ((BottomSelectAdapter<?, ?>) list.getAdapter()).getItems().get(position - 1);

        row(list, position).findViewById(R.id.squareLayout).performClick();

        awaitValue(picked, () -> DraftRepository.INSTANCE.getThemeConfig().getParticles());
        assertEquals(new GlobalParticleConverter().convertToDatabaseValue(picked), savedColumn("GLOBAL_PARTICLES"));
    }
}
