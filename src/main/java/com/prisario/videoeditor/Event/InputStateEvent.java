package com.prisario.videoeditor.Event;

/** Whether the text input is open. */
public class InputStateEvent {
    private final boolean inputting;

    public InputStateEvent(boolean inputting) {
        this.inputting = inputting;
    }

    public boolean isInputting() {
        return inputting;
    }
}
