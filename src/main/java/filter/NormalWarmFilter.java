/*
 * Warm color filter named NormalWarm that writes 0.6 to intensityLocation before the parent
 * initializes.
 */
package filter;

import android.content.Context;

public class NormalWarmFilter extends ColorFilter2 {
  public NormalWarmFilter(Context context, int type) {
    super(context);
    this.type = type;
  }

  @Override
  public String getName() {
    return "NormalWarm";
  }

  @Override
  public void onInitialized() {
    setFloat(intensityLocation, 0.6F);
    super.onInitialized();
  }
}
