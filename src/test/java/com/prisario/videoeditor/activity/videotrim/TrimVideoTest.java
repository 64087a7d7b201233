package com.prisario.videoeditor.activity.videotrim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.media.MediaMetadataRetriever;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import app.dimen.MediaProjections;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import com.prisario.videoeditor.activity.ExportSuccessActivity;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.ShownControls;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import android.os.Environment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import com.prisario.videoeditor.draft.DraftRepository;
import photo.music.video.maker.slideshow.R;

/**
 * Trim: Home's trim button -> video picker -> a video picked (through the system picker, or by a tap on its cell in
 * the picker's grid) -> Next -> trim screen -> the kept range -> export writes a shorter video.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {

    /** The screens a test opened, closed after it so that none of them hears the next test's picks on the bus. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        closeOpened();
    }

    public static void closeOpened() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static double seconds(File video) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                video.getPath()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return Double.parseDouble(line.trim());
    }

    @Test
    public void trimWritesAShorterVideo() throws Exception {
        MediaStoreWithOneVideo.install(64, 64, 4);
        VideoTrimActivity picker = openPicker(R.id.click_trim);
        // the picker builds the clip list itself: it stays open (no "data invalid" bounce back to Home)
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.image_direct).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull(pick);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));
        settle();
        assertEquals(1, picker.getSelectedCount());
        // the kept range, 0 .. 2.5 s of the 4 s video
        assertEquals(2.5, seconds(trim(picker, 0, 2500)), 0.3);
    }

    @Test
    public void aVideoTappedInThePickersGridIsTrimmed() throws Exception {
        MediaStoreWithOneVideo.install(640, 360, 6);
        VideoTrimActivity picker = openPicker(R.id.click_trim);
        tapFirstVideo(picker);
        // 1 s .. 4 s of the 6 s video
        assertEquals(3.0, seconds(trim(picker, 1000, 4000)), 0.3);
    }

    /** Home's trim or crop button: the video picker it opens. */
    public static VideoTrimActivity openPicker(int homeButton) throws Exception {
        // the device's free space (Robolectric's StatFs reports none)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // no draft left from an earlier test's session (the app's own Home releases it when it comes back)
        DraftRepository.INSTANCE.clearDraft();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(home);
        settle();
        home.get().findViewById(homeButton).performClick();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; ) {
            settle();
            for (Intent started; (started = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) next = started;
            }
        }
        assertNotNull(next);
        assertEquals(VideoTrimActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<VideoTrimActivity> picker = Robolectric.buildActivity(VideoTrimActivity.class, next).setup();
        opened.add(picker);
        settle();
        return picker.get();
    }

    /** A tap on the first video's cell in the picker's grid; Next comes on once the clip has flown into the strip. */
    public static void tapFirstVideo(VideoTrimActivity picker) throws Exception {
        RecyclerView grid = picker.findViewById(R.id.media_recycler);
        View cell = null;
        for (long end = System.currentTimeMillis() + 30_000; cell == null && System.currentTimeMillis() < end; ) {
            settle();
            for (int i = 0; cell == null && i < grid.getChildCount(); i++) {
                cell = grid.getChildAt(i).findViewById(R.id.media_img);
            }
        }
        assertNotNull("no video in the picker's grid", cell);
        ShownControls.assertShown(picker);
        cell.performClick();
        View next = picker.findViewById(R.id.button_next);
        for (long end = System.currentTimeMillis() + 30_000; !next.isEnabled() && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertTrue("Next stays off after a tap on a video", next.isEnabled());
        assertEquals(1, picker.getSelectedCount());
    }

    /** Next on the picker, the kept range set on the trim screen, export: the file written. */
    private static File trim(VideoTrimActivity picker, int startMs, int endMs) throws Exception {
        picker.findViewById(R.id.button_next).performClick();
        settle();
        Intent details = shadowOf(picker).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(VideoTrimDetailsActivity.class.getName(), details.getComponent().getClassName());

        ActivityController<VideoTrimDetailsActivity> trimController = Robolectric.buildActivity(VideoTrimDetailsActivity.class, details).setup();
        opened.add(trimController);
        VideoTrimDetailsActivity trim = trimController.get();
        settle();
        ShownControls.assertShown(trim);
        // the kept range as the range bar's handles set it
        for (Fragment f : trim.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoTrimDetailsTrimFragment) {
                ((VideoTrimDetailsTrimFragment) f).applyRange(startMs, endMs);
                // the bar publishes its handles' times when it draws its next frame
                View bar = f.getView().findViewById(R.id.video_trim_view);
                bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        trim.findViewById(R.id.rl_exprot).performClick();
        settle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the export runs ffmpeg in the background and opens the success screen when the file is written
        Intent done = null;
        for (long end = System.currentTimeMillis() + 120_000; done == null && System.currentTimeMillis() < end; ) {
            settle();
            for (Intent started; (started = shadowOf(trim).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) done = started;
            }
        }
        assertNotNull(done);
        assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(trim.getOutputPath(), done.getStringExtra("cut_path"));
        File out = new File(String.valueOf(trim.getOutputPath()));
        assertTrue(out.getPath(), out.length() > 0);
        return out;
    }

    /** The device's media store, holding the one test video (Robolectric has none). */
    public static class MediaStoreWithOneVideo extends ContentProvider {
        public static String path;
        /** the video's picture size and length */
        public static int width = 64, height = 64, seconds = 4;

        /**
         * Grants the media permissions and puts one ffmpeg-made video of the given size and length on the test
         * device: its metadata as the device would read it (Robolectric has no media decoder) and this store.
         */
        public static File install(int videoWidth, int videoHeight, int seconds) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO");
            File video = new File(app.getExternalFilesDir(null), "in.mp4");
            video.getParentFile().mkdirs();
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                    "testsrc=size=" + videoWidth + "x" + videoHeight + ":rate=10", "-f", "lavfi", "-i", "sine=frequency=440",
                    "-t", String.valueOf(seconds), "-shortest", video.getPath()).inheritIO().start();
            assertEquals(0, p.waitFor());
            DataSource source = DataSource.toDataSource(video.getPath());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(videoWidth));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(videoHeight));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            path = video.getPath();
            width = videoWidth;
            height = videoHeight;
            MediaStoreWithOneVideo.seconds = seconds;
            Robolectric.setupContentProvider(MediaStoreWithOneVideo.class, MediaStore.AUTHORITY);
            return video;
        }

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : MediaProjections.VIDEO_PROJECTION;
            MatrixCursor cursor = new MatrixCursor(columns);
            if (!uri.getPath().contains("/video/")) return cursor;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case "_id": row[i] = 1; break;
                    case "_data": row[i] = path; break;
                    case "_size": row[i] = new File(path).length(); break;
                    case "duration": row[i] = seconds * 1000; break;
                    case "mime_type": row[i] = "video/mp4"; break;
                    case "title": case "_display_name": row[i] = "in"; break;
                    case "bucket_id": row[i] = 1; break;
                    case "bucket_display_name": row[i] = "files"; break;
                    case "width": row[i] = width; break;
                    case "height": row[i] = height; break;
                    case "resolution": row[i] = width + "x" + height; break;
                    default: row[i] = 0;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
