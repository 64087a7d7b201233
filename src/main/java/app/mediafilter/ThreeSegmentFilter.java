/*
 * Particle theme fixed at three segments; everything else comes from ParticleTheme.
 */
package app.mediafilter;

import app.theme.render.ParticleTheme;

public final class ThreeSegmentFilter extends ParticleTheme {

    @Override
    public int getSegmentCount() {
        return 3;
    }
}
