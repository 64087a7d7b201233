package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.prisario.videoeditor.view.sticker.TextSticker;
import nativestubs.ShadowGLshowController;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.fragment.EditSubTitleFragment;
import com.prisario.videoeditor.fragment.editorviewpager.SingleButtonFragment;
import java.util.List;
import com.prisario.videoeditor.fragment.DraftFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import photo.music.video.maker.slideshow.R;

/**
 * The editor's text job: a one-photo draft opened from Home's "my drafts", the "text" tab's button opens the
 * subtitle page; its add button opens the text panel, whose input takes the user's words and whose bubble, font,
 * colour and style pages show their controls; saved, the words are stored on the draft as a character doodle (their
 * rendered PNG) that the editor's renderer draws.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTextTest {

    /** Editor -> the "text" tab -> its button: the text page over the editor (which the system stops meanwhile). */
    static EditSubTitleActivity openTextPage(EditorActivity editor) throws InterruptedException {
        selectEditorTab(editor, R.string.text);
        singleButtonOf(editor, R.string.subTitle).performClick();
        settle();
        Intent next = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(EditSubTitleActivity.class.getName(), next.getComponent().getClassName());
        controllerOf(editor).pause();
        EditSubTitleActivity textPage = Robolectric.buildActivity(EditSubTitleActivity.class, next).setup().get();
        controllerOf(editor).stop();
        settle();
        assertNotNull(find(textPage, EditSubTitleFragment.class));
        return textPage;
    }

    /** On the text page: add, then {@code words} typed into the text panel's input. */
    static void typeText(EditSubTitleActivity textPage, String words) throws InterruptedException {
        textPage.findViewById(R.id.add_btn).performClick();
        settle();
        EditText input = textPage.findViewById(R.id.et_text);
        assertNotNull("the text page shows no input", input);
        assertTrue(input.isShown());
        input.setText(words);
        settle();
    }

    /** The text panel's page of {@code button}, showing {@code content} (a tap on the button of an open page closes it: again). */
    static void openPanelPage(EditSubTitleActivity textPage, int button, int content) throws InterruptedException {
        textPage.findViewById(button).performClick();
        settle();
        if (!textPage.findViewById(content).isShown()) {
            textPage.findViewById(button).performClick();
            settle();
        }
    }

    /** The panel's OK, then the text page's save: the texts go onto the draft. */
    static void saveText(EditSubTitleActivity textPage) throws InterruptedException {
        textPage.findViewById(R.id.ok_btn).performClick();
        settle();
        textPage.findViewById(R.id.bt_save).performClick();
        settle();
    }

    /** The finished text page's result goes back to the editor, which the system then resumes. */
    static void returnResult(EditorActivity editor, EditSubTitleActivity textPage) throws InterruptedException {
        assertTrue(textPage.isFinishing());
        shadowOf(editor).receiveResult(textPage.getIntent(), shadowOf(textPage).getResultCode(), shadowOf(textPage).getResultIntent());
        controllerOf(editor).restart().resume();
        settle();
    }

    @Test
    public void wordsTypedInTheTextPanelReachTheDraftAndTheRenderer() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        assertTrue(DraftRepository.INSTANCE.getDoodleItems().isEmpty());
        EditSubTitleActivity textPage = openTextPage(editor);

        typeText(textPage, "Hello you");
        ShownControls.assertShown(textPage);
        // the panel's pages show their controls
        int[][] pages = {{R.id.bubble_btn, R.id.sticker_bg_recycler_view}, {R.id.font_btn, R.id.rv_text_font},
                {R.id.color_btn, R.id.color_recyclerView}, {R.id.style_btn, R.id.iv_text_underline}};
        for (int[] page : pages) {
            openPanelPage(textPage, page[0], page[1]);
            assertTrue(textPage.getResources().getResourceEntryName(page[1]), textPage.findViewById(page[1]).isShown());
            ShownControls.assertShown(textPage);
        }
        saveText(textPage);

        List<DoodleItem> doodles = DraftRepository.INSTANCE.getDoodleItems();
        assertEquals(1, doodles.size());
        assertEquals(WaterMarkType.CHARACTER, doodles.get(0).getWaterMarkType());
        Bitmap png = BitmapFactory.decodeFile(doodles.get(0).getDoodleSrcPath());
        TextSticker typed = new TextSticker(textPage, 0).setText("Hello you").resizeText();
        assertEquals("the picture of the typed words", typed.getWidth(), png.getWidth());
        returnResult(editor, textPage);
        long ptr = editor.getMediaPreview().getNativePtr();
        String path = doodles.get(0).getDoodleSrcPath();
        for (long end = System.currentTimeMillis() + 60_000;
                !ShadowGLshowController.stickerPaths(ptr).contains(path) && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertEquals(Collections.singletonList(path), ShadowGLshowController.stickerPaths(ptr));
    }

    @Test
    public void aStylePresetOfTheColourPageStylesTheTextTheDraftKeeps() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        EditSubTitleActivity textPage = openTextPage(editor);
        typeText(textPage, "Hello you");
        openPanelPage(textPage, R.id.color_btn, R.id.color_recyclerView);
        RecyclerView presets = textPage.findViewById(R.id.rv_text_shader);
        assertTrue("no style presets shown", presets.isShown() && presets.getChildCount() > 0);
        assertNotNull(((ImageView) presets.getChildAt(0).findViewById(R.id.thumb)).getDrawable());
        ShownControls.assertShown(textPage);
        presets.getChildAt(0).performClick(); // the first preset: red (#F44336) text
        settle();
        TextSticker styled = (TextSticker) ((com.prisario.videoeditor.view.sticker.StickerView)
                textPage.findViewById(R.id.sticker_view)).getCurrentSticker();
        assertEquals(0xFFF44336, styled.getTextColorEntity().getColor0());
        saveText(textPage);

        // the draft's text is the picture of that styled sticker
        List<DoodleItem> doodles = DraftRepository.INSTANCE.getDoodleItems();
        assertEquals(1, doodles.size());
        assertEquals(styled.getWidth(), BitmapFactory.decodeFile(doodles.get(0).getDoodleSrcPath()).getWidth());
    }

    /** A page of the panel opened, the words then cleared and the input chosen again: that page's button stays greyed out. */
    @Test
    public void aPanelButtonStaysGreyedOutWhenTheClearedInputIsChosenAgain() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        EditSubTitleActivity textPage = openTextPage(editor);
        typeText(textPage, "Hello you");
        openPanelPage(textPage, R.id.font_btn, R.id.rv_text_font);
        ((EditText) textPage.findViewById(R.id.et_text)).setText("");
        settle();
        textPage.findViewById(R.id.edit_btn).performClick();
        settle();

        ImageView font = textPage.findViewById(R.id.font_btn);
        assertFalse(font.isEnabled());
        int disabled = textPage.getResources().getColor(R.color.text_pager_function_disabled);
        assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_ATOP), font.getColorFilter());
    }
}
