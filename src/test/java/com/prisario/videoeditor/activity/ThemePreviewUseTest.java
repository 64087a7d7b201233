package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.MakeSlideshowTest.follow;
import static com.prisario.videoeditor.activity.MakeSlideshowTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.Event.AddClipEvent;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.fragment.TypeThemeFragment;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import com.prisario.videoeditor.utils.FavoritePreference;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;
import kotlin.coroutines.EmptyCoroutineContext;
import lib.common.media.theme.util.ThemeUtils;
import kotlinx.coroutines.BuildersKt;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import photo.music.video.maker.slideshow.R;

/**
 * A downloaded theme, used from its preview: Home's slideshow button opens all themes, sample_one is downloaded there,
 * the delete button opens the downloaded themes, a tap previews it; the preview's favourite is stored and "Use" opens the
 * clip picker, whose photos and Next open the editor on a draft with that theme and its music.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewUseTest {
    @ClassRule
    public static final ServedContent server = new ServedContent();
    /** The theme the last {@link #downloadSampleAndOpenMyThemes} downloaded. */
    static SlideshowEntity downloaded;
    /** The store the last {@link #downloadSampleAndOpenMyThemes} opened. */
    static AllThemeActivity store;

    /** Home -> all themes -> sample_one downloaded from the catalogue -> the delete button: the downloaded themes. */
    static DeleteThemeActivity downloadSampleAndOpenMyThemes() throws Exception {
        store = openStore();
        downloadSample(store);
        store.findViewById(R.id.btn_delete).performClick();
        settle();
        return follow(store, DeleteThemeActivity.class);
    }

    /** The store's item of the theme {@code name}, as its page lists it. */
    static TypeThemeFragment.ThemeHolder listed(AllThemeActivity store, String name) {
        TypeThemeFragment.ThemeHolder found = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof TypeThemeFragment) || f.getView() == null) continue;
            RecyclerView list = ((TypeThemeFragment) f).recyclerView;
            for (int i = 0; i < list.getChildCount(); i++) {
                TypeThemeFragment.ThemeHolder h = (TypeThemeFragment.ThemeHolder) list.getChildViewHolder(list.getChildAt(i));
                if (name.equals(h.getEntity().getName())) found = h;
            }
        }
        assertNotNull(name + " listed", found);
        return found;
    }

    /** A tap on the store's sample_one downloads it. */
    static TypeThemeFragment.ThemeHolder downloadSample(AllThemeActivity store) throws Exception {
        TypeThemeFragment.ThemeHolder sample = listed(store, "sample_one");
        sample.itemView.performClick();
        for (long end = System.currentTimeMillis() + 60_000; sample.progressView.getState() != 3 && System.currentTimeMillis() < end; ) settle();
        assertEquals("download state", 3, sample.progressView.getState());
        downloaded = sample.getEntity();
        return sample;
    }

    /** The clip picker: the photos picked (as a photo cell's click posts them), Next: the editor. */
    static EditorActivity pickAndGoOn(SelectClipActivity picker, MediaEntity[] photos) throws Exception {
        for (MediaEntity photo : photos) {
            AppBus.getInstance().handler(new AddClipEvent(photo, new int[]{10, 10}));
            settle();
        }
        picker.findViewById(R.id.button_next).performClick();
        settle();
        return follow(picker, EditorActivity.class);
    }

    /** Online, Home -> the slideshow button: all themes. */
    static AllThemeActivity openStore() throws Exception {
        MainActivity home = openHome();
        home.findViewById(R.id.click_slideshow).performClick();
        settle();
        return follow(home, AllThemeActivity.class);
    }

    /** Online, Home, once it has loaded the catalogue. */
    static MainActivity openHome() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // the store lists the theme categories that the app has loaded from the catalogue when it opens
        for (long end = System.currentTimeMillis() + 60_000; ThemeUtils.getThemeNames().isEmpty() && System.currentTimeMillis() < end; ) settle();
        return home;
    }

    /** No screen left open below the picker sent the user Home with "Data invalid" (Home, started CLEAR_TOP, closes the picker). */
    static void assertNotSentHome(android.app.Activity... screens) {
        assertFalse("Data invalid shown", org.robolectric.shadows.ShadowToast.showedToast(
                RuntimeEnvironment.getApplication().getString(R.string.data_invalid)));
        for (android.app.Activity screen : screens) {
            for (android.content.Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                assertFalse(screen.getClass().getSimpleName() + " started Home", i.getComponent() != null
                        && MainActivity.class.getName().equals(i.getComponent().getClassName()));
            }
        }
    }

    static RecyclerView.ViewHolder firstRow(RecyclerView list) {
        list.measure(1080 | (1 << 30), 1920 | (1 << 30));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertNotNull("no first row", holder);
        return holder;
    }

    @Test
    public void previewUseOpensTheEditorOnADraftWithTheTheme() throws Exception {
        MediaEntity[] photos = MakeSlideshowTest.makePhotos();
        DeleteThemeActivity mine = downloadSampleAndOpenMyThemes();
        firstRow(mine.findViewById(R.id.recycler_view)).itemView.performClick();
        settle();
        ThemePreviewActivity preview = follow(mine, ThemePreviewActivity.class);
        ShownControls.assertShown(preview);

        RecyclerView.ViewHolder page = firstRow((RecyclerView) ((android.view.ViewGroup) preview.findViewById(R.id.theme_preview)).getChildAt(0));
        page.itemView.findViewById(R.id.iv_favorite).performClick();
        settle();
        FavoritePreference favorites = new FavoritePreference(RuntimeEnvironment.getApplication());
        assertTrue("favourite stored", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> favorites.isFavorite("sample_one", cont)));

        page.itemView.findViewById(R.id.theme_use).performClick();
        settle();
        EditorActivity editor = pickAndGoOn(follow(preview, SelectClipActivity.class), photos);
        assertNotSentHome(store, preview);
        assertFalse("the editor closed on its draft", editor.isFinishing());
        assertEquals(2, DraftRepository.INSTANCE.getClipCount());
        assertEquals("sample_one", DraftRepository.INSTANCE.getSlideshow().getName());
        assertTrue("the theme's music is the draft's", DraftRepository.INSTANCE.getAudios().stream()
                .anyMatch(a -> a.getPath() != null && a.getPath().equals(downloaded.getMusicLocalPath())));
    }

    /**
     * "Use" on a theme not yet downloaded, previewed as the search page opens it: its zip and music are downloaded, the zip
     * is unpacked into the theme's folder, and "Use" then opens the clip picker.
     */
    @Test
    public void previewUseDownloadsAThemeNotYetDownloaded() throws Exception {
        HomeTest.grantStorage();
        // from Home, not the store: the store's own sample_two item listens to the same download and unpacks it itself
        MainActivity home = openHome();
        ThemePreviewActivity.Companion.start(home, new java.util.ArrayList<>(java.util.List.of("sample_two")), 0);
        ThemePreviewActivity preview = follow(home, ThemePreviewActivity.class);
        ThemePreviewActivity.MediaViewHolder.ThemeHolder page = (ThemePreviewActivity.MediaViewHolder.ThemeHolder)
                firstRow((RecyclerView) ((android.view.ViewGroup) preview.findViewById(R.id.theme_preview)).getChildAt(0));
        SlideshowEntity theme = page.getTheme();
        assertEquals("sample_two", theme.getName());
        File music = new File(theme.getMusicLocalPath());
        File zip = new File(download.DownloadManager.getDownloadPath(theme.getZipPath()));
        assertFalse("not downloaded yet", music.exists() || zip.exists());

        page.itemView.findViewById(R.id.theme_use).performClick();
        for (long end = System.currentTimeMillis() + 60_000; !(music.isFile() && zip.isFile()) && System.currentTimeMillis() < end; ) settle();
        assertTrue("the theme's music downloaded", music.isFile());
        assertTrue("the theme's zip downloaded", zip.isFile());
        // as a store-list download does, the zip is unpacked into the theme's folder before "Use" goes on
        List<String> entries = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) { z.stream().forEach(e -> entries.add(e.getName())); }
        assertFalse("the zip has entries", entries.isEmpty());
        for (long end = System.currentTimeMillis() + 10_000; !entries.stream().allMatch(n -> new File(theme.getPath(), n).exists())
                && System.currentTimeMillis() < end; ) settle();
        for (String name : entries) assertTrue(name + " unpacked", new File(theme.getPath(), name).exists());
        page.itemView.findViewById(R.id.theme_use).performClick();
        settle();
        ActivityController<SelectClipActivity> picker = MakeSlideshowTest.followController(preview, SelectClipActivity.class);
        assertEquals("sample_two", DraftRepository.INSTANCE.getSlideshow().getName());
        picker.pause().stop().destroy(); // a picker left open would take the next test's picked clips too
    }
}
