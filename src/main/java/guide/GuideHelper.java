package guide;

import android.app.Activity;

import app.request.RequestBuilder;

/** Starts a guide builder for an activity. */
public final class GuideHelper {
    private GuideHelper() {
    }

    public static RequestBuilder with(Activity activity) {
        return new RequestBuilder(activity);
    }
}
