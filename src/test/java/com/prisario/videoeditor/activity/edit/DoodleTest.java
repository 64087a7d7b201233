/*
 * Tests the doodle feature on a real draft. A one-photo draft is saved through DraftRepository,
 * cleared, reopened the way "my drafts" opens it, and then the doodle page and its drawing page
 * are started from recorded intents. openDrawingPage fills the doodle and forResult fields, and
 * the first case needs them to feed the drawing page's result back to the doodle page. The drawn
 * file's path is then checked in three places: the repository's in-memory items, the database rows
 * for the project id, and the shared-preferences list keyed by prefix plus project id.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.videoeditor.activity.ShownControls;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.BitmapStickerItemInfo;
import com.prisario.videoeditor.entity.localRepository.DoodleItemData;
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.sticker.StickerView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import photo.music.video.maker.slideshow.R;

/** Doodle: on an open draft, "add" draws a stroke over the frame, and save puts the drawing into the draft. */
@RunWith(RobolectricTestRunner.class)
public class DoodleTest {

    /**
     * Thirty rounds of a 20 ms real sleep plus 100 ms of main-looper time per call.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * The event's down time and event time are both the current uptime, with meta state 0.
     * Dispatch is synchronous, so the event can be recycled right after it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Set by openDrawingPage and used by the first case to query the rows and preference list that
     * belong to this draft.
     */
    private String projectId;
    private EditDoodleActivity doodle;
    /**
     * The drawing page's start request, kept so receiveResult can answer that exact intent.
     */
    private ShadowActivity.IntentForResult forResult;

    /** A saved one-photo draft opened as "my drafts" opens it, its doodle page, and "add" on it. */
    private EditAddDoodleActivity openDrawingPage() throws Exception {
        // a one-photo draft, written the way the editor writes it, then opened as "my drafts" opens it
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doodle_photo.jpg");
        // A 32×24 solid blue picture saved as JPEG at quality 80, and the item's width and height
        // are set to match.
        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        PhotoMediaItem item = new PhotoMediaItem();
        item.setPath(photo.getPath());
        item.setWidth(32);
        item.setHeight(24);
        DraftRepository.INSTANCE.cloneMediaItems(Collections.<MediaItem>singletonList(item));
        // runBlocking lets Java call the suspending saveDraft; the lambda passes the continuation
        // through.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.saveDraft(cont));
        projectId = DraftRepository.INSTANCE.getProjectId();
        assertNotNull(projectId);
        // Clearing and then switching back makes the pages work on the draft as loaded from
        // storage, not on the in-memory copy. The assertion message is the load result's string,
        // so a failure shows which result came back.
        DraftRepository.INSTANCE.clearDraft();
        Object opened = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DraftRepository.INSTANCE.switchToDraft(projectId, cont));
        assertTrue(String.valueOf(opened), opened instanceof DraftRepository.LoadResult.Success);
        assertEquals(projectId, DraftRepository.INSTANCE.getProjectId());

        // The intent comes from the activity's own contract with a default MediaConfig.
        Intent open = new EditDoodleActivity.EditDoodleContract()
                .createIntent(RuntimeEnvironment.getApplication(), new MediaConfig());
        doodle = Robolectric.buildActivity(EditDoodleActivity.class, open).setup().get();
        settle();
        // the page stays on the opened draft
        assertTrue(String.valueOf(shadowOf(doodle).peekNextStartedActivity()), !doodle.isFinishing());
        ShownControls.assertShown(doodle);

        // "add" opens the drawing page over the current frame
        doodle.findViewById(R.id.add_btn).performClick();
        settle();
        // This takes the recorded request for the drawing page and keeps it in forResult.
        forResult = shadowOf(doodle).getNextStartedActivityForResult();
        assertNotNull(forResult);
        assertEquals(EditAddDoodleActivity.class.getName(), forResult.intent.getComponent().getClassName());
        EditAddDoodleActivity draw = Robolectric.buildActivity(EditAddDoodleActivity.class, forResult.intent).setup().get();
        settle();
        ShownControls.assertShown(draw);
        return draw;
    }

    /** One stroke across the middle of the drawing. */
    private static void drawStroke(EditAddDoodleActivity draw) {
        // The drawing surface is the first child of rl_doodle, and setup must have laid it out to
        // a size above zero.
        View canvas = ((ViewGroup) draw.findViewById(R.id.rl_doodle)).getChildAt(0);
        assertTrue(canvas.getWidth() > 0 && canvas.getHeight() > 0);
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        // A horizontal stroke at half height, from 20% to 80% of the width; on a 1000×500 canvas
        // it goes from (200,250) through (500,250) to (800,250).
        touch(canvas, MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.5f);
        touch(canvas, MotionEvent.ACTION_MOVE, w * 0.5f, h * 0.5f);
        touch(canvas, MotionEvent.ACTION_UP, w * 0.8f, h * 0.5f);
    }

    @Test
    public void drawnDoodleIsSavedWithTheDraft() throws Exception {
        EditAddDoodleActivity draw = openDrawingPage();

        // one stroke across the picture with the default (white) pen, then save
        drawStroke(draw);
        // The save menu action is invoked directly with a RoboMenuItem that carries its id.
        draw.onOptionsItemSelected(new RoboMenuItem(R.id.agree_save));
        settle();
        assertTrue(draw.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        Intent drawn = shadowOf(draw).getResultIntent();
        // This path must match the repository item, the database row and the preference entry
        // checked below.
        String path = drawn.getStringExtra("doodle_bitmap_path");
        assertNotNull(path);

        // back on the doodle page: the drawing is placed, and save writes it into the draft
        shadowOf(doodle).receiveResult(forResult.intent, Activity.RESULT_OK, drawn);
        settle();
        assertEquals(1, ((StickerView) doodle.findViewById(R.id.stickerview)).getStickerCount());
        doodle.onOptionsItemSelected(new RoboMenuItem(R.id.agree_save));
        // Saving may finish after background work, so this polls for up to 60 s until the page
        // finishes.
        for (long end = System.currentTimeMillis() + 60_000; !doodle.isFinishing() && System.currentTimeMillis() < end; ) settle();
        assertTrue(doodle.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(doodle).getResultCode());

        List<DoodleItem> doodles = DraftRepository.INSTANCE.getDoodleItems();
        assertEquals(1, doodles.size());
        assertEquals(WaterMarkType.PICTURE, doodles.get(0).getWaterMarkType());
        assertEquals(path, doodles.get(0).getDoodleSrcPath());
        // The database rows are selected by the draft's project id.
        List<DoodleItemData> rows = MyApplication.getInstance().getDaoSession().getDoodleItemDataDao().queryBuilder()
                .where(DoodleItemDataDao.Properties.ProjectId.eq(projectId)).list();
        assertEquals(1, rows.size());
        assertEquals(path, rows.get(0).getDoodleSrcPath());
        // The preference key is the fixed prefix followed by the project id.
        List<?> files = SharedPreferencesUtil.getList("save_local_bitmap_doodle" + projectId, BitmapStickerItemInfo.class);
        assertEquals(1, files.size());
        assertEquals(path, ((BitmapStickerItemInfo) files.get(0)).getPath());

        // the file is the saved picture
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    /** A stroke taken back with undo leaves nothing to save: the drawing page closes without a drawing. */
    @Test
    public void undoneStrokeIsNotSaved() throws Exception {
        EditAddDoodleActivity draw = openDrawingPage();
        drawStroke(draw);
        // Undo is enabled after the one stroke and disabled once that stroke is taken back.
        assertTrue(draw.findViewById(R.id.img_undo).isEnabled());
        draw.findViewById(R.id.ll_undo).performClick();
        assertTrue(!draw.findViewById(R.id.img_undo).isEnabled());
        draw.onOptionsItemSelected(new RoboMenuItem(R.id.agree_save));
        settle();
        assertTrue(draw.isFinishing());
        Intent result = shadowOf(draw).getResultIntent();
        // Both a missing result intent and an intent without the path count as no drawing.
        assertTrue(result == null || result.getStringExtra("doodle_bitmap_path") == null);
    }
}
