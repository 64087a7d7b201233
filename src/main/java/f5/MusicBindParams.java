package f5;

/** Popup window options of the music/duration screens: the background behind a popup is dimmed. */
public class MusicBindParams {

    public static boolean getDimBackground() {
        return true;
    }
}
