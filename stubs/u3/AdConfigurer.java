package u3;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; a configuration step given to AdsCallbackBuilder. */
public interface AdConfigurer<T> {
    void configure(T target);
}
