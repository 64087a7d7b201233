/*
 * Drives the font shop end to end under Robolectric against a ContentServer that is started once
 * per class on a fresh temporary folder. The class-level setup publishes the server's url as the
 * system property content.server.url. The single test marks the network online, opens the editor's
 * subtitle page from the text tab, and fires that page's launcher to reach TextFontActivity. It
 * then waits for the shop's first page to list exactly one font. A first click on that row must
 * take its download button to state 2; a second click must finish the shop with RESULT_OK and a
 * FontEntity whose unpacked folder holds non-empty font and preview files.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity;
import com.prisario.videoeditor.fragment.TextFragment;
import contentserver.ContentServer;
import java.io.File;
import java.nio.file.Files;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import photo.music.video.maker.slideshow.R;

/**
 * Font store: from the editor's text page the font launcher opens the font shop, whose "English" page lists the
 * catalogue's fonts; a font tapped there is downloaded and unpacked, and a second tap hands it back to the text page.
 */
@RunWith(RobolectricTestRunner.class)
public class FontStoreTest {
    private static ContentServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Each run gets a new temporary folder as the server's root, so nothing left from an
        // earlier run is served.
        File folder = Files.createTempDirectory("content").toFile();
        server = ContentServer.start(folder, 0);
        // The url is in place before any activity of this class is built.
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        // Runs once after all tests of the class and shuts the server started in serve().
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fontDownloadedInTheShopIsHandedToTheTextPage() throws Exception {
        // Reuses MaterialCentreTest's helper to give the active network internet capability before
        // any screen opens.
        MaterialCentreTest.online();
        EditorActivity editor = openEditorOnPhotoDraft();
        selectEditorTab(editor, R.string.text);
        singleButtonOf(editor, R.string.subTitle).performClick();
        settle();
        // Robolectric records started activities instead of launching them, so the text page is
        // built by hand from the intent the subtitle button started for a result.
        Intent next = shadowOf(editor).getNextStartedActivityForResult().intent;
        EditSubTitleActivity textPage = Robolectric.buildActivity(EditSubTitleActivity.class, next).setup().get();
        settle();

        // the text panel's font page opens the shop through the text page's launcher
        ((ActivityResultLauncher<Unit>) textPage.getLauncher()).launch(Unit.INSTANCE);
        settle();
        // The shop is started for a result too, which is why its finish, result code and result
        // intent can be read back from its shadow at the end.
        Intent toShop = shadowOf(textPage).getNextStartedActivityForResult().intent;
        assertEquals(TextFontActivity.class.getName(), toShop.getComponent().getClassName());
        TextFontActivity shop = Robolectric.buildActivity(TextFontActivity.class, toShop).setup().get();
        settle();

        TextFragment fonts = find(shop, TextFragment.class);
        assertNotNull(fonts);
        ViewPager2 pager = fonts.getView().findViewById(R.id.viewPager);
        // The pager's child 0 is its inner RecyclerView; row 0 of that is the first page, itself a
        // RecyclerView of font rows.
        RecyclerView english = (RecyclerView) row((RecyclerView) pager.getChildAt(0), 0);
        // The list fills from background work, so this loop keeps settling until a row appears or
        // 60 seconds pass; on timeout the assert below fails instead of the test hanging.
        for (long end = System.currentTimeMillis() + 60_000; english.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end; ) settle();
        assertEquals(1, english.getAdapter().getItemCount());
        android.view.View item = row(english, 0);
        ButtonProgressView button = item.findViewById(R.id.btn_download);
        // The button starts at state 0; the loop below waits for state 2, which the assert after
        // it names as downloaded.
        assertEquals(0, button.getState());

        item.performClick();
        for (long end = System.currentTimeMillis() + 60_000; button.getState() != 2 && System.currentTimeMillis() < end; ) settle();
        // One more settle lets work queued after the state change run before the result is
        // checked.
        settle();
        assertEquals("downloaded", 2, button.getState());

        // "use": the font goes back to the text page, unpacked where the text sticker loads it
        item.performClick();
        settle();
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        FontEntity font = shadowOf(shop).getResultIntent().getParcelableExtra("result");
        assertEquals("sample_script", font.getFontName());
        // File.length() is 0 for a missing file, so each check proves both that the entry exists
        // and that it has content.
        assertTrue(new File(font.getUnzipPath(), "font").length() > 0);
        assertTrue(new File(font.getUnzipPath(), "preview").length() > 0);
    }
}
