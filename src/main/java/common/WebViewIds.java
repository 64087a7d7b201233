/*
 * Copies four view ids from the generated R class into constants of one class.
 */
package common;

import photo.music.video.maker.slideshow.R;

/** View ids inside the SimpleWebView layout. */
public abstract class WebViewIds {

    public static final int webView = R.id.webView;
    public static final int progressBar = R.id.progressBar;
    public static final int errorView = R.id.errorView;
    public static final int errorText = R.id.errorText;
}
