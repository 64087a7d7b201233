package guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.request.RequestBuilder;

/** Starts a guide builder for an activity or a fragment. */
public final class Builders {
    private Builders() {
    }

    public static RequestBuilder forActivity(Activity activity) {
        return new RequestBuilder(activity);
    }

    public static RequestBuilder forFragment(Fragment fragment) {
        return new RequestBuilder(fragment);
    }
}
