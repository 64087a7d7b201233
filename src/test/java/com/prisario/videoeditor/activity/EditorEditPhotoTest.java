/*
 * Drives the editor's edit-photo page under Robolectric, with tests that each start from an editor
 * opened on a draft and then check the clips that DraftRepository.INSTANCE holds afterwards. Jobs
 * that open another screen follow the started activity and act on it. They then settle until it
 * finishes, waiting up to 60 s, and hand its result back to the editor through returnResult, as
 * the system would deliver onActivityResult. Jobs done in place (copy, duration, adjust) act on
 * the page's popups or dialogs and read the draft directly. Several tests also query the renderer,
 * through the preview's GLShowSurfaceView or ShadowGLshowController, to check that the native
 * timeline agrees with the draft.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.example.libvideoglsdk.GLShowSurfaceView;
import nativestubs.ShadowGLshowController;
import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.Event.AddClipEvent;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.videoeditor.activity.edit.AddBlankActivity;
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity;
import com.prisario.videoeditor.activity.videotrim.TrimVideoTest;
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment;
import java.util.Collections;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.fragment.TabAdjustFragment;
import com.prisario.videoeditor.view.editor.curve.CurveView;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import photo.music.video.maker.slideshow.R;

/**
 * The editor's "edit photo" tab (EditPhotoFragment, its tabs from VideoThemeConfig.setupEditTabs), each job from a
 * draft opened from Home's "my drafts": add from the gallery, add blank, duration, adjust, trim, crop, replace, copy,
 * reorder, and delete on the reorder screen. The filter tab is EditorFilterTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorEditPhotoTest {

    /** Editor -> the "edit photo" tab -> the tab of the page with id {@code tabId}. */
    static void clickEditTab(EditorActivity editor, int tabId) throws InterruptedException {
        // Selecting the editor's edit-photo tab first puts EditPhotoFragment on screen, so find
        // can return it and its view holds the inner edit_tabs.
        selectEditorTab(editor, R.string.activity_editor_edit_photo);
        EditPhotoFragment page = find(editor, EditPhotoFragment.class);
        assertNotNull(page);
        TabLayout tabs = page.getView().findViewById(R.id.edit_tabs);
        // Tabs are matched by the id set on each TabLayout.Tab rather than by position, so callers
        // need not know the tab order. The first match is clicked through its view, which is how a
        // user's tap reaches the tab's listener.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getId() == tabId) {
                tabs.getTabAt(i).view.performClick();
                settle();
                return;
            }
        }
        // Reached only when no tab carries tabId, for example when the page's setup did not add
        // that job.
        throw new AssertionError("the edit-photo page has no tab " + tabId);
    }

    /** The finished {@code screen}'s result goes back to the editor, as the system hands it over. */
    private static void returnResult(EditorActivity editor, Activity screen) throws InterruptedException {
        // The screen must have called finish before its result is read, since the result code and
        // intent are only what it set before finishing.
        assertTrue(screen.getClass().getSimpleName() + " did not finish", screen.isFinishing());
        // receiveResult matches the result to the request by the screen's starting intent, so the
        // editor's onActivityResult sees the request code it used.
        shadowOf(editor).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        settle();
    }

    /**
     * The draft's current clip list, read again on each call so assertions see the state after
     * each step.
     */
    private static List<MediaItem> clips() {
        return DraftRepository.INSTANCE.getClips();
    }

    private static View latestPopupContent() {
        // Add, duration and the adjust curve show their choices in a PopupWindow, and the shadow
        // application keeps only the latest one shown, so this is called right after the click
        // that opens the pop.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no pop shown", popup);
        return popup.getContentView();
    }

    @Test
    public void copyDuplicatesTheSelectedClip() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        String path = clips().get(0).getPath();

        // what reaches the thread's end uncaught (the app's handler would end the app)
        List<Throwable> crashes = new java.util.ArrayList<>();
        // Copy can fail on a thread the test does not run on, where the failure would go unseen.
        // Swapping the default handler collects such throwables for the assertion below, and the
        // finally block restores the previous handler so later tests are unaffected.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            clickEditTab(editor, R.id.copy);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }

        // Comparing with an empty list prints any collected throwables when this fails.
        assertEquals(Collections.emptyList(), crashes);
        // One photo copied gives two clips with the same path, so the copy points at the source
        // file instead of a new one.
        assertEquals(2, clips().size());
        assertEquals(path, clips().get(0).getPath());
        assertEquals(path, clips().get(1).getPath());
        // the renderer plays the copy too
        GLShowSurfaceView surface = (GLShowSurfaceView) editor.getMediaPreview().getChildAt(0);
        // The native timeline must count the copy too, not only the draft's list.
        assertEquals(2, surface.nativeTimelineClipCount());
    }

    @Test
    public void cropWritesACroppedFileTheClipThenUses() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        String original = clips().get(0).getPath();

        clickEditTab(editor, R.id.crop);
        CropPhotoActivity crop = follow(editor, CropPhotoActivity.class);
        ShownControls.assertShown(crop);
        crop.findViewById(R.id.btn_ratio_1).performClick(); // IG 1:1
        settle();
        crop.findViewById(R.id.ok_btn).performClick();
        // The crop is written while the loop keeps settling, until the screen finishes or 60 s
        // pass. If it never finishes, returnResult fails with the screen's name.
        for (long end = System.currentTimeMillis() + 60_000; !crop.isFinishing() && System.currentTimeMillis() < end; ) settle();
        returnResult(editor, crop);

        // The clip now points at a new file. Decoding it proves an image was written there, and
        // equal sides prove the 1:1 ratio was applied.
        String cropped = clips().get(0).getPath();
        assertNotEquals(original, cropped);
        Bitmap bitmap = BitmapFactory.decodeFile(cropped);
        assertNotNull("no cropped file at " + cropped, bitmap);
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        // the clip records the cropped file's size
        assertEquals(bitmap.getWidth(), clips().get(0).getWidth());
        assertEquals(bitmap.getHeight(), clips().get(0).getHeight());
    }

    @Test
    public void reorderMovesTheClips() throws Exception {
        // Two colours give a draft of two photos, the least a reorder can show.
        EditorActivity editor = openEditorOnPhotoDraft(Color.YELLOW, Color.BLUE);
        String first = clips().get(0).getPath();
        String second = clips().get(1).getPath();

        clickEditTab(editor, R.id.reorder);
        ReorderActivity reorder = follow(editor, ReorderActivity.class);
        ShownControls.assertShown(reorder);
        RecyclerView list = reorder.findViewById(R.id.recycler);
        row(list, 0);
        // a drag of the first clip onto the second, as the list's drag helper reports it
        com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter adapter =
                (com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter) list.getAdapter();
        // onItemMove(0, 1) followed by onMoveFinished is the pair of calls the drag helper makes.
        // For clips [A, B] this gives [B, A], which the asserts check only after agree_save and
        // the returned result.
        adapter.onItemMove(0, 1);
        adapter.onMoveFinished();
        settle();
        shadowOf(reorder).clickMenuItem(R.id.agree_save);
        settle();
        returnResult(editor, reorder);

        assertEquals(2, clips().size());
        assertEquals(second, clips().get(0).getPath());
        assertEquals(first, clips().get(1).getPath());
    }

    @Test
    public void deleteOnTheReorderScreenRemovesTheClip() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft(Color.YELLOW, Color.BLUE);
        String first = clips().get(0).getPath();

        clickEditTab(editor, R.id.reorder);
        ReorderActivity reorder = follow(editor, ReorderActivity.class);
        // The delete button of row 1 removes the second clip, so once saved only the first clip's
        // path remains.
        row(reorder.findViewById(R.id.recycler), 1).findViewById(R.id.img_delete).performClick();
        settle();
        shadowOf(reorder).clickMenuItem(R.id.agree_save);
        settle();
        returnResult(editor, reorder);

        assertEquals(1, clips().size());
        assertEquals(first, clips().get(0).getPath());
    }

    /** The reorder screen keeps at least one clip: deleting the only one is refused. */
    @Test
    public void theOnlyClipCannotBeDeleted() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        String path = clips().get(0).getPath();

        clickEditTab(editor, R.id.reorder);
        ReorderActivity reorder = follow(editor, ReorderActivity.class);
        row(reorder.findViewById(R.id.recycler), 0).findViewById(R.id.img_delete).performClick();
        settle();
        // Save is still clicked and the result returned, so the asserts show the refusal did not
        // reach the draft. The toast's text names the rule that stopped it.
        shadowOf(reorder).clickMenuItem(R.id.agree_save);
        settle();
        returnResult(editor, reorder);

        assertEquals(reorder.getString(R.string.save_at_least_one_clip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, clips().size());
        assertEquals(path, clips().get(0).getPath());
    }

    @Test
    public void addBlankAddsAColourClip() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();

        // The add tab's id comes from appcompat's R, not the app's. Its pop offers the gallery and
        // blank choices.
        clickEditTab(editor, androidx.appcompat.R.id.add);
        latestPopupContent().findViewById(R.id.ll_blank).performClick();
        settle();
        AddBlankActivity blank = follow(editor, AddBlankActivity.class);
        ShownControls.assertShown(blank);
        blank.findViewById(R.id.rl_ok).performClick();
        for (long end = System.currentTimeMillis() + 60_000; !blank.isFinishing() && System.currentTimeMillis() < end; ) settle();
        returnResult(editor, blank);

        assertEquals(2, clips().size());
        String photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "editor_photo.jpg").getPath();
        // The blank clip's position is not assumed: whichever clip is not editor_photo.jpg in the
        // files dir is the one added, and it must decode as an image.
        MediaItem added = clips().get(0).getPath().equals(photo) ? clips().get(1) : clips().get(0);
        assertNotNull("no blank picture at " + added.getPath(), BitmapFactory.decodeFile(added.getPath()));
    }

    @Test
    public void durationTypedInThePopIsStoredOnTheClip() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();

        clickEditTab(editor, R.id.duration);
        View pop = latestPopupContent();
        pop.findViewById(R.id.iv_edit_label).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("3.5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        pop.findViewById(R.id.tv_ok).performClick();
        settle();

        assertEquals(3500L, clips().get(0).getDuration());
    }

    /** A typed duration under 0.2 s is refused with the pop's message: the clip and the renderer keep theirs. */
    @Test
    public void durationUnderTheMinimumIsRefusedWithItsMessage() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        long ptr = editor.getMediaPreview().getNativePtr();
        // The renderer's duration for clip 0 is read first, so both the native timeline and the
        // draft can be shown to keep it.
        long before = ShadowGLshowController.clipDuration(ptr, 0);

        clickEditTab(editor, R.id.duration);
        View pop = latestPopupContent();
        pop.findViewById(R.id.iv_edit_label).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("0.1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's positive button rejects 0.1 with duration_tip formatted with MAX_DURATION.
        // tv_ok is still clicked afterwards, to show that confirming the pop does not apply a
        // value either.
        assertEquals(editor.getString(R.string.duration_tip, app.config.AppConstants.MAX_DURATION),
                ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.tv_ok).performClick();
        settle();

        assertEquals(before, ShadowGLshowController.clipDuration(ptr, 0));
        assertEquals(before, clips().get(0).getDuration());
    }

    @Test
    public void addFromTheGalleryAddsThePickedPhotos() throws Exception {
        MediaEntity[] photos = MakeSlideshowTest.makePhotos();
        EditorActivity editor = openEditorOnPhotoDraft();
        MySeekbar timeline = editor.findViewById(R.id.my_seekbar);
        // The timeline's total time before the add is the baseline for the growth check at the
        // end.
        long before = timeline.getTotalTime();

        clickEditTab(editor, androidx.appcompat.R.id.add);
        latestPopupContent().findViewById(R.id.ll_gallery).performClick();
        settle();
        SelectClipActivity picker = follow(editor, SelectClipActivity.class);
        // The event goes to AppBus directly, the way a photo cell's click posts it, so no gallery
        // row needs to be found. The int pair is passed as given.
        AppBus.getInstance().handler(new AddClipEvent(photos[0], new int[]{10, 10})); // as a photo cell's click posts it
        settle();
        picker.findViewById(R.id.button_next).performClick();
        for (long end = System.currentTimeMillis() + 60_000; !picker.isFinishing() && System.currentTimeMillis() < end; ) settle();

        returnResult(editor, picker);

        assertEquals(2, clips().size());
        // Either position is accepted, since the test does not fix where the added photo lands.
        assertTrue(clips().get(0).getPath().equals(photos[0].path) || clips().get(1).getPath().equals(photos[0].path));
        // the preview's renderer plays both, and the timeline grows by the added photo
        GLShowSurfaceView surface = (GLShowSurfaceView) editor.getMediaPreview().getChildAt(0);
        // Both the renderer's clip count and the timeline's total time must grow, not only the
        // draft's list.
        assertEquals(2, surface.nativeTimelineClipCount());
        assertTrue(timeline.getTotalTime() > before);
    }

    @Test
    public void replaceSwapsTheClipForThePickedPhoto() throws Exception {
        MediaEntity[] photos = MakeSlideshowTest.makePhotos();
        EditorActivity editor = openEditorOnPhotoDraft();

        clickEditTab(editor, R.id.replace);
        SelectSingleItemActivity picker = follow(editor, SelectSingleItemActivity.class);
        // Here there is no wait loop: returnResult asserts that the single-item picker has already
        // finished once the event is handled.
        AppBus.getInstance().handler(new AddClipEvent(photos[1], new int[]{10, 10})); // as a photo cell's click posts it
        settle();
        returnResult(editor, picker);

        // Replace keeps the count at one and swaps the path for the picked photo's.
        assertEquals(1, clips().size());
        assertEquals(photos[1].path, clips().get(0).getPath());
    }

    @Test
    public void adjustCurveDrawnIsStoredOnTheSelectedClip() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft(Color.YELLOW, Color.BLUE);
        // Clip 1's curve starts as default, so a non-default curve afterwards can only come from
        // the touches below.
        assertTrue(DraftRepository.INSTANCE.getAdjustCurve(1).isDefault());

        selectEditorTab(editor, R.string.activity_editor_edit_photo);
        // Clicking row 1 of the page's clip strip selects the second clip. The asserts at the end
        // check that only that clip's curve changed and clip 0's stayed default.
        row(find(editor, EditPhotoFragment.class).getView().findViewById(R.id.bottom_recyclerview), 1).performClick();
        settle();
        clickEditTab(editor, R.id.adjust);
        TabAdjustFragment adjust = find(editor, TabAdjustFragment.class);
        assertNotNull("the adjust tab did not open", adjust);
        row(adjust.getView().findViewById(R.id.recyclerview), 0).performClick(); // the curve
        settle();
        CurveView curve = latestPopupContent().findViewById(R.id.curveView);
        // The curve is measured and laid out by hand at 256 by 256, so the touch coordinates below
        // fall in a known area.
        curve.measure(View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY));
        curve.layout(0, 0, 256, 256);
        // a point pressed above the middle of the straight curve lifts it
        curve.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 128, 60, 0));
        curve.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 128, 60, 0));
        settle();

        assertFalse(DraftRepository.INSTANCE.getAdjustCurve(1).isDefault());
        assertTrue(DraftRepository.INSTANCE.getAdjustCurve(0).isDefault());
    }

    @Test
    public void trimKeepsTheRangeSetOnTheTrimScreen() throws Exception {
        // The MediaStore gets one 64 by 64, 4 s video, matching the width, height and 4000 ms set
        // on the item below.
        File video = TrimVideoTest.MediaStoreWithOneVideo.install(64, 64, 4);
        // the device's free space (Robolectric's StatFs reports none)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        VideoMediaItem item = new VideoMediaItem();
        item.setPath(video.getPath());
        item.setWidth(64);
        item.setHeight(64);
        item.setDuration(4000);
        EditorActivity editor = openEditorOnDraft(Collections.<MediaItem>singletonList(item));

        clickEditTab(editor, R.id.trim);
        EditClipTrimActivity trim = follow(editor, EditClipTrimActivity.class);
        VideoTrimDetailsTrimFragment bar = find(trim, VideoTrimDetailsTrimFragment.class);
        assertNotNull("the trim screen shows no trim bar", bar);
        // Keeping 1000 to 4000 ms leaves 3000 ms, the duration the asserts below expect.
        bar.applyRange(1000, 4000); // the kept range, 1 s .. 4 s, as the bar's handles set it
        // the bar publishes its handles' times when it draws its next frame
        View barView = bar.getView().findViewById(R.id.video_trim_view);
        // Drawing the bar once into an off-screen ARGB_8888 bitmap produces that frame without a
        // real display.
        barView.draw(new Canvas(Bitmap.createBitmap(barView.getWidth(), barView.getHeight(), Bitmap.Config.ARGB_8888)));
        trim.findViewById(R.id.rl_ok).performClick();
        // The loop settles until the trim screen finishes, for up to 60 s, because the cut file is
        // written in the background.
        for (long end = System.currentTimeMillis() + 60_000; !trim.isFinishing() && System.currentTimeMillis() < end; ) settle(); // ffmpeg cuts the file in the background
        returnResult(editor, trim);

        // The cut interval keeps both ends as set, and the clip's duration becomes their
        // difference: 4000 - 1000 = 3000.
        assertNotNull("the clip got no trimmed range", clips().get(0).getVideoCutInterval());
        assertEquals(1000, clips().get(0).getVideoCutInterval().getStartDuration());
        assertEquals(4000, clips().get(0).getVideoCutInterval().getEndDuration());
        // the clip lasts the kept 3 s, in the draft and the renderer
        assertEquals(3000L, clips().get(0).getDuration());
        long ptr = editor.getMediaPreview().getNativePtr();
        // The renderer can take the new length later than the draft, so this loop polls clip 0's
        // native duration for up to 60 s before the final check.
        for (long end = System.currentTimeMillis() + 60_000;
                ShadowGLshowController.clipDuration(ptr, 0) != 3000L && System.currentTimeMillis() < end; ) settle();
        assertEquals(3000L, ShadowGLshowController.clipDuration(ptr, 0));
    }
}
