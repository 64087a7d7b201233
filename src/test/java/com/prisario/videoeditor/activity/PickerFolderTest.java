package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.activity.videotrim.TrimVideoTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import photo.music.video.maker.slideshow.R;

/** The clip picker's folder button: it opens the device's folders, and a tapped folder becomes the picker's title. */
@RunWith(RobolectricTestRunner.class)
public class PickerFolderTest {

    @Test
    public void folderButtonListsTheFoldersAndATappedOneIsShown() throws Exception {
        TrimVideoTest.MediaStoreWithOneVideo.install(64, 64, 2);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MakeSlideshowTest.settle();
        home.findViewById(R.id.click_create).performClick();
        SelectClipActivity picker = MakeSlideshowTest.follow(home, SelectClipActivity.class);

        picker.findViewById(R.id.ll_folder).performClick();
        PopupWindow popup = null;
        for (long end = System.currentTimeMillis() + 30_000; popup == null && System.currentTimeMillis() < end; ) {
            MakeSlideshowTest.settle();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertNotNull("the folder popup opened", popup);
        assertTrue(popup.isShowing());
        RecyclerView folders = popup.getContentView().findViewById(R.id.rv_folder);
        // the first row is every folder's media together
        RecyclerView.ViewHolder row = folders.findViewHolderForAdapterPosition(0);
        assertNotNull("the folders are listed", row);
        String name = ((TextView) row.itemView.findViewById(R.id.tv_folder_name)).getText().toString();
        assertEquals(picker.getString(R.string.all), name);
        row.itemView.performClick();
        MakeSlideshowTest.settle();
        assertFalse("the popup closed", popup.isShowing());
        assertEquals(name, ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
    }
}
