package u3;

import java.util.ArrayList;
import java.util.List;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; the ad unit groups the app declares. */
public class AdUnitRegistry {
    private final List<String> units = new ArrayList<>();

    public AdUnitRegistry add(String group) {
        units.add(group);
        return this;
    }
}
