package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * A time range of a clip or track in ms: [startDuration, endDuration]. In cut mode the range is
 * removed and the parts before and after it are kept; otherwise the range itself is kept.
 */
public class DurationInterval implements Serializable {
    private static final long serialVersionUID = 1L;

    private int startDuration;
    private int endDuration;
    private boolean modeCut;

    public DurationInterval() {
    }

    public DurationInterval(int startDuration, int endDuration) {
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    public DurationInterval(long startDuration, long endDuration) {
        this((int) startDuration, (int) endDuration);
    }

    public int getStartDuration() { return startDuration; }
    public void setStartDuration(int startDuration) { this.startDuration = startDuration; }
    public int getEndDuration() { return endDuration; }
    public void setEndDuration(int endDuration) { this.endDuration = endDuration; }
    public boolean isModeCut() { return modeCut; }
    public void setModeCut(boolean modeCut) { this.modeCut = modeCut; }

    /** Sets both ends of the range. */
    public void setDuration(int startDuration, int endDuration) {
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    public void setDuration(long startDuration, long endDuration) {
        setDuration((int) startDuration, (int) endDuration);
    }

    /** Length of the range. */
    public int getInterval() {
        return endDuration - startDuration;
    }

    /** Sets the length, keeping the start (bean copies give the interval too). */
    public void setInterval(int interval) {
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
