/*
 * Saves a collage end to end. Two single-colour 64x48 PNGs are written to a temporary folder, and
 * PhotoEditorLauncher is asked to open a collage from a bare host activity. The intent it records
 * is then used to build CollageActivity, so the editor gets the launcher's extras. The test waits
 * until loading ends, clicks save, and waits for a saved path that must name a non-empty .jpg
 * file.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import photo.music.video.maker.slideshow.R;
import photoeditor.PhotoEditorLauncher;

/** Grid (collage): two photos opened through the launcher are laid out and saved as one JPEG. */
@RunWith(RobolectricTestRunner.class)
public class CollageSaveTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void collageOfTwoPhotosIsSaved() throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            // The file is named after the colour's int value, so the red and blue files never
            // clash.
            File file = tmp.newFile(color + ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            // The stream is closed before the editor reads the file, so the PNG is complete on
            // disk.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photo photo = new Photo();
            photo.setData(file.getPath());
            photos.add(photo);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorLauncher.openCollage(host, 7, new CollageParams().setPhotos(photos));
        // Robolectric records started activities instead of launching them, so the editor is built
        // from this recorded intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<CollageActivity> controller = Robolectric.buildActivity(CollageActivity.class, started).setup();
        CollageActivity collage = controller.get();
        // Photos load in the background; the main looper is idled each round so that loading can
        // finish, for up to 120 s.
        for (long end = System.currentTimeMillis() + 120_000; collage.isLoading() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        collage.findViewById(R.id.photo_save).performClick();
        // Saving does not finish inside the click, so the test polls until a path appears or 120 s
        // pass.
        for (long end = System.currentTimeMillis() + 120_000; collage.getSavedPaths().isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message prints the list, so a failure shows what was saved.
        assertTrue(collage.getSavedPaths().toString(), !collage.getSavedPaths().isEmpty());
        File saved = new File(collage.getSavedPaths().get(0));
        assertTrue(saved.getPath(), saved.length() > 0 && saved.getName().endsWith(".jpg"));
    }
}
