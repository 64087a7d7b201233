/*
 * Static helpers that read, test, format and write an adjust item's offset by branching on whether
 * it is a RangeAdjustItem or a LevelAdjustItem, so callers can treat both kinds alike. The value
 * 50 is the neutral midpoint: isDefaultOffset tests for it, and formatOffset subtracts it for a
 * relative display.
 */
package app.adjust.util;

import app.adjust.items.LevelAdjustItem;
import app.adjust.items.RangeAdjustItem;
import app.adjust.model.AdjustItem;

public abstract class AdjustValues {

    /**
     * The item must be a RangeAdjustItem or a LevelAdjustItem; any other kind fails on the cast
     * instead of getting a fallback.
     */
    public static int getOffset(AdjustItem adjustItem) {
        return adjustItem instanceof RangeAdjustItem ? ((RangeAdjustItem) adjustItem).getValue() : ((LevelAdjustItem) adjustItem).getValue();
    }

    /**
     * Unlike getOffset, any other item, null included, yields 0 instead of failing.
     */
    public static int getSecondaryOffset(AdjustItem adjustItem) {
        if (adjustItem instanceof RangeAdjustItem) {
            return ((RangeAdjustItem) adjustItem).getSecondaryValue();
        }
        if (adjustItem instanceof LevelAdjustItem) {
            return ((LevelAdjustItem) adjustItem).getSecondaryValue();
        }
        return 0;
    }

    /**
     * When relativeToDefault is true the value is shown relative to 50, e.g. 75 gives "25" and 20
     * gives "-30". Otherwise the raw value is printed.
     */
    public static String formatOffset(int value, boolean relativeToDefault) {
        StringBuilder sb;
        int shown;
        if (relativeToDefault) {
            sb = new StringBuilder();
            sb.append("");
            shown = value - 50;
        } else {
            sb = new StringBuilder();
            sb.append("");
            shown = value;
        }
        sb.append(shown);
        return sb.toString();
    }

    /**
     * Other item kinds, and null, count as not default.
     */
    public static boolean isDefaultOffset(AdjustItem adjustItem) {
        if (adjustItem instanceof RangeAdjustItem) {
            return ((RangeAdjustItem) adjustItem).getValue() == 50;
        }
        if (adjustItem instanceof LevelAdjustItem) {
            return ((LevelAdjustItem) adjustItem).getValue() == 50;
        }
        return false;
    }

    /**
     * Items of any other kind, and null, are treated as enabled, the opposite fallback to
     * isDefaultOffset.
     */
    public static boolean isEnabled(AdjustItem adjustItem) {
        if (adjustItem instanceof RangeAdjustItem) {
            return ((RangeAdjustItem) adjustItem).isEnabled();
        }
        if (adjustItem instanceof LevelAdjustItem) {
            return ((LevelAdjustItem) adjustItem).isEnabled();
        }
        return true;
    }

    /**
     * Same precondition as getOffset: the item must be one of the two kinds, or the cast fails.
     */
    public static void setOffset(AdjustItem adjustItem, int value) {
        if (adjustItem instanceof RangeAdjustItem) {
            ((RangeAdjustItem) adjustItem).setValue(value);
        } else {
            ((LevelAdjustItem) adjustItem).setValue(value);
        }
    }
}
