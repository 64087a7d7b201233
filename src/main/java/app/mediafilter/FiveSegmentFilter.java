/*
 * Particle theme fixed at five segments; everything else comes from ParticleTheme.
 */
package app.mediafilter;

import app.theme.render.ParticleTheme;

public final class FiveSegmentFilter extends ParticleTheme {

    @Override
    public int getSegmentCount() {
        return 5;
    }
}
