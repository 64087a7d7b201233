/*
 * Warm color filter named HighWarm that writes 0.1 to intensityLocation before the parent's
 * initialization runs.
 */
package filter;

import android.content.Context;

public class HighWarmFilter extends ColorFilter2 {
    public HighWarmFilter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public String getName() {
        return "HighWarm";
    }

    @Override
    public void onInitialized() {
        setFloat(intensityLocation, 0.1F);
        super.onInitialized();
    }
}
