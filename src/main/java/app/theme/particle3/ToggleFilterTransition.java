/*
 * A particle theme of type 3 that runs the base filter preparation, then disables each non-null
 * filter item; isPlaying returns enabled2, which starts true and nothing here changes.
 */
package app.theme.particle3;

import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import app.theme.render.ParticleTheme;

public final class ToggleFilterTransition extends ParticleTheme {

    private boolean enabled2 = true;


    @Override
    protected void onPrepareFilter(int index, FilterItem filterItem) {
        super.onPrepareFilter(index, filterItem);
        if (filterItem != null) {
            filterItem.setEnabled(false);
        }
    }


    @Override
    public int getType() {
        return 3;
    }


    @Override
    public boolean isPlaying() {
        return enabled2;
    }
}
