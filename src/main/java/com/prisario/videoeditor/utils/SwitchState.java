/*
 * Holds one on/off flag, and volatile makes each write visible to the next read on any thread.
 */
package com.prisario.videoeditor.utils;

public final class SwitchState {
    private volatile boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
