package com.prisario.videoeditor.draft

enum class DraftScope {
    CLIPS,
    DURATION,
    AUDIO,
    DOODLE,
    APPEARANCE,
    META,
    ;

    companion object {
        /**
         * Set of every scope, for changes that touch all parts of a draft.
         */
        val all = entries.toSet()

        /** Scopes compared when a caller names none: every scope. */
        fun defaultScopes(): Set<DraftScope> = all
    }
}
