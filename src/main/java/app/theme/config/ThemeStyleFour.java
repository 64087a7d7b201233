/*
 * Particle theme variant whose only customization is reporting style number 4.
 */
package app.theme.config;

import app.theme.render.ParticleTheme;

public final class ThemeStyleFour extends ParticleTheme {
    @Override
    public int getStyle() {
        return 4;
    }
}
