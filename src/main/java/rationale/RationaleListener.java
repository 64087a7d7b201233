package rationale;

/** The rationale dialog builder given to PermissionsHelper.requestPermissionsWithRationale. */
public interface RationaleListener extends RequestCallbacks {
}
