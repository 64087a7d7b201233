/*
 * An immutable pair of flags, one for the start handle and one for the end handle, set once in the
 * constructor and only read afterwards.
 */
package com.prisario.videoeditor.Event;

/** Which cut handle is being dragged. */
public class CutStateEvent {
    private final boolean isCutStart;
    private final boolean isCutEnd;

    public CutStateEvent(boolean isCutStart, boolean isCutEnd) {
        this.isCutStart = isCutStart;
        this.isCutEnd = isCutEnd;
    }

    public boolean isCutStart() {
        return isCutStart;
    }

    public boolean isCutEnd() {
        return isCutEnd;
    }
}
