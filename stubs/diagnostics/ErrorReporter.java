package diagnostics;

/** STAND-IN for the analytics / crash-report service, which cannot be had here: events are not sent anywhere; non-fatal error report. */
public class ErrorReporter {

    public static void report() {
    }
}
