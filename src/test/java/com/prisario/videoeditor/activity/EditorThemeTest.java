package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.ProjectDao;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment;
import com.prisario.videoeditor.model.download.DownloadProgressView2;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import nativestubs.ShadowGLshowController;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import photo.music.video.maker.slideshow.R;

/**
 * The editor's theme tab: a one-photo draft opened from Home's "my drafts" lists the catalogue's themes (content-server
 * stand-in); a tap on a theme row (downloaded first when not on the device) makes it the draft's theme, saved with the
 * draft, and the renderer is given the theme.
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

    /**
     * Editor -> "theme" tab -> the row of the theme named {@code name}: a theme not yet on the device is downloaded by
     * the first tap and applied by the next, as the list does; returns the row's entity once the change has finished.
     */
    static SlideshowEntity pickTheme(EditorActivity editor, String name) throws InterruptedException {
        selectEditorTab(editor, R.string.theme);
        ThemeTabFragment tab = find(editor, ThemeTabFragment.class);
        assertNotNull(tab);
        List<String> names = new ArrayList<>();
        SlideshowEntity entity = null;
        int position = -1;
        for (int i = 0; i < tab.getItems().size(); i++) {
            names.add(tab.getItems().get(i).getName());
            if (name.equals(tab.getItems().get(i).getName())) {
                entity = tab.getItems().get(i);
                position = i + 1; // the header row comes first
            }
        }
        assertNotNull("listed: " + names, entity);
        RecyclerView list = tab.getView().findViewById(R.id.bottom_recyclerview);
        DownloadProgressView2 progress = row(list, position).findViewById(R.id.progress);
        row(list, position).findViewById(R.id.squareLayout).performClick();
        settle();
        for (long end = System.currentTimeMillis() + 60_000; progress.getState() != 3 && System.currentTimeMillis() < end; ) settle(); // downloaded and unpacked
        assertEquals("download state", 3, progress.getState());
        row(list, position).findViewById(R.id.squareLayout).performClick();
        settle();
        for (long end = System.currentTimeMillis() + 60_000; editor.getMediaPreview().isThemeChanging() && System.currentTimeMillis() < end; ) settle();
        assertFalse("theme change still running", editor.getMediaPreview().isThemeChanging());
        return entity;
    }

    private static Object rendererSetting(EditorActivity editor, String key) {
        return ShadowGLshowController.setting(editor.getMediaPreview().getNativePtr(), key);
    }

    /** love7: a catalogue theme (not VIP; billing is unpaid) whose time theme the app ships (timetheme/love7.tt). */
    @Test
    public void themePickedOnTheThemeTabIsTheDraftsThemeSavedAndRendered() throws Exception {
        MaterialCentreTest.online();
        EditorActivity editor = openEditorOnPhotoDraft();
        assertEquals(ThemeEnum.NONE, DraftRepository.INSTANCE.getThemeInfo());

        SlideshowEntity picked = pickTheme(editor, "love7");

        assertFalse(picked.isVip());
        assertEquals(picked.getThemeEnum(), DraftRepository.INSTANCE.getThemeInfo());
        // saved with the draft: the stored project row, read again from the database, names the theme
        ProjectDao projects = MyApplication.getInstance().getDaoSession().getProjectDao();
        projects.detachAll();
        Project stored = projects.load(DraftRepository.INSTANCE.getProjectId());
        assertEquals(picked.getThemeEnum(), stored.getThemeEnum());
        // the renderer is given the theme's time theme
        assertEquals("assets://timetheme/love7.tt", rendererSetting(editor, "timeTheme"));
    }

    /** The tab's "none" button takes the theme off the draft and the renderer again; the theme can then be picked again. */
    @Test
    public void noneTakesTheThemeOff() throws Exception {
        MaterialCentreTest.online();
        EditorActivity editor = openEditorOnPhotoDraft();
        pickTheme(editor, "love7");
        assertEquals("love7", DraftRepository.INSTANCE.getThemeInfo().enumName);

        find(editor, ThemeTabFragment.class).getView().findViewById(R.id.iv_none).performClick();
        // the draft, then the renderer, in the background
        for (long end = System.currentTimeMillis() + 60_000; (DraftRepository.INSTANCE.getThemeInfo() != ThemeEnum.NONE
                || !"".equals(rendererSetting(editor, "timeTheme"))) && System.currentTimeMillis() < end; ) settle();

        assertEquals(ThemeEnum.NONE, DraftRepository.INSTANCE.getThemeInfo());
        assertEquals("", rendererSetting(editor, "timeTheme"));

        pickTheme(editor, "love7"); // the theme taken off can be picked again
        assertEquals("love7", DraftRepository.INSTANCE.getThemeInfo().enumName);
    }

    /** A second theme picked replaces the first theme's music: the draft's music is the new theme's alone. */
    @Test
    public void anotherThemeReplacesTheThemesMusic() throws Exception {
        MaterialCentreTest.online();
        EditorActivity editor = openEditorOnPhotoDraft();
        pickTheme(editor, "love7");
        SlideshowEntity second = pickTheme(editor, "sample_one");

        List<String> music = new ArrayList<>();
        DraftRepository.INSTANCE.getAudios().forEach(a -> music.add(a.getPath()));
        assertEquals(List.of(second.getMusicLocalPath()), music);
    }

    /**
     * A themed slideshow exports, on ExportSlideshowTest's path (Home -> make a slideshow of two photos -> editor):
     * the export mirrors the theme into its own renderer session and still ends in an MP4.
     */
    @Test
    public void themedDraftExportsToAnMp4() throws Exception {
        MaterialCentreTest.online();
        // the device's shared storage has 2 GB free (Robolectric's StatFs knows no sizes until told)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        EditorActivity editor = MakeSlideshowTest.openEditorOn(MakeSlideshowTest.makePhotos());
        pickTheme(editor, "love7");
        assertEquals("love7", DraftRepository.INSTANCE.getThemeInfo().enumName);

        editor.findViewById(R.id.rl_exprot).performClick();
        settle();
        ExportMurgeActivity export = follow(editor, ExportMurgeActivity.class);
        Intent done = null;
        for (long end = System.currentTimeMillis() + 120_000; done == null && System.currentTimeMillis() < end; ) {
            settle();
            // only the export's success screen counts
            Intent next = shadowOf(export).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && ExportSuccessActivity.class.getName().equals(next.getComponent().getClassName())) done = next;
        }
        assertNotNull("the export did not finish on the success screen", done);
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(done.getStringExtra("murge_path"))) {
            assertEquals(8, in.read(head));
        }
        assertEquals("an MP4 begins with its ftyp box", "ftyp", new String(head, 4, 4, StandardCharsets.US_ASCII));
    }
}
