/*
 * Gives the timed transition fixed settings: every index gets the same BitmapEntity built from 0,
 * 0, 10500, 0 and 10500, non-null targets get axis (0, 0, 1), and bound items need no extra work.
 */
package app.theme.particle3;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

import app.theme.timed.BaseTimedTransition;

public final class TimedRangeTransition extends BaseTimedTransition {
    @Override
    protected void onItemBound(MediaItem item, int index) {
    }

    @Override
    protected void setupTarget(int p, ActionTarget2 target) {
        if (target != null) {
            target.setAxis(0.0f, 0.0f, 1.0f);
        }
    }

    @Override
    protected BitmapEntity getTimeRange(int index) {
        return new BitmapEntity(0, 0, 10500, 0L, 10500L);
    }
}
