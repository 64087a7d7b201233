package render;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

import java.util.List;

import app.theme.render.BaseTheme;

/**
 * A time theme that lays its widgets out itself over one cycle of its clips: initWidgets gets the
 * widget pictures and makes the targets (addEntity makes one; the theme adds it to targets), and
 * configureWidget sets up each target the theme's windows make.
 */
public abstract class CycleTheme extends BaseTheme {

    /** Makes the widgets from the widget pictures; returns whether they were made. */
    protected boolean initWidgets(List<Bitmap> widgetMipmaps) {
        return false;
    }

    protected void configureWidget(int index, ActionTarget2 target) {
        super.onActionTarget(index, target);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onLoadBitmaps(List<? extends Bitmap> bitmaps) {
        return initWidgets((List<Bitmap>) bitmaps);
    }

    @Override
    protected void onActionTarget(int index, ActionTarget2 target) {
        configureWidget(index, target);
    }

    /** A widget target for {@code entity}, set up and sized; the theme adds it to targets itself. */
    @Override
    protected ActionTarget2 addEntity(BitmapEntity entity) {
        ActionTarget2 target = super.addEntity(entity);
        targets.remove(target);
        return target;
    }
}
