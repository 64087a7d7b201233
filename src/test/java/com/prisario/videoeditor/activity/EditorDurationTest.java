package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.fragment.DurationFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import photo.music.video.maker.slideshow.R;

/**
 * The editor's duration tab: a one-photo draft opened from Home's "my drafts"; a duration picked on the "duration"
 * tab becomes the photo clip's duration and the project's, and is saved with the draft.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorDurationTest {

    @Test
    public void durationPickedOnTheDurationTabIsSavedOnThePhotoClip() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        assertTrue(DraftRepository.INSTANCE.getClipAt(0).getDuration() != 5000L);

        selectEditorTab(editor, R.string.duration);
        DurationFragment page = find(editor, DurationFragment.class);
        assertNotNull(page);
        ShownControls.assertShown(editor);
        page.getView().findViewById(R.id.radio_5).performClick(); // "5.0 seconds"
        settle();

        assertEquals(5000L, DraftRepository.INSTANCE.getClipAt(0).getDuration());
        // saved: the draft read back from the database holds it, on the clip and as the project's length
        String projectId = DraftRepository.INSTANCE.getProjectId();
        DraftRepository.INSTANCE.clearDraft();
        Object opened = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> DraftRepository.INSTANCE.switchToDraft(projectId, cont));
        assertTrue(String.valueOf(opened), opened instanceof DraftRepository.LoadResult.Success);
        assertEquals(5000L, DraftRepository.INSTANCE.getClipAt(0).getDuration());
        assertEquals(5000L, DraftRepository.INSTANCE.getCurrentDraft().getProject().getDuration());
    }
}
