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
    }
}
