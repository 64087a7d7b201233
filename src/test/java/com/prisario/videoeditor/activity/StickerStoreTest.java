/*
 * End-to-end Robolectric test that follows a sticker group from the editor into the store,
 * downloads it from a local content server, and checks that the choice travels back through two
 * activity results. Robolectric only records started activities, so after each tap the test reads
 * the recorded intent, builds the next activity from it by hand and settles.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.prisario.videoeditor.activity.edit.EditStickerActivity;
import com.prisario.videoeditor.entity.StickerGifEntity;
import com.prisario.videoeditor.fragment.MyStickerDialogFragment;
import com.prisario.videoeditor.fragment.material.StickerFragment;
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
import org.robolectric.shadows.ShadowActivity;
import photo.music.video.maker.slideshow.R;

/**
 * Sticker store: the editor's sticker page -> the sticker library's store button -> the store lists the catalogue's PAG
 * sticker groups; a group's detail page downloads and unpacks it, and its "use" button hands the group back.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {
    private static ContentServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // A fresh temporary folder is given to the server as its root.
        File folder = Files.createTempDirectory("content").toFile();
        server = ContentServer.start(folder, 0);
        // Publishes the running server's url under content.server.url before any activity below is
        // built.
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void stickerGroupDownloadedInTheStoreIsHandedBack() throws Exception {
        MaterialCentreTest.online();
        EditorActivity editor = openEditorOnPhotoDraft();
        selectEditorTab(editor, R.string.sticker);
        singleButtonOf(editor, R.string.sticker).performClick();
        settle();
        // The sticker page was started for a result, and the recorded intent is replayed into a
        // real activity.
        Intent next = shadowOf(editor).getNextStartedActivityForResult().intent;
        EditStickerActivity stickerPage = Robolectric.buildActivity(EditStickerActivity.class, next).setup().get();
        settle();
        stickerPage.findViewById(R.id.add_btn).performClick();
        settle();
        MyStickerDialogFragment library = find(stickerPage, MyStickerDialogFragment.class);
        assertNotNull(library);
        library.getView().findViewById(R.id.btn_store).performClick();
        settle();
        ShadowActivity.IntentForResult toStore = shadowOf(stickerPage).getNextStartedActivityForResult();
        assertEquals(StickerStoreActivity.class.getName(), toStore.intent.getComponent().getClassName());
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class, toStore.intent).setup().get();
        settle();

        // the store lists the catalogue's groups; sample_faces is not on the device yet
        StickerFragment shop = find(store, StickerFragment.class);
        List<StickerGifEntity> groups = ((StickerFragment.ShopResourcesAdapter) shop.rvSticker.getAdapter()).getItems();
        int index = -1;
        // Keeps the last matching position, so index stays -1 when sample_faces is absent, which
        // the next assertion catches.
        for (int i = 0; i < groups.size(); i++) if ("sample_faces".equals(groups.get(i).group_name)) index = i;
        assertTrue("listed", index >= 0);
        File unpacked = new File(groups.get(index).localPath);
        // The group must not be unpacked yet, or the download below would prove nothing.
        assertTrue(!unpacked.exists());

        row(shop.rvSticker, index).performClick();
        settle();
        ShadowActivity.IntentForResult toDetails = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(PagShopDetailsActivity.class.getName(), toDetails.intent.getComponent().getClassName());
        PagShopDetailsActivity details = Robolectric.buildActivity(PagShopDetailsActivity.class, toDetails.intent).setup().get();
        settle();
        // Every tappable control on the detail page must be sized and show something before it is
        // used.
        ShownControls.assertShown(details);
        details.findViewById(R.id.btn_download).performClick();
        // Settles repeatedly until 1.png exists in the group's folder or 60 seconds of real time
        // pass.
        for (long end = System.currentTimeMillis() + 60_000; !new File(unpacked, "1.png").isFile() && System.currentTimeMillis() < end; ) settle();
        String[] files = unpacked.list();
        // File.list returns null when the folder does not exist, so this fails with the folder's
        // path instead of a NullPointerException on the next line.
        assertNotNull(unpacked + " unpacked", files);
        assertEquals(3, files.length);

        // "use": the detail page hands the group back, and the store passes it on to the library
        details.findViewById(R.id.btn_download).performClick();
        settle();
        assertTrue(details.isFinishing());
        Intent used = shadowOf(details).getResultIntent();
        assertEquals("sample_faces", used.getStringExtra("key_use_group"));
        // Robolectric does not deliver results between activities, so the detail page's result is
        // passed to the store by hand.
        shadowOf(store).receiveResult(toDetails.intent, Activity.RESULT_OK, used);
        settle();
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        // The store sends the group on under the extra "group", not "key_use_group".
        assertEquals("sample_faces", shadowOf(store).getResultIntent().getStringExtra("group"));
    }
}
