package com.prisario.videoeditor.draft

/** The open draft as the draft edit steps (apply filter, move, sync, durations) receive it. */
typealias DraftEditorScope = EditableDraft
