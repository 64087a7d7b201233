package yn;

/** Short descriptions of exceptions for logs. */
public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    /** "ClassName: message", or "null" when there is no exception. */
    public static String describe(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        return throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
    }
}
