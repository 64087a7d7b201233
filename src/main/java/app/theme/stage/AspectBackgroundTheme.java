/*
 * Looping theme with unbounded frames and stages. Its background filter loads a picture for
 * portrait, landscape or square once the filter reports its size. The first five widgets get fixed
 * timing windows that end at 3333 ms. Move actions zoom and blur out for fewer than five widgets
 * and zoom and sharpen in otherwise, and each target scales in from the center and fades out. From
 * 3333 ms on, onTick runs the base tick with the filter detached.
 */
package app.theme.stage;

import app.imagecache.AppConfig;
import app.theme.render.BaseTheme;
import app.util2.BitmapLoader;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.ArrayList;

public final class AspectBackgroundTheme extends BaseTheme {
    public AspectBackgroundTheme() {
        final BackgroundFilter backgroundFilter = new BackgroundFilter();
        // The background cannot be chosen until the filter knows its size, so it is loaded from
        // this callback each time the size changes.
        backgroundFilter.setOnSizeChangedListener((width, height) -> applyBackgroundTexture(backgroundFilter, width, height));
        filter = backgroundFilter;
    }

    private static final void applyBackgroundTexture(BackgroundFilter backgroundFilter, int width, int height) {
        // Portrait loads "/916", landscape "/169" and equal sides "/11" from the resource path.
        if (width < height) {
            backgroundFilter.setBackgroundTexture(
                    BitmapLoader.load(AppConfig.resourcePath +
                            "/916"));
        } else if (height < width) {
            backgroundFilter.setBackgroundTexture(
                    BitmapLoader.load(AppConfig.resourcePath +
                            "/169"));
        } else {
            backgroundFilter.setBackgroundTexture(
                    BitmapLoader.load(AppConfig.resourcePath +
                            "/11"));
        }
    }

    @Override
    protected int getMaxFrames() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected ArrayList createMoveActions(int widgetCount, long entryDurationMs) {
        // Under five widgets, the widget holds for entry minus 166 ms, then spends 166 ms scaling
        // 1 to 2 and blurring 1 to 5; e.g. 666 ms splits into 500 and 166. An entry shorter than
        // 166 ms gives a negative first duration.
        if (widgetCount < 5) {
            ArrayList list = new ArrayList();
            list.add(new MoveActionBuilder((int) (entryDurationMs - 166), this.width, this.height, true).build());
            list.add(new MoveActionBuilder(166, this.width, this.height, true).scale(1.0f, 2.0f).blur(1.0f, 5.0f, true).build());
            return list;
        }
        // From five widgets on, the order flips: 166 ms scaling 0.3 to 1 while the blur clears
        // from 5 to 1, then a plain hold.
        ArrayList list = new ArrayList();
        list.add(new MoveActionBuilder(166, this.width, this.height, true).scale(0.3f, 1.0f).blur(5.0f, 1.0f,
                false).build());
        list.add(new MoveActionBuilder((int) (entryDurationMs - 166), this.width, this.height, true).build());
        return list;
    }

    @Override
    protected boolean isLoop() {
        return true;
    }

    @Override
    protected int getMaxStages() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected BitmapEntity getStageConfig(int widgetCount) {
        // The last two values form back-to-back windows, 0–666, 666–1333 and so on up to
        // 2666–3333, the same bound onTick checks; any other count gets null.
        switch (widgetCount) {
            case 0:
                return new BitmapEntity(400, 0, 266, 0L, 666);
            case 1:
                return new BitmapEntity(400, 0, 267, 666, 1333);
            case 2:
                return new BitmapEntity(400, 0, 267, 1333, 2000);
            case 3:
                return new BitmapEntity(400, 0, 266, 2000, 2666);
            case 4:
                return new BitmapEntity(400, 0, 267, 2666, 3333);
            default:
                return null;
        }
    }

    @Override
    protected void setupTarget(int frameNumber, ActionTarget2 actionTarget) {
        // A null target is left alone; otherwise enter scales 0.2 to 0.5 from the center, exit
        // scales 0.5 to 0.3 while fading out, and the target sits at z 1.2.
        if (actionTarget != null) {
            actionTarget.setEnterAction(new MoveActionBuilder(actionTarget.getEnterTime()).relative(true).scale(0.2f, 0.5f).centered(true).build());
        }
        if (actionTarget != null) {
            actionTarget.setExitAction(new MoveActionBuilder(actionTarget.getExitTime()).relative(true).scale(0.5f, 0.3f).centered(true).alpha(1.0f, 0.0f).build());
        }
        if (actionTarget != null) {
            actionTarget.setPosition(0f, 0f, 1.2f);
        }
    }

    @Override
    public void onTick(int durationMs) {
        // From the last stage on, the base tick runs without the background filter
        if (durationMs < 3333) {
            super.onTick(durationMs);
        } else {
            BackgroundFilter backgroundFilter = filter;
            filter = null;
            super.onTick(durationMs);
            if (backgroundFilter != null) {
                // Putting the filter back after the base call keeps it in place for later ticks
                // and for the size callback.
                filter = backgroundFilter;
            }
        }
    }
}
