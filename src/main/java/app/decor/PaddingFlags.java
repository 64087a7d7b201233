package app.decor;

/**
 * Which padding bars PaddingDecorator paints for a host view.
 */
public interface PaddingFlags {

    /** Whether the bar over the top padding is painted. */
    boolean drawsTop();

    /** Whether the bar over the bottom padding is painted. */
    boolean drawsBottom();
}
