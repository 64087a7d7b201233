package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.fragment.WorkFragment;
import com.prisario.videoeditor.utils.ProjectRepository;
import com.prisario.videoeditor.utils.StoragePaths;
import java.io.File;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import photo.music.video.maker.slideshow.R;

/** My works: an exported video is listed from Home's "my drafts" card on the works tab, and its menu's delete removes it. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** An export's result, saved as the export saves it: a 1 s MP4 at the output path and its row. */
    static ProjectVideo savedWork() throws Exception {
        String path = StoragePaths.getOutputPath();
        new File(path).getParentFile().mkdirs();
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10",
                "-t", "1", "-pix_fmt", "yuv420p", path).inheritIO().start();
        assertEquals(0, p.waitFor());
        ProjectVideo video = new ProjectVideo();
        video.setDuration(1000);
        video.setCreateTime(new Date());
        video.setUpdateTime(new Date());
        video.setPath(path);
        video.setName(new File(path).getName().replace(".mp4", ""));
        ProjectRepository.insertProjectVideo(video);
        return video;
    }

    /** Home -> my drafts: the works tab, listing the saved works. */
    private static WorkFragment worksListing() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.ll_my_drafts).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DraftAndWorkActivity.class.getName(), next.getComponent().getClassName());
        // the latest thing made is a work, so the screen opens on the works tab
        assertEquals(9, next.getIntExtra("to_draft_and_work", -1));
        DraftAndWorkActivity screen = Robolectric.buildActivity(DraftAndWorkActivity.class, next).setup().get();
        settle();
        assertFalse("Data invalid shown", screen.getString(R.string.data_invalid).equals(ShadowToast.getTextOfLatestToast()));

        WorkFragment works = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment) works = (WorkFragment) f;
        }
        assertNotNull(works);
        return works;
    }

    private static RecyclerView.ViewHolder firstRow(WorkFragment works) {
        RecyclerView recycler = works.getView().findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        return row;
    }

    @Test
    public void exportedVideoIsListedAndDeletedFromWorks() throws Exception {
        ProjectVideo video = savedWork();
        WorkFragment works = worksListing();
        String path = video.getPath();
        assertEquals(1, works.getVideoCount());
        RecyclerView.ViewHolder row = firstRow(works);
        assertEquals(video.getName(), ((TextView) row.itemView.findViewById(R.id.text_name)).getText().toString());

        // the row's "more" menu -> delete -> yes
        row.itemView.findViewById(R.id.more).performClick();
        settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.txt_delete).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != menu && confirm.isShowing());
        confirm.findViewById(R.id.yes).performClick();
        settle();

        assertEquals(0, works.getVideoCount());
        assertFalse(path + " deleted", new File(path).exists());
        assertEquals(0, MyApplication.getInstance().getDaoSession().getProjectVideoDao().count());
    }

    /** A tap on a listed work plays it: the player screen opens on its file and shows its controls. */
    @Test
    public void tappedWorkPlaysInThePlayer() throws Exception {
        ProjectVideo video = savedWork();
        WorkFragment works = worksListing();
        firstRow(works).itemView.performClick();
        settle();
        Intent play = shadowOf(works.requireActivity()).getNextStartedActivity();
        assertNotNull("nothing started", play);
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        settle();
        assertFalse("the player closed", player.isFinishing());
        assertEquals(video.getPath(), ((PlayerView) player.findViewById(R.id.player_view)).getPlayer()
                .getCurrentMediaItem().localConfiguration.uri.getPath());
        // its back arrow shows (ShownControls would also name the player library's own video surface, which has a
        // click listener and shows the video, blank here)
        Toolbar bar = player.findViewById(R.id.toolbar);
        View back = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) back = bar.getChildAt(i);
        }
        assertNotNull("no back arrow", back);
        assertTrue(back.isShown() && back.getWidth() > 0 && ((ImageButton) back).getDrawable() != null);
    }

    /** The app's database outlives a test in this class's runs: each test starts with no work. */
    @After
    public void forgetWorks() {
        MyApplication.getInstance().getDaoSession().getProjectVideoDao().deleteAll();
    }

    /** A work whose file was removed outside the app is not listed, and its row is dropped. */
    @Test
    public void workWithoutItsFileIsDropped() throws Exception {
        String gone = StoragePaths.getOutputDir() + "gone.mp4";
        ProjectVideo video = new ProjectVideo();
        video.setCreateTime(new Date());
        video.setUpdateTime(new Date());
        video.setPath(gone);
        video.setName("gone");
        ProjectRepository.insertProjectVideo(video);
        assertEquals(1, MyApplication.getInstance().getDaoSession().getProjectVideoDao().count());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.ll_my_drafts).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // no work is left, so the screen opens on the drafts tab
        assertEquals(10, open.getIntExtra("to_draft_and_work", -1));
        DraftAndWorkActivity screen = Robolectric.buildActivity(DraftAndWorkActivity.class, open).setup().get();
        settle();
        WorkFragment works = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment) works = (WorkFragment) f;
        }
        assertNotNull(works);
        assertTrue(works.getVideos().isEmpty());
        assertEquals(View.VISIBLE, works.getView().findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(0, MyApplication.getInstance().getDaoSession().getProjectVideoDao().count());
    }
}
