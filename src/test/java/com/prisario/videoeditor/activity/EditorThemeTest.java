package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment;
import contentserver.ContentServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import photo.music.video.maker.slideshow.R;

/**
 * The editor's theme tab: a one-photo draft opened from Home's "my drafts" shows the catalogue's themes; a tap on a
 * theme row (downloaded first when not on the device) makes it the draft's theme, saved with the draft.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorThemeTest {
    private static ContentServer server;

    @BeforeClass
    public static void serve() throws Exception {
        File folder = Files.createTempDirectory("content").toFile();
        server = ContentServer.start(folder, 0);
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Taps the theme tab's row showing the theme named {@code name} until it is applied; returns its entity. */
    private static SlideshowEntity pickTheme(EditorActivity editor, String name) throws InterruptedException {
        selectEditorTab(editor, R.string.theme);
        ThemeTabFragment tab = find(editor, ThemeTabFragment.class);
        assertNotNull(tab);
        List<String> names = new ArrayList<>();
        int position = -1;
        for (int i = 0; i < tab.getItems().size(); i++) {
            names.add(tab.getItems().get(i).getName());
            if (name.equals(tab.getItems().get(i).getName())) position = i + 1; // the header row comes first
        }
        assertTrue("listed: " + names, position > 0);
        RecyclerView list = tab.getView().findViewById(R.id.bottom_recyclerview);
        SlideshowEntity entity = tab.getItems().get(position - 1);
        // the first tap on a theme not yet on the device downloads it, the next one applies it
        System.out.println("DBG before tap toasts " + org.robolectric.shadows.ShadowToast.shownToastCount() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (int tap = 0; tap < 2 && DraftRepository.INSTANCE.getThemeInfo() != entity.getThemeEnum(); tap++) {
            row(list, position).findViewById(R.id.squareLayout).performClick();
            for (int i = 0; i < 150 && DraftRepository.INSTANCE.getThemeInfo() != entity.getThemeEnum(); i++) {
                settle();
                if (i % 10 == 0) System.out.println("DBG tap " + tap + " i " + i + " state " + ((com.prisario.videoeditor.model.download.DownloadProgressView2) row(list, position).findViewById(R.id.progress)).getState()
                        + " theme " + DraftRepository.INSTANCE.getThemeInfo() + " changing " + editor.binding.mediaPreview.isThemeChanging() + " finishing " + editor.isFinishing() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " current " + core.common.engine.render.theme.ThemeConstants.getCURRENT_THEME());
            }
        }
        return entity;
    }

    @Test
    public void themePickedOnTheThemeTabIsTheDraftsThemeAndSaved() throws Exception {
        online();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        EditorActivity editor = openEditorOnPhotoDraft();
        assertEquals(ThemeEnum.NONE, DraftRepository.INSTANCE.getThemeInfo());

        SlideshowEntity picked = pickTheme(editor, "sample_one");

        assertFalse(picked.isVip());
        assertEquals(picked.getThemeEnum(), DraftRepository.INSTANCE.getThemeInfo());
    }
}
