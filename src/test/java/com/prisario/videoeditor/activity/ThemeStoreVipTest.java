/*
 * Runs the theme store against a server whose sample_two folder holds an extra empty vip file. It
 * checks that the item shows its VIP label and that a tap opens RemoveAdsActivity, while the
 * item's progress state stays 0.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.videoeditor.fragment.TypeThemeFragment;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import contentserver.ContentServer;
import java.io.File;
import java.nio.file.Files;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import photo.music.video.maker.slideshow.R;

/** A VIP theme in the store (the catalogue's sample_two, marked by a 'vip' file in its folder): while billing is unpaid a tap leads to remove-ads. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreVipTest {
    private static ContentServer server;

    @BeforeClass
    public static void serve() throws Exception {
        File folder = Files.createTempDirectory("content").toFile();
        ContentServer.makeSamples(folder);
        // An empty file is enough, because only its presence in the folder is set up here.
        new File(folder, "theme/love/sample_two/vip").createNewFile();
        server = ContentServer.start(folder, 0);
        // The url is published before any activity is built.
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void vipThemeTappedLeadsToRemoveAds() throws Exception {
        AllThemeActivity store = ThemePreviewUseTest.openStore();
        TypeThemeFragment.ThemeHolder vip = ThemePreviewUseTest.listed(store, "sample_two");
        assertTrue("VIP mark shown", vip.itemView.findViewById(R.id.vip_label).isShown());

        vip.itemView.performClick();
        MakeSlideshowTest.follow(store, RemoveAdsActivity.class);
        // The tap must not start a download, so the progress state stays 0.
        assertEquals("not downloaded", 0, vip.progressView.getState());
    }
}
