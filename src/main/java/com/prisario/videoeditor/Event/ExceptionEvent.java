/*
 * Wraps one exception as an event; `getException` returns it as given, possibly null.
 */
package com.prisario.videoeditor.Event;

public class ExceptionEvent {
    Exception exception = null;
    public ExceptionEvent(Exception ex){
        this.exception = ex;
    }

    public Exception getException() {
        return exception;
    }
}
