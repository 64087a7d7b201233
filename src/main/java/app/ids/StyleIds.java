/*
 * Two consecutive int constants, copied by the compiler into any class that reads them.
 */
package app.ids;

public abstract class StyleIds {
    public static final int styleA = 2131951620;
    public static final int styleB = 2131951621;
}
