package utils;

/**
 * Reads a dialog style/padding flag value: any non-zero value turns the option on.
 */
public class DecoderListener {

    public static boolean isEnabled(int flags) {
        return flags != 0;
    }
}
