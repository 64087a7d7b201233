/*
 * Exercises the material centre opened from Home's banner against a ContentServer filled by
 * ContentServer.makeSamples. Before the server starts, empty vip marker files are added for two
 * sample items. online() gives the active network internet capability, and openCentre() goes Home,
 * banner, MaterialActivity; FontStoreTest reuses online(). The tests check each tab's title
 * against the fragment it shows. They check that tapping the transition sample_fade shows a
 * DownloadADDialog and downloads it to the manager's local path. They also check that taps on the
 * VIP particle sample_hearts and on the VIP frame with id 2 start RemoveAdsActivity and leave the
 * download state at STATE_NONE.
 */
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
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.videoeditor.fragment.material.InnerBorderCategoryFragment;
import com.prisario.videoeditor.theme.manager.InnerBorderManager;
import java.util.Map;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment;
import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment;
import com.prisario.videoeditor.theme.manager.ParticleManager;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import android.content.Intent;
import com.prisario.videoeditor.theme.manager.DefaultTransitionManager;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;
import contentserver.ContentServer;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import photo.music.video.maker.slideshow.R;

/**
 * Material centre: Home's banner opens it; each tab's title names its page; a transition listed from the catalogue is
 * downloaded where the loader reads it, a VIP particle or frame stays locked while billing is unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialCentreTest {
    private static ContentServer server;

    @BeforeClass
    public static void serve() throws Exception {
        File folder = Files.createTempDirectory("content").toFile();
        ContentServer.makeSamples(folder);
        // the catalogue's particle sample_hearts is a VIP item
        new File(folder, "particle_data/hot/sample_hearts/vip").createNewFile();
        // and the frame sample_dots (id 2)
        new File(folder, "innerborder_data/simple/2_sample_dots/vip").createNewFile();
        // Started only after the marker files exist, so it serves them with the samples.
        server = ContentServer.start(folder, 0);
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static void online() {
        // The shadow's capabilities for the active network gain NET_CAPABILITY_INTERNET, so a
        // check of that capability on getActiveNetwork() passes.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void transitionListedFromTheCatalogueIsDownloaded() throws Exception {
        MaterialActivity centre = openCentre();
        settle();
        TransitionSeriesCategoryFragment page = find(centre, TransitionSeriesCategoryFragment.class);
        assertNotNull(page);
        // the catalogue's "basic" category is a page; its sample_fade transition is listed, not yet on the device
        int category = DefaultTransitionManager.INSTANCE.getGroupKeys().indexOf("basic");
        // On failure the message lists the group keys actually loaded.
        assertTrue(DefaultTransitionManager.INSTANCE.getGroupKeys().toString(), category >= 0);
        List<TransitionGroup> groups = DefaultTransitionManager.INSTANCE.getGroupTransitions("basic");
        int index = -1;
        for (int i = 0; i < groups.size(); i++) {
            // Keeps the last group whose first type's request path ends in sample_fade.pag; groups
            // with a null path are skipped.
            if (groups.get(i).getTypes()[0].requestPath != null && groups.get(i).getTypes()[0].requestPath.endsWith("sample_fade.pag")) index = i;
        }
        assertTrue("listed", index >= 0);
        TransitionType fade = groups.get(index).getTypes()[0];
        File local = new File(DefaultTransitionManager.INSTANCE.getLocalPath(fade));
        // It must be unavailable before the tap, so the later check shows the download is what
        // made it available.
        assertFalse(DefaultTransitionManager.INSTANCE.isAvailable(fade));

        ViewPager2 pager = page.getViewPager();
        // The category's index among the group keys is used as its page index in the pager, moved
        // to without animation.
        pager.setCurrentItem(category, false);
        settle();
        // ViewPager2's child 0 is its inner RecyclerView; the row at the category index is that
        // page's item list.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView items = (RecyclerView) row(pages, category);
        // a tap on the item starts its download (the item's square takes the tap)
        row(items, index).findViewById(R.id.squareLayout).performClick();
        // The dialog must already be the latest one right after the tap, before any settle.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof DownloadADDialog);
        // The download runs in the background, so this polls for up to 60 seconds.
        for (long end = System.currentTimeMillis() + 60_000; !DefaultTransitionManager.INSTANCE.isAvailable(fade) && System.currentTimeMillis() < end; ) settle();
        assertTrue(local + " downloaded", local.isFile() && local.length() > 0);
        assertTrue(DefaultTransitionManager.INSTANCE.isAvailable(fade));
    }

    @Test
    public void vipParticleStaysLockedWhileUnpaid() throws Exception {
        MaterialActivity centre = openCentre();
        ((ViewPager2) centre.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        settle();
        ParticleCategoryFragment page = find(centre, ParticleCategoryFragment.class);
        int category = ParticleManager.INSTANCE.getTypeKeys().indexOf("hot");
        assertTrue(ParticleManager.INSTANCE.getTypeKeys().toString(), category >= 0);
        List<GlobalParticles> particles = ParticleManager.INSTANCE.getParticlesOfType("hot");
        int index = -1;
        // Keeps the last particle named sample_hearts in the hot list.
        for (int i = 0; i < particles.size(); i++) if ("sample_hearts".equals(particles.get(i).getName())) index = i;
        assertTrue("listed", index >= 0);
        GlobalParticles hearts = particles.get(index);
        // True because of the vip marker file created in serve().
        assertTrue(hearts.getVip());

        page.getViewPager().setCurrentItem(category, false);
        settle();
        RecyclerView items = (RecyclerView) row((RecyclerView) page.getViewPager().getChildAt(0), category);
        row(items, index).findViewById(R.id.squareLayout).performClick();
        settle();
        // billing is unpaid: the tap leads to the remove-ads page and nothing is downloaded
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RemoveAdsActivity.class.getName(), next.getComponent().getClassName());
        // The particle's download path was never queued, and nothing exists at its save path.
        assertEquals(download.DownloadManager.STATE_NONE, download.DownloadManager.getDownloadState(hearts.getDownPath()));
        assertFalse(new File(hearts.getSavePath()).exists());
    }

    /** Online, Home -> the banner: the material centre. */
    static MaterialActivity openCentre() throws Exception {
        online();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.click_banner).performClick();
        settle();
        return follow(home, MaterialActivity.class);
    }

    @Test
    public void eachTabNamesItsPage() throws Exception {
        MaterialActivity centre = openCentre();
        ShownControls.assertShown(centre);
        TabLayout tabs = centre.findViewById(R.id.tab_layout);
        ViewPager2 pager = centre.findViewById(R.id.view_pager);
        // Expected title per fragment class; the map's three entries must equal the tab count.
        Map<Class<?>, Integer> names = Map.of(TransitionSeriesCategoryFragment.class, R.string.transition,
                InnerBorderCategoryFragment.class, R.string.activity_editor_frame,
                ParticleCategoryFragment.class, R.string.activity_editor_effect);
        assertEquals(names.size(), tabs.getTabCount());
        // Tabs are clicked from last to first, so the first click moves away from the pager's
        // initial item.
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            tabs.getTabAt(i).view.performClick();
            settle();
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id,
            // which for a default adapter equals the position.
            Fragment shown = centre.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
            assertNotNull(shown);
            assertEquals(centre.getString(names.get(shown.getClass())), tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void vipFrameStaysLockedWhileUnpaid() throws Exception {
        MaterialActivity centre = openCentre();
        TabLayout tabs = centre.findViewById(R.id.tab_layout);
        // Clicking the second tab brings its page up, so the InnerBorderCategoryFragment lookup
        // below finds it.
        tabs.getTabAt(1).view.performClick();
        settle();
        InnerBorderCategoryFragment page = find(centre, InnerBorderCategoryFragment.class);
        // getTypeKeys returns an array here, so it is wrapped in a list to find the index of
        // simple.
        int category = java.util.Arrays.asList(InnerBorderManager.INSTANCE.getTypeKeys()).indexOf("simple");
        assertTrue(java.util.Arrays.toString(InnerBorderManager.INSTANCE.getTypeKeys()), category >= 0);
        List<InnerBorder> borders = InnerBorderManager.INSTANCE.getInnerBordersOfType("simple");
        int index = -1;
        // Id 2 is the frame served from the folder 2_sample_dots, which was marked VIP in serve().
        for (int i = 0; i < borders.size(); i++) if (borders.get(i).getId() == 2) index = i;
        assertTrue("listed", index >= 0);
        assertTrue(borders.get(index).isVip());

        page.getViewPager().setCurrentItem(category, false);
        settle();
        RecyclerView items = (RecyclerView) row((RecyclerView) page.getViewPager().getChildAt(0), category);
        row(items, index).findViewById(R.id.squareLayout).performClick();
        settle();
        // billing is unpaid: the tap leads to the remove-ads page and nothing is downloaded
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RemoveAdsActivity.class.getName(), next.getComponent().getClassName());
        // innerBorder2 is the download key checked for the frame with id 2.
        assertEquals(download.DownloadManager.STATE_NONE, download.DownloadManager.getDownloadState("innerBorder2"));
    }
}
