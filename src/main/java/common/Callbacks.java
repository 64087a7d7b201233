package common;

import android.net.Uri;

/** Small callback types. */
public final class Callbacks {

    private Callbacks() {
    }

    /** Receives a picked content Uri. */
    public interface UriCallback {
        void onResult(Uri uri);
    }
}
