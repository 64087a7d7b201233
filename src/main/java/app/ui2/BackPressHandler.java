/*
 * Single-method callback through which an implementer handles a back press.
 */
package app.ui2;

public interface BackPressHandler {
    void onBackPressed();
}
