package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * A time range of a clip or track in ms: [startDuration, endDuration]. In cut mode the range is
 * removed and the parts before and after it are kept; otherwise the range itself is kept.
 */
public class DurationInterval implements Serializable {
    private static final long serialVersionUID = 1L;

    private long startDuration;
    private long endDuration;
    private boolean modeCut;

    public DurationInterval() {
    }

    public DurationInterval(long startDuration, long endDuration) {
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    public DurationInterval(int startDuration, int endDuration) {
        this((long) startDuration, (long) endDuration);
    }

    public long getStartDuration() { return startDuration; }
    public void setStartDuration(long startDuration) { this.startDuration = startDuration; }
    public long getEndDuration() { return endDuration; }
    public void setEndDuration(long endDuration) { this.endDuration = endDuration; }
    public boolean isModeCut() { return modeCut; }
    public void setModeCut(boolean modeCut) { this.modeCut = modeCut; }

    /** Length of the range. */
    public long getInterval() {
        return endDuration - startDuration;
    }

    /** Bean copies give the interval too; it always follows start and end. */
    public void setInterval(long interval) {
        endDuration = startDuration + interval;
    }

    public DurationInterval copy() {
        DurationInterval d = new DurationInterval(startDuration, endDuration);
        d.modeCut = modeCut;
        return d;
    }

    @Override
    public String toString() {
        return "DurationInterval{" + startDuration + ".." + endDuration + (modeCut ? ", cut" : "") + "}";
    }
}
