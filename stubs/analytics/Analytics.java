package analytics;

/** STAND-IN for the analytics / crash-report service, which cannot be had here: events are not sent anywhere; screen report. */
public class Analytics {

    public static void report() {
    }
}
