/*
 * Static entry points that wrap an Activity or a Fragment in a new RequestBuilder, creating a
 * fresh builder on every call.
 */
package app.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.request.RequestBuilder;

public abstract class Builders {
    public static RequestBuilder forActivity(Activity activity) {
        return new RequestBuilder(activity);
    }

    public static RequestBuilder forFragment(Fragment fragment) {
        return new RequestBuilder(fragment);
    }
}
