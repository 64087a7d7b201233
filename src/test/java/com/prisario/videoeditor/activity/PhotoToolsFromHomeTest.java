/*
 * Drives one flow under Robolectric: Home starts the single-item picker, a photo written to disk
 * is posted on the app bus as an add-clip event so that the picker starts the photo editor, and
 * the editor's save is awaited and its file checked. Each screen starts the next only by intent,
 * so the test reads the started intent from the current activity's shadow and builds the next
 * activity from it by hand. Background work is waited out with settle, which sleeps briefly and
 * then runs the main-looper tasks that are due.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import androidx.viewpager2.widget.ViewPager2;
import com.prisario.photoeditor.activity.PhotoEditActivity;
import com.prisario.videoeditor.Event.AddClipEvent;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.utils.StoragePaths;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import photo.music.video.maker.slideshow.R;
import photoeditor.PhotoEditorLauncher;

/**
 * Home's "edit photo" button: the single-photo picker opens, a tapped photo (posted on the bus as
 * the picker's cell click posts it) opens the photo editor, and its save button writes a JPEG.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoToolsFromHomeTest {

    /**
     * Each round sleeps 20 ms so background threads can post their results, then advances the main
     * looper's clock by 100 ms so posted and delayed tasks run; 30 rounds give about 0.6 s of real
     * time and 3 s of looper time.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void editPhotoFromHomeSavesJpeg() throws Exception {
        // Grants both the granular media-read permissions and the legacy storage ones, so
        // permission checks succeed on either API range.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs create, start and resume; the rounds after it let Home's startup work finish
        // before any button is used.
        settle(30);

        // the photo buttons sit on the second page of Home's function pager
        ((ViewPager2) home.get().findViewById(R.id.functions)).setCurrentItem(1, false);
        settle(10);
        // performClick only records the start, and Robolectric launches nothing itself, so the
        // picker's intent is read from Home's shadow below.
        home.get().findViewById(R.id.click_edit_photo).performClick();
        settle(30);
        Intent picker = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull("no screen started from Home", picker);
        assertEquals(SelectSingleItemActivity.class.getName(), picker.getComponent().getClassName());
        // The picker must be started with the mode extra set to 1; a missing extra reads as the
        // default 0 and fails here.
        assertEquals(1, picker.getIntExtra("mode", 0));

        SelectSingleItemActivity select = Robolectric.buildActivity(SelectSingleItemActivity.class, picker).setup().get();
        settle(30);

        File photo = new File(StoragePaths.photoCaptureDir, "tiny.jpg");
        photo.getParentFile().mkdirs();
        // A solid green 40x30 bitmap gives a known size that the last two asserts compare against
        // the saved file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        MediaEntity entity = new MediaEntity();
        entity.setPath(photo.getPath());
        // Posting the add-clip event straight on the bus reproduces a picker cell's click without
        // laying out the picker's grid.
        AppBus.getInstance().handler(new AddClipEvent(entity, new int[2]));
        settle(30);

        // The picker, not Home, starts the editor, so the editor intent is read from the picker's
        // shadow.
        Intent editorIntent = shadowOf((Activity) select).getNextStartedActivity();
        assertNotNull("picker opened no editor", editorIntent);
        assertEquals(PhotoEditActivity.class.getName(), editorIntent.getComponent().getClassName());
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, editorIntent).setup().get();
        // Runs one settle round at a time until the editor stops loading, giving up after 60 s of
        // wall time, so that save acts on the loaded photo.
        for (long end = System.currentTimeMillis() + 60_000; editor.isLoading() && System.currentTimeMillis() < end; ) settle(1);

        editor.findViewById(R.id.photo_save).performClick();
        // Saving finishes in the background, so the loop waits for the first saved path, again
        // bounded by 60 s; on timeout the assert below reports nothing saved.
        for (long end = System.currentTimeMillis() + 60_000; editor.getSavedPaths().isEmpty() && System.currentTimeMillis() < end; ) settle(1);

        assertTrue("nothing saved", !editor.getSavedPaths().isEmpty());
        File saved = new File(editor.getSavedPaths().get(0));
        assertTrue(saved.getPath(), saved.getName().endsWith(".jpg") && saved.length() > 0);
        // Canonical paths are compared so that symlinks or relative segments cannot make the same
        // folder look different.
        assertEquals(PhotoEditorLauncher.getSaveDir().getCanonicalPath(), saved.getParentFile().getCanonicalPath());
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(saved)) {
            // read must return 3, proving the file holds at least the three header bytes checked
            // below.
            assertEquals(3, in.read(head));
        }
        // a JPEG starts with the SOI marker FF D8 followed by another marker FF
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        assertEquals((byte) 0xFF, head[2]);
        // the editor saved the picked 40x30 photo, not its blank page
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(saved);
        // ImageIO decodes the file on the JVM, apart from Android's decoder; if it cannot read the
        // file it returns null and this line fails with an exception.
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());
    }
}
