package u3;

import java.util.ArrayList;
import java.util.List;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; activities on which the ad SDK shows no ad. */
public class PageRegistry {
    private final List<Class<?>> pages = new ArrayList<>();

    public PageRegistry add(Class<?> page) {
        pages.add(page);
        return this;
    }
}
