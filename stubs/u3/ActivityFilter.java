package u3;

import android.app.Activity;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; which activities the ad SDK would watch. */
public class ActivityFilter {

    public interface Filter {
        boolean accept(Activity activity);
    }

    private Filter filter;

    public ActivityFilter setFilter(Filter filter) {
        this.filter = filter;
        return this;
    }

    public boolean accept(Activity activity) {
        return filter == null || filter.accept(activity);
    }
}
