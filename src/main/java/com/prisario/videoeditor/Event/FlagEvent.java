/*
 * Event holding one boolean set at construction and read by `getFlag`.
 */
package com.prisario.videoeditor.Event;

public class FlagEvent {
    private boolean flag = false;
    public FlagEvent(boolean flag){
        this.flag = flag;
    }
    public boolean getFlag() {
        return flag;
    }
}
