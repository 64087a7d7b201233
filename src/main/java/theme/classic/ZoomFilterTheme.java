/*
 * Particle theme whose only change is reporting filter type 3.
 */
package theme.classic;

import app.theme.render.ParticleTheme;

public final class ZoomFilterTheme extends ParticleTheme {
  @Override
  public int getFilterType() {
    return 3;
  }
}
