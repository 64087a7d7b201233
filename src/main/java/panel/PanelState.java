package panel;

/**
 * Which editing panel is open: the text panels report themselves open (with an optional tag
 * naming the page) or closed, and others read the state.
 */
public final class PanelState {

    private static boolean open;
    private static Object tag;

    private PanelState() {
    }

    public static void update(boolean isOpen, Object panelTag) {
        open = isOpen;
        tag = panelTag;
    }

    public static boolean isOpen() {
        return open;
    }

    public static Object getTag() {
        return tag;
    }
}
