package u3;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; how often the ad SDK would retry a failed load. */
public class RetryConfig {
    private int limit;

    public RetryConfig setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
