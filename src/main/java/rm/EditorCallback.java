package rm;

/**
 * The host's callback object handed to the photo editor at start-up (EditorConfig.setCallback).
 * The editor keeps it with its configuration; the host defines no events on it.
 */
public class EditorCallback {
}
