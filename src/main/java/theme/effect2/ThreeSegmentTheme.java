/*
 * Builds a seven-item theme over 7000 units, split into two ranges of 3500 each. Each item gets
 * one move action that spans the item's duration at the current view size. Each non-null filter
 * item's texture is flipped vertically, and no target setup is done.
 */
package theme.effect2;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.theme.render.BaseTheme;

import java.util.ArrayList;
import java.util.List;

import app.util.ListUtils;

public final class ThreeSegmentTheme extends BaseTheme {
    @Override
    protected int getItemCount() {
        return 7;
    }

    @Override
    protected ArrayList createActions(int itemIndex, long eachItemDuation) {
        ArrayList actions = new ArrayList<>();
        // eachItemDuation is cast to int, and the action is built with the inherited viewWidth and
        // viewHeight.
        actions.add(new MoveActionBuilder((int) eachItemDuation, viewWidth, viewHeight, true).build());
        return actions;
    }

    @Override
    protected Void getItemRange(int itemIndex) {
        // null for every item; the return type is Void.
        return null;
    }

    @Override
    protected List<BitmapEntity> getTimeRanges() {
        // Two ranges, 0–3500 and 3500–7000. They meet without a gap and end at the total from
        // getTotalDuration, so change both together.
        return ListUtils.listOfAll(new BitmapEntity[]{new BitmapEntity(0, 3500), new BitmapEntity(3500, 7000)});
    }

    @Override
    protected int getTotalDuration() {
        return 7000;
    }

    @Override
    protected void setupFilter(int i, FilterItem filterItem) {
        super.setupFilter(i, filterItem);
        if (filterItem != null) {
            // flip the texture vertically
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filterItem.setMatrix(matrix);
        }

    }

    @Override
    protected void setupTarget(int i, ActionTarget2 actionTarget) {
    }
}
