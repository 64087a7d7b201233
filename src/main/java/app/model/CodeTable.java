/*
 * Supplies a fixed catalogue of CodeValue entries. Each call builds a fresh mutable ArrayList of
 * 49 items, so callers may change their copy without affecting later calls.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public abstract class CodeTable {
    public static List<CodeValue> all() {
        List<CodeValue> mAll = new ArrayList<>();
        // Code 0 appears twice, with value 0f and 20f. CodeValue.equals tells these apart, so
        // contains or indexOf can match either one.
        mAll.add(new CodeValue(0));
        mAll.add(new CodeValue(0, 20f));

        // Entries are grouped: negative codes in descending order, then positive codes in
        // ascending order. The one-argument constructor leaves value at 0f for every one of them.
        mAll.add(new CodeValue(-1));
        mAll.add(new CodeValue(-3));
        mAll.add(new CodeValue(-8));
        mAll.add(new CodeValue(-9));
        mAll.add(new CodeValue(-14));
        mAll.add(new CodeValue(-15));
        mAll.add(new CodeValue(-16));
        mAll.add(new CodeValue(-17));
        mAll.add(new CodeValue(-18));
        mAll.add(new CodeValue(-19));

        mAll.add(new CodeValue(10));
        mAll.add(new CodeValue(11));
        mAll.add(new CodeValue(12));
        mAll.add(new CodeValue(13));
        mAll.add(new CodeValue(15));
        mAll.add(new CodeValue(16));
        mAll.add(new CodeValue(17));
        mAll.add(new CodeValue(18));
        mAll.add(new CodeValue(19));
        mAll.add(new CodeValue(20));
        mAll.add(new CodeValue(21));
        mAll.add(new CodeValue(22));

        mAll.add(new CodeValue(49));
        mAll.add(new CodeValue(50));

        mAll.add(new CodeValue(54));
        mAll.add(new CodeValue(55));
        mAll.add(new CodeValue(56));
        mAll.add(new CodeValue(57));
        mAll.add(new CodeValue(60));
        mAll.add(new CodeValue(63));
        mAll.add(new CodeValue(66));
        mAll.add(new CodeValue(68));
        mAll.add(new CodeValue(69));
        mAll.add(new CodeValue(76));
        mAll.add(new CodeValue(82));
        mAll.add(new CodeValue(84));
        mAll.add(new CodeValue(94));
        mAll.add(new CodeValue(129));
        mAll.add(new CodeValue(170));
        mAll.add(new CodeValue(171));
        mAll.add(new CodeValue(172));
        mAll.add(new CodeValue(182));
        mAll.add(new CodeValue(192));
        mAll.add(new CodeValue(208));
        mAll.add(new CodeValue(223));
        mAll.add(new CodeValue(225));

        mAll.add(new CodeValue(226));

        return mAll;
    }
}
