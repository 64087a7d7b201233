package app.adjust.items;

/**
 * A two-sided adjust slider: value 0..100 centred on 50 (negative below, positive above), plus a secondary value.
 * It holds what a level slider holds; AdjustValues tells the two apart by type.
 */
public class RangeAdjustItem extends LevelAdjustItem {
}
