/*
 * A ParticleTheme that reports a single layer.
 */
package app.filter;

import app.theme.render.ParticleTheme;

public final class SingleLayerTheme extends ParticleTheme {

    @Override
    public int getLayerCount() {
        return 1;
    }

}
