package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.prisario.videoeditor.activity.ServedContent;
import com.prisario.videoeditor.Event.AddClipEvent;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.activity.MakeSlideshowTest;
import com.prisario.videoeditor.activity.ShownControls;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.entity.MediaEntity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import photo.music.video.maker.slideshow.R;
import photoeditor.PhotoEditorLauncher;

/**
 * Home's photo tools, each from its button through the picker to its editor screen, whose save writes an image
 * into the editor's save folder: freestyle (a square canvas), stitch (the photos one under the other) and poster
 * (a portrait template holding the photo picked in the editor's own picker); stitch's direction button joins the
 * photos side by side instead. Collage goes the same way as freestyle with another value (CollageSaveTest saves
 * it); edit photo is PhotoToolsFromHomeTest; multi-fit (edit_photo 4) has no button on Home.
 * A frame (or poster template) picked on a tool's pages under its preview is downloaded from the content
 * server and lies over the saved picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoToolSavesTest {

    /** The screens a test opened, closed after it so that none of them hears the next test's picks on the bus. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    @ClassRule
    public static final ServedContent server = new ServedContent();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The screen last started from an activity (a permission request, with no component, is passed over). */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) throws InterruptedException {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null && next.getComponent() == null) {
            // a runtime-permission request goes to the system, not to a screen
        }
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        opened.add(controller);
        settle(30);
        return controller;
    }

    /** Two 64x48 JPEGs on the device, in the media store as the gallery lists them; the media permissions given. */
    private static MediaEntity[] installPhotos() throws Exception {
        MediaEntity[] photos = MakeSlideshowTest.makePhotos();
        MediaStoreWithPhotos.paths.clear();
        for (MediaEntity photo : photos) MediaStoreWithPhotos.paths.add(photo.path);
        Robolectric.setupContentProvider(MediaStoreWithPhotos.class, MediaStore.AUTHORITY);
        return photos;
    }

    /** Home, with the given page of its function pager shown (the photo tools lie on the second and third). */
    private static MainActivity openHome(int page) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        MainActivity home = controller.get();
        settle(30);
        ((ViewPager2) home.findViewById(R.id.functions)).setCurrentItem(page, false);
        settle(10);
        return home;
    }

    /** Home's button, the clip picker, the photos picked (as a photo cell's click posts them), Next: the editor. */
    private static <T extends PhotoComposeActivity> T openThroughPicker(int page, int button, Class<T> editor) throws Exception {
        MediaEntity[] photos = installPhotos();
        MainActivity home = openHome(page);
        home.findViewById(button).performClick();
        settle(30);
        SelectClipActivity picker = follow(home, SelectClipActivity.class).get();
        for (MediaEntity photo : photos) {
            AppBus.getInstance().handler(new AddClipEvent(photo, new int[]{10, 10}));
            settle(10);
        }
        picker.findViewById(R.id.button_next).performClick();
        settle(30);
        return follow(picker, editor).get();
    }

    /** The editor's save button; the one image it wrote, checked to lie in the editor's save folder. */
    private static BufferedImage saveAndRead(PhotoComposeActivity editor) throws Exception {
        for (long end = System.currentTimeMillis() + 60_000; editor.isLoading() && System.currentTimeMillis() < end; ) settle(1);
        assertFalse("the editor closed", editor.isFinishing());
        Intent before = shadowOf(editor).getResultIntent();
        editor.findViewById(R.id.photo_save).performClick();
        // each save hands a new result back
        for (long end = System.currentTimeMillis() + 60_000; shadowOf(editor).getResultIntent() == before
                && System.currentTimeMillis() < end; ) settle(1);
        assertEquals(1, editor.getSavedPaths().size());
        File saved = new File(editor.getSavedPaths().get(0));
        assertTrue(saved.getPath(), saved.getName().endsWith(".jpg") && saved.length() > 0);
        assertEquals(PhotoEditorLauncher.getSaveDir().getCanonicalPath(), saved.getParentFile().getCanonicalPath());
        // handed to the media scanner, so that the gallery lists it
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        // the result handed back to the screen that opened the editor
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(saved.getPath(), shadow.getResultIntent().getStringExtra(PhotoComposeActivity.EXTRA_PATH));
        BufferedImage image = ImageIO.read(saved);
        assertNotNull("not an image: " + saved, image);
        return image;
    }

    @Test
    public void freestyleSavesSquareCanvasWithBothPhotos() throws Exception {
        FreestyleActivity editor = openThroughPicker(1, R.id.click_freestyle, FreestyleActivity.class);
        BufferedImage saved = saveAndRead(editor);
        assertEquals(1080, saved.getWidth());
        assertEquals(1080, saved.getHeight());
        assertEquals("both picked photos were loaded", 2, editor.bitmaps.size());
    }

    @Test
    public void savedImageIsSharedAsAContentUri() throws Exception {
        FreestyleActivity editor = openThroughPicker(1, R.id.click_freestyle, FreestyleActivity.class);
        saveAndRead(editor);
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // what the editor started before the share
        }
        editor.findViewById(R.id.photo_share).performClick();
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // a file uri handed to another app throws on Android 7 and newer
        assertEquals("content", stream.getScheme());
        try (InputStream in = editor.getContentResolver().openInputStream(stream)) {
            assertEquals(new File(editor.getSavedPaths().get(0)).length(), in.readAllBytes().length);
        }
    }

    @Test
    public void stitchSavesPhotosOneUnderTheOther() throws Exception {
        StitchActivity editor = openThroughPicker(2, R.id.click_pic_sew, StitchActivity.class);
        BufferedImage saved = saveAndRead(editor);
        // two 64x48 photos at a common width of 1080: each 810 high
        assertEquals(1080, saved.getWidth());
        assertEquals(1620, saved.getHeight());
    }

    @Test
    public void stitchDirectionButtonJoinsPhotosSideBySide() throws Exception {
        StitchActivity editor = openThroughPicker(2, R.id.click_pic_sew, StitchActivity.class);
        for (long end = System.currentTimeMillis() + 60_000; editor.isLoading() && System.currentTimeMillis() < end; ) settle(1);
        editor.findViewById(R.id.photo_action).performClick();
        BufferedImage saved = saveAndRead(editor);
        // left to right at a common height of 1080: each 1440 wide
        assertEquals(2880, saved.getWidth());
        assertEquals(1080, saved.getHeight());
    }

    @Test
    public void posterSavesTemplateWithPickedPhoto() throws Exception {
        installPhotos();
        MainActivity home = openHome(1);
        home.findViewById(R.id.click_template).performClick();
        settle(30);
        PosterActivity poster = follow(home, PosterActivity.class).get();
        for (long end = System.currentTimeMillis() + 60_000; poster.isLoading() && System.currentTimeMillis() < end; ) settle(1);

        // the tool button opens the editor's picker; a tap on the second photo picks it
        poster.findViewById(R.id.photo_action).performClick();
        settle(5);
        Intent pick = shadowOf(poster).getNextStartedActivityForResult().intent;
        ActivityController<PhotoSelectActivity> pickerController = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup();
        opened.add(pickerController);
        PhotoSelectActivity picker = pickerController.get();
        for (long end = System.currentTimeMillis() + 60_000; picker.isLoading() && System.currentTimeMillis() < end; ) settle(1);
        settle(10);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(MediaStoreWithPhotos.paths.get(1), shadowOf(picker).getResultIntent().getStringExtra(PhotoSelectActivity.EXTRA_PATH));
        shadowOf(poster).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(5);
        assertEquals("the picked photo is in the template", 1, poster.bitmaps.size());

        BufferedImage saved = saveAndRead(poster);
        assertEquals(1080, saved.getWidth());
        assertEquals(1440, saved.getHeight());
    }

    @Test
    public void collageFramePickedOnItsPageIsSaved() throws Exception {
        CollageActivity editor = openThroughPicker(1, R.id.click_grid_shop, CollageActivity.class);
        ShownControls.assertShown(editor);
        assertFramed(saveAndRead(editor), false);
        tapFirstItem(editor, ButtonProgressView.class);
        assertFramed(saveAndRead(editor), true);
    }

    @Test
    public void freestyleFramePickedOnItsPageIsSaved() throws Exception {
        FreestyleActivity editor = openThroughPicker(1, R.id.click_freestyle, FreestyleActivity.class);
        ShownControls.assertShown(editor);
        assertFramed(saveAndRead(editor), false);
        tapFirstItem(editor, ButtonProgressView.class);
        assertFramed(saveAndRead(editor), true);
    }

    @Test
    public void stitchFramePickedOnItsPageIsSaved() throws Exception {
        StitchActivity editor = openThroughPicker(2, R.id.click_pic_sew, StitchActivity.class);
        ShownControls.assertShown(editor);
        assertFramed(saveAndRead(editor), false);
        tapFirstItem(editor, ButtonProgressView.class);
        BufferedImage framed = saveAndRead(editor);
        assertFramed(framed, true);
        // still both photos, one under the other
        assertEquals(1620, framed.getHeight());
    }

    @Test
    public void posterTemplatePickedOnItsPageIsSaved() throws Exception {
        installPhotos();
        MainActivity home = openHome(1);
        home.findViewById(R.id.click_template).performClick();
        settle(30);
        PosterActivity poster = follow(home, PosterActivity.class).get();
        ShownControls.assertShown(poster);
        BufferedImage plain = saveAndRead(poster);
        // the first template of the first page ("Hot"): its picture, the catalogue's green, is the poster's ground
        tapFirstItem(poster, ImageView.class);
        BufferedImage templated = saveAndRead(poster);
        int green = 0x81C784;
        assertFalse(near(plain.getRGB(8, 8), green));
        assertTrue(Integer.toHexString(templated.getRGB(8, 8)), near(templated.getRGB(8, 8), green));
    }

    /**
     * Taps the first view of the given type on the tool's pages under its preview (a frame's download button,
     * a template), once the pages show it; a download button is tapped again, to use the frame, once it is down.
     */
    private static void tapFirstItem(Activity editor, Class<? extends View> type) throws Exception {
        View panel = editor.findViewById(R.id.photo_panel);
        View item = null;
        for (long end = System.currentTimeMillis() + 30_000; item == null && System.currentTimeMillis() < end; ) {
            settle(1);
            item = first(panel, type);
        }
        assertNotNull("the pages show no " + type.getSimpleName(), item);
        item.performClick();
        if (item instanceof ButtonProgressView) {
            ButtonProgressView button = (ButtonProgressView) item;
            for (long end = System.currentTimeMillis() + 60_000; button.getState() != ButtonProgressView.STATE_DOWNLOADED
                    && System.currentTimeMillis() < end; ) settle(1);
            assertEquals("the frame was not downloaded", ButtonProgressView.STATE_DOWNLOADED, button.getState());
            button.performClick();
        }
        settle(5);
    }

    private static View first(View view, Class<? extends View> type) {
        if (type.isInstance(view) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The catalogue's first frame is a teal border around a clear middle: its colour in the picture's corner, or not. */
    private static void assertFramed(BufferedImage image, boolean framed) {
        int teal = 0x26A69A;
        int corner = image.getRGB(8, 8);
        assertEquals(Integer.toHexString(corner), framed, near(corner, teal));
    }

    private static boolean near(int argb, int rgb) {
        int dr = ((argb >> 16) & 0xFF) - ((rgb >> 16) & 0xFF);
        int dg = ((argb >> 8) & 0xFF) - ((rgb >> 8) & 0xFF);
        int db = (argb & 0xFF) - (rgb & 0xFF);
        return Math.abs(dr) <= 24 && Math.abs(dg) <= 24 && Math.abs(db) <= 24;
    }

    /** The device's media store, listing the test photos (Robolectric has none). */
    public static class MediaStoreWithPhotos extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{"_id", "_data"};
            MatrixCursor cursor = new MatrixCursor(columns);
            if (!uri.getPath().contains("/images/")) return cursor;
            for (int p = 0; p < paths.size(); p++) {
                File file = new File(paths.get(p));
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    switch (columns[i]) {
                        case "_id": row[i] = p + 1; break;
                        case "_data": row[i] = file.getPath(); break;
                        case "_size": row[i] = file.length(); break;
                        case "mime_type": row[i] = "image/jpeg"; break;
                        case "title": case "_display_name": row[i] = file.getName(); break;
                        case "bucket_id": row[i] = 1; break;
                        case "bucket_display_name": row[i] = "Pictures"; break;
                        case "width": row[i] = 64; break;
                        case "height": row[i] = 48; break;
                        case "date_modified": row[i] = file.lastModified() / 1000; break;
                        case "datetaken": row[i] = file.lastModified(); break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
