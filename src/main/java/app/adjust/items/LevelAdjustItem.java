/*
 * Plain holder of a slider's main value (starting at 50), a secondary value (starting at 0) and an
 * enabled flag (starting true). The setters store what they are given, with no clamping to 0..100.
 */
package app.adjust.items;

import app.adjust.model.AdjustItem;

/**
 * A one-sided adjust slider: value 0..100 with 50 as neutral, plus an optional secondary value.
 */
public class LevelAdjustItem extends AdjustItem {

    private int value = 50;
    private int secondaryValue;
    private boolean enabled = true;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSecondaryValue() {
        return secondaryValue;
    }

    public void setSecondaryValue(int secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
