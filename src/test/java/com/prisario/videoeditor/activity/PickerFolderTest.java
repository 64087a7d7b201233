/*
 * Tests the clip picker's folder popup in two flows, each starting from Home's create button and
 * following into the picker with helpers from MakeSlideshowTest. The first installs a one-video
 * media store, opens the popup, taps its first row and checks that the popup closed and that the
 * picker's title took the row's name. The second registers a package under the Google Photos name
 * and SharedPhoto as a content provider, taps the Google Photos row, answers the started picker
 * with a content URI served by SharedPhoto, and waits until the picker holds a copy of that file.
 * SharedPhoto reads a static file field, so that field is set before the provider is registered.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.activity.videotrim.TrimVideoTest;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import photo.music.video.maker.slideshow.R;

/** The clip picker's folder button: it opens the device's folders, and a tapped folder becomes the picker's title. */
@RunWith(RobolectricTestRunner.class)
public class PickerFolderTest {

    /**
     * The popup can appear only after background work, so this polls for up to 30 s, settling the
     * looper each round, until the application's shadow reports a latest popup window.
     */
    private static PopupWindow openFolders(SelectClipActivity picker) throws Exception {
        picker.findViewById(R.id.ll_folder).performClick();
        PopupWindow popup = null;
        for (long end = System.currentTimeMillis() + 30_000; popup == null && System.currentTimeMillis() < end; ) {
            MakeSlideshowTest.settle();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertNotNull("the folder popup opened", popup);
        return popup;
    }

    @Test
    public void folderButtonListsTheFoldersAndATappedOneIsShown() throws Exception {
        // Installs the one-video media store so the picker has media and a folder to list.
        TrimVideoTest.MediaStoreWithOneVideo.install(64, 64, 2);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MakeSlideshowTest.settle();
        home.findViewById(R.id.click_create).performClick();
        SelectClipActivity picker = MakeSlideshowTest.follow(home, SelectClipActivity.class);

        PopupWindow popup = openFolders(picker);
        assertTrue(popup.isShowing());
        // The folder list lives in the popup's own content view, not in the picker's layout, so it
        // is looked up there.
        RecyclerView folders = popup.getContentView().findViewById(R.id.rv_folder);
        // the first row is every folder's media together
        RecyclerView.ViewHolder row = folders.findViewHolderForAdapterPosition(0);
        assertNotNull("the folders are listed", row);
        String name = ((TextView) row.itemView.findViewById(R.id.tv_folder_name)).getText().toString();
        assertEquals(picker.getString(R.string.all), name);
        // The tap must close the popup and copy the row's name into the picker's title; both are
        // checked after the looper settles.
        row.itemView.performClick();
        MakeSlideshowTest.settle();
        assertFalse("the popup closed", popup.isShowing());
        assertEquals(name, ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aPhotoFromGooglePhotosWithoutMediaStoreColumnsIsCopiedIntoThePicks() throws Exception {
        MakeSlideshowTest.makePhotos(); // the media permissions, so the Google Photos row is listed
        // Registers a package under the Google Photos package name with the shadow package
        // manager, so that a lookup of that name finds it; only packageName is set.
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.google.android.apps.photos";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(photos);
        // The static file field is set before the provider is registered, because query and
        // openFile both read it.
        SharedPhoto.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // Its byte length is compared with the copy's length at the end of the test.
        try (FileOutputStream out = new FileOutputStream(SharedPhoto.file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers SharedPhoto under its authority, so content URIs with that authority resolve
        // to it in this test's resolver.
        Robolectric.setupContentProvider(SharedPhoto.class, SharedPhoto.AUTHORITY);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MakeSlideshowTest.settle();
        home.findViewById(R.id.click_create).performClick();
        SelectClipActivity picker = MakeSlideshowTest.follow(home, SelectClipActivity.class);
        PopupWindow popup = openFolders(picker);
        RecyclerView folders = popup.getContentView().findViewById(R.id.rv_folder);
        RecyclerView.ViewHolder google = null;
        // Rows are matched by their displayed name; findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, so such rows are skipped, and the loop stops at the
        // first match.
        for (int i = 0; google == null && i < folders.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = folders.findViewHolderForAdapterPosition(i);
            // contentEquals compares the string with the TextView's text as a CharSequence, which
            // need not be a String.
            if (row != null && picker.getString(R.string.p_google_photos)
                    .contentEquals(((TextView) row.itemView.findViewById(R.id.tv_folder_name)).getText())) google = row;
        }
        assertNotNull("the Google Photos row is listed", google);
        google.itemView.performClick();
        // The row starts an activity for a result; nothing runs that activity, so its result is
        // delivered by hand next.
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull("the Google Photos picker was started", started);
        // the picker hands back one photo from a provider that has only the openable columns
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + SharedPhoto.AUTHORITY + "/shared.jpg")));
        // The picker adds the shared photo in the background, so its selection is polled for up to
        // 30 s until it is non-empty.
        List<MediaItem> picked = picker.getSelectedMedia();
        for (long end = System.currentTimeMillis() + 30_000; picked.isEmpty() && System.currentTimeMillis() < end; ) {
            MakeSlideshowTest.settle();
            picked = picker.getSelectedMedia();
        }
        assertEquals("the shared photo is picked", 1, picked.size());
        // The picked path must name a real file whose length equals the source's, showing that the
        // whole stream was copied and not just the content URI kept.
        File copy = new File(picked.get(0).getPath());
        assertTrue("picked as a copy in the app's storage: " + copy, copy.isFile());
        assertEquals(SharedPhoto.file.length(), copy.length());
        assertTrue("Next is enabled", picker.findViewById(R.id.button_next).isEnabled());
    }

    /** A sharing app's provider: it serves one file and knows only the openable columns, as a FileProvider does. */
    public static class SharedPhoto extends ContentProvider {
        /**
         * The authority is used both to register the provider and to build the result URI; any
         * path under it gets the same file.
         */
        static final String AUTHORITY = "com.example.share.files";
        static File file;
        /**
         * The only columns this provider answers; a request for any other column is rejected in
         * query.
         */
        private static final List<String> COLUMNS = Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE);

        @Override public boolean onCreate() { return true; }

        /**
         * A projection naming any other column, such as a media-store data column, throws
         * IllegalArgumentException; a null projection checks nothing. Whatever the URI, the cursor
         * has one row holding the file's name and length.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            for (String column : projection == null ? new String[0] : projection) {
                if (!COLUMNS.contains(column)) throw new IllegalArgumentException("Invalid column " + column);
            }
            MatrixCursor cursor = new MatrixCursor(COLUMNS.toArray(new String[0]));
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }

        /**
         * Every URI opens the same file read-only, whatever mode is asked for.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Writes do nothing: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
