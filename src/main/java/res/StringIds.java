package res;

import photo.music.video.maker.slideshow.R;

/** Messages of the photo editor's shop. */
public abstract class StringIds {

    public static final int downloadError = R.string.p_download_failed;
    public static final int networkUnavailable = R.string.p_network_request_exception;
}
