/*
 * A render BaseTheme that runs exactly one move action per position and uses a single bitmap
 * entity spanning the full timeline, with no per-position time span. It sets a vertically flipped
 * matrix on the filter after the parent's setup. getActionCount and buildActions agree on one
 * action, and setActionTarget is left empty, so no wrapper is configured.
 */
package app.filter;

import app.theme.render.BaseTheme;
import app.util.ListUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.ArrayList;
import java.util.List;

public final class MoveFlipTheme extends BaseTheme {

    @Override
    protected int getActionCount() {
        return 1;
    }

    @Override
    protected ArrayList<Action> buildActions(int position, long duration) {
        ArrayList<Action> actions = new ArrayList<>();

        // The long duration is narrowed to int for the builder, so values past Integer.MAX_VALUE
        // do not survive the cast. The view size comes from the current viewWidth and viewHeight.
        Action actionA = new MoveActionBuilder((int) duration, viewWidth, viewHeight, true).build();
        actions.add(actionA);

        return actions;
    }

    @Override
    protected List<BitmapEntity> getEntities() {
        return ListUtils.listOf(
                new BitmapEntity(0L, Long.MAX_VALUE));
    }

    @Override
    protected BitmapEntity getTimeSpan(int position) {
        return null;
    }

    @Override
    protected void setupFilter(int position, FilterItem filter) {
        super.setupFilter(position, filter);

        if (filter != null) {
            // 上下翻转纹理
            float[] localMatrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(localMatrix, false, true);
            filter.setMatrix(localMatrix);
        }
    }

    @Override
    protected void setActionTarget(int minValue, ActionTarget2 wrapper) {
    }

}
