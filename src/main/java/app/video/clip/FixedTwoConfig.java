/*
 * ParticleTheme that reports version 2 and otherwise keeps the inherited behaviour.
 */
package app.video.clip;

import app.theme.render.ParticleTheme;

public final class FixedTwoConfig extends ParticleTheme {
    @Override
    public int getVersion() {
        return 2;
    }
}
