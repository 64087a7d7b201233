/*
 * Draft repository in the Java form of Kotlin suspend functions: each call takes a Continuation
 * and returns an Object.
 */
package com.prisario.videoeditor.draft;

import kotlin.coroutines.Continuation;

public interface DraftRepository3 {
    Object saveDraft(DraftSource source, Continuation continuation);
    Object loadDraft(String draftId, Continuation continuation);
    Object createDraft(String draftId, Continuation continuation);
}
