package adcallback;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; the callback the photo-editor library would use to ask for ads; it is never called. */
public class AdCallback {
}
