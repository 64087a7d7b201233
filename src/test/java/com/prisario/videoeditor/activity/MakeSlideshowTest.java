/*
 * Builds the slideshow flow under Robolectric. makePhotos writes two small solid-colour JPEGs into
 * the app's external Pictures folder and returns matching MediaEntity records, and
 * openEditorControllerOn carries them from Home through the clip picker to the editor. The picker
 * is fed by posting AddClipEvent straight to AppBus rather than by tapping cells. followController
 * handles the hand-off at every step: it waits for the next started intent, checks its target and
 * builds that activity. HomeTest reuses makePhotos.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.Event.AddClipEvent;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.fragment.SelectMediaFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import photo.music.video.maker.slideshow.R;

/**
 * Make a slideshow: Home's create button opens the clip picker; two photos picked there (as a photo cell's click posts
 * them) and Next open the editor on a draft holding the two clips.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeSlideshowTest {

    /**
     * Thirty rounds of a 20 ms sleep and 100 ms of looper time, 3 seconds of looper time in all;
     * an interrupt propagates as InterruptedException.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Returns just the activity from followController's controller.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        return followController(from, type).get();
    }

    /** The same, keeping the screen's controller (its lifecycle: left for another screen and back). */
    static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> type)
            throws InterruptedException {
        Intent next;
        // the screen may start the next one from background work: wait for it up to a deadline
        for (long end = System.currentTimeMillis() + 60_000; ; settle()) {
            // The empty body drops componentless intents; the loop ends with a real intent or with
            // null once the queue is empty.
            while ((next = shadowOf(from).getNextStartedActivity()) != null && next.getComponent() == null) {
                // a runtime-permission request (notifications) goes to the system, not to a screen
            }
            // Stops at the first real intent or after 60 seconds; the settle in the loop's update
            // runs only between polls, never after the break.
            if (next != null || System.currentTimeMillis() >= end) break;
        }
        // A null here means no screen was started within the deadline.
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the controller returned
        // holds a resumed activity, ready for later lifecycle calls.
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        settle();
        return controller;
    }

    /** Two small photos in the app's pictures folder, as the gallery lists them. */
    public static MediaEntity[] makePhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the picker and the screens after it already hold the media and
        // notification permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        File dir = app.getExternalFilesDir("Pictures");
        // mkdirs ensures the folder exists before the files are written into it.
        dir.mkdirs();
        MediaEntity[] photos = new MediaEntity[2];
        // Red for the first photo and blue for the second, so the two files differ.
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            File file = new File(dir, "photo" + i + ".jpg");
            // 64 by 48 pixels, matching the width and height set on the entity below.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            MediaEntity entity = new MediaEntity();
            // Ids start at 1: photo0 gets id 1 and photo1 gets id 2.
            entity.id = i + 1;
            entity.type = MediaEntity.TYPE_IMAGE;
            entity.path = file.getPath();
            entity.title = file.getName();
            entity.mimeType = "image/jpeg";
            // Stored as text: the file's length in bytes.
            entity.size = String.valueOf(file.length());
            entity.width = 64;
            entity.height = 48;
            entity.dateModify = file.lastModified();
            // dateModify keeps milliseconds while dateAdd is in seconds; a file modified at
            // 1,700,000,000,000 ms gets dateAdd 1,700,000,000.
            entity.dateAdd = file.lastModified() / 1000;
            photos[i] = entity;
        }
        return photos;
    }

    /** Home's create button, the photos picked (as a photo cell's click posts them), Next: the editor. */
    static EditorActivity openEditorOn(MediaEntity[] photos) throws Exception {
        return openEditorControllerOn(photos).get();
    }

    /** The same, keeping the editor's controller. */
    static ActivityController<EditorActivity> openEditorControllerOn(MediaEntity[] photos) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.click_create).performClick();
        settle();

        SelectClipActivity picker = follow(home, SelectClipActivity.class);
        ShownControls.assertShown(picker);
        for (MediaEntity photo : photos) {
            // Each photo goes straight to AppBus's handler, with a settle after each so the picker
            // takes them in order.
            AppBus.getInstance().handler(new AddClipEvent(photo, new int[]{10, 10}));
            settle();
        }
        ShownControls.assertShown(picker);
        // Next starts the editor; followController waits for that start, which may come from
        // background work.
        picker.findViewById(R.id.button_next).performClick();
        settle();
        return followController(picker, EditorActivity.class);
    }

    @Test
    public void twoPhotosPickedOpenTheEditorOnTheirDraft() throws Exception {
        MediaEntity[] photos = makePhotos();
        EditorActivity editor = openEditorOn(photos);
        assertFalse("the editor closed on its draft", editor.isFinishing());
        // The editor opened on DraftRepository's draft, whose clips keep the pick order: the red
        // photo first, then the blue one.
        assertEquals(2, DraftRepository.INSTANCE.getClipCount());
        assertEquals(photos[0].path, DraftRepository.INSTANCE.getClipAt(0).getPath());
        assertEquals(photos[1].path, DraftRepository.INSTANCE.getClipAt(1).getPath());
    }

    @Test
    public void aLongPressOnAPickedClipInTheStripKeepsThePickerOpen() throws Exception {
        MediaEntity[] photos = makePhotos();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.click_create).performClick();
        ActivityController<SelectClipActivity> controller = followController(home, SelectClipActivity.class);
        SelectClipActivity picker = controller.get();
        AppBus.getInstance().handler(new AddClipEvent(photos[0], new int[]{10, 10}));
        settle();
        // Position 0 of the strip must hold the photo just posted; null means it was never added
        // or never laid out.
        RecyclerView.ViewHolder clip = picker.getBinding().clipRecycler.findViewHolderForAdapterPosition(0);
        assertNotNull("the picked photo is in the strip", clip);
        clip.itemView.performLongClick(); // the press that starts a drag, with a short vibration
        settle();
        assertFalse("the picker closed", picker.isFinishing());
        controller.pause().stop().destroy(); // off the bus: later picks reach only their own picker
    }

    @Test
    public void thePermissionCardAsksTheSystemBeforeSendingToSettings() throws Exception {
        makePhotos();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.click_create).performClick();
        ActivityController<SelectClipActivity> controller = followController(home, SelectClipActivity.class);
        // the video permission is taken away in the device's settings; the picker comes back
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // recreate() rebuilds the picker under the denied permission; controller.get() then
        // returns the new instance.
        controller.recreate();
        settle();
        SelectClipActivity picker = controller.get();
        View card = null;
        // The card is taken from the SelectMediaFragment's view; if several such fragments exist,
        // the last one's card is used.
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof SelectMediaFragment) card = page.requireView().findViewById(R.id.cv_pemission);
        }
        assertNotNull("the picker's media page", card);
        assertEquals("the permission card shows", View.VISIBLE, card.getVisibility());
        card.performClick();
        settle();
        // The card's click must end in a runtime permission request that includes
        // READ_MEDIA_VIDEO.
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertNotNull("the system was asked for the permissions", request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_VIDEO));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : dialog.findViewById(R.id.dialog_message);
        // The check fails only when a dialog is showing and its message is the gallery-permission
        // title.
        assertFalse("no dialog leading to the app's settings", dialog != null && dialog.isShowing() && title != null
                && picker.getString(R.string.permission_gallery_title).contentEquals(title.getText()));
    }
}
