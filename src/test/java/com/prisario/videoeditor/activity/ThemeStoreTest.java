/*
 * Robolectric tests of the theme store against a local content server. One test checks that a
 * catalogue theme reached from Home is listed, downloaded and unpacked into AppConfig.resourceDir.
 * The other serves a truncated zip and checks that the theme ends in progress state 0 with its zip
 * gone. Both fake an online network and build each activity from the intent the previous one
 * recorded. Both use settle to let downloads and main-looper work advance. The server root sits in
 * a static field so the second test can rewrite a served file and restore it.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.imagecache.AppConfig;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.fragment.TypeThemeFragment;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import contentserver.ContentServer;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import photo.music.video.maker.slideshow.R;

/** Theme store: Home's slideshow button opens all themes, listed from the catalogue; a theme's download is unpacked. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private static ContentServer server;
    private static File folder;

    @BeforeClass
    public static void serve() throws Exception {
        folder = Files.createTempDirectory("content").toFile();
        server = ContentServer.start(folder, 0);
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Each round sleeps 20 ms of real time, giving other threads room to work, then advances the
     * main looper 100 ms and runs what falls due; settle(50) is about 1 s real and 5 s looper
     * time.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Collects the holders of the rows currently attached in each TypeThemeFragment that has a
     * view; fragments without a view and rows not laid out are left out.
     */
    private static List<TypeThemeFragment.ThemeHolder> holders(AllThemeActivity store) {
        List<TypeThemeFragment.ThemeHolder> found = new ArrayList<>();
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof TypeThemeFragment) || f.getView() == null) continue;
            TypeThemeFragment page = (TypeThemeFragment) f;
            for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
                found.add((TypeThemeFragment.ThemeHolder) page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void catalogueThemeIsListedAndDownloaded() throws Exception {
        // the device is online: its active network reports internet access
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Fifty rounds let Home's startup work run before the slideshow button is tapped.
        settle(50);
        home.get().findViewById(R.id.click_slideshow).performClick();
        settle(10);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AllThemeActivity.class.getName(), next.getComponent().getClassName());
        AllThemeActivity store = Robolectric.buildActivity(AllThemeActivity.class, next).setup().get();
        settle(50);

        TypeThemeFragment.ThemeHolder sample = null;
        List<String> names = new ArrayList<>();
        for (TypeThemeFragment.ThemeHolder holder : holders(store)) {
            SlideshowEntity entity = holder.getEntity();
            names.add(entity.getName());
            if ("sample_one".equals(entity.getName())) sample = holder;
        }
        // The message lists every name found, so a missing sample_one shows what was listed
        // instead.
        assertNotNull("listed: " + names, sample);

        // the list's click on a theme not yet on the device starts its download
        sample.itemView.performClick();
        // Polls in single rounds until the progress view reports state 3 or 60 s pass; the
        // assertion after it checks which happened.
        for (long end = System.currentTimeMillis() + 60_000; sample.progressView.getState() != 3 && System.currentTimeMillis() < end; ) settle(1);
        assertEquals("download state", 3, sample.progressView.getState());
        // the theme loader reads the theme's pictures, flat, from AppConfig.resourceDir
        File bg = new File(AppConfig.resourceDir, "sample_one_theme_bg11");
        for (long end = System.currentTimeMillis() + 60_000; !bg.isFile() && System.currentTimeMillis() < end; ) settle(1);
        assertTrue(bg + " unpacked", bg.isFile() && bg.length() > 0);
        // The entity's path is the flat resource folder itself, not a folder of its own.
        assertEquals(AppConfig.resourceDir, sample.getEntity().getPath());
    }

    @Test
    public void themeWhoseZipFailsToUnpackIsOfferedForDownloadAgain() throws Exception {
        // the served zip is cut in half, as a truncated file would be
        File served = new File(folder, "theme/general/sample_one/sample_one.zip");
        byte[] whole = Files.readAllBytes(served.toPath());
        // Keeps the first half of the bytes: a 1000-byte zip is served as its first 500.
        Files.write(served.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
        try {
            // openStore fakes an online network, waits for the catalogue's theme names and follows
            // Home's slideshow button.
            TypeThemeFragment.ThemeHolder sample = ThemePreviewUseTest.listed(ThemePreviewUseTest.openStore(), "sample_one");
            File zip = new File(download.DownloadManager.getDownloadPath(sample.getEntity().getZipPath()));
            zip.delete(); // not on the device, even if the other test downloaded it
            // the click guard keeps the other test's last click time, while the clock starts over in each test
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            sample.itemView.performClick();
            // Waits up to 30 s for the progress view to be back at state 0.
            for (long end = System.currentTimeMillis() + 30_000; sample.progressView.getState() != 0 && System.currentTimeMillis() < end; ) settle(1);
            // The music download still succeeds, because only the zip is damaged.
            assertTrue("the theme's music downloaded", new File(sample.getEntity().getMusicLocalPath()).isFile());
            assertEquals("download state", 0, sample.progressView.getState());
            assertFalse("the zip that failed to unpack is kept", zip.exists());
        } finally {
            // Restores the whole zip even when an assertion fails, so the served folder holds the
            // intact file again.
            Files.write(served.toPath(), whole);
        }
    }
}
