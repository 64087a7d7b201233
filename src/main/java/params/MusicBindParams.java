package params;

/** Popup window options of the editor: the background behind a popup is dimmed. */
public class MusicBindParams {

    public static boolean dimBackground() {
        return true;
    }

    public static boolean shouldDimBackground() {
        return true;
    }
}
