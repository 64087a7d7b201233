/*
 * Checks that all of a flag's bits are set; zero always passes.
 */
package yn;

/** Bit flag tests. */
public final class FlagUtils {

    private FlagUtils() {
    }

    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
