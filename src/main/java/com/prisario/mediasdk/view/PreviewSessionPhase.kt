package com.prisario.mediasdk.view

/** Where the preview's native session is: none, no surface yet, being handed over, ready, or gone. */
enum class PreviewSessionPhase {
    NO_SESSION,
    SESSION_NO_SURFACE,
    HANDOFF_RESTORING,
    READY,
    DESTROYED;

    /** Overlay (paste) edits can be applied to the session only when it is ready. */
    val allowsPasteApply: Boolean
        get() = this == READY
}
