package tracing;

/** STAND-IN for the analytics / crash-report service, which cannot be had here: events are not sent anywhere; performance trace mark. */
public class Tracer {

    public static void mark() {
    }
}
