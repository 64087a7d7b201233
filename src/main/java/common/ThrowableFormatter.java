/*
 * Renders a throwable's full stack trace, causes included, into a string.
 */
package common;

import java.io.PrintWriter;
import java.io.StringWriter;

/** A throwable's stack trace as text. */
public final class ThrowableFormatter {

    private ThrowableFormatter() {
    }

    public static String getStackTraceString(Throwable throwable) {
        // Null gives an empty string, not null.
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        throwable.printStackTrace(printer);
        // Flushing moves any buffered output into the StringWriter before it is read.
        printer.flush();
        return writer.toString();
    }
}
