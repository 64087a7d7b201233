/*
 * Describes a looping theme of 2000 ms with three layers and three segments: 0–666, 666–1333 and
 * 1333–2000 ms. Each non-null filter gets the original matrix passed through MatrixUtils.flip with
 * the first flag false and the second true.
 */
package app.theme.particle3;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.ArrayList;
import java.util.List;

import app.theme.render.BaseTheme;
import app.util.ListUtils;

public final class TripleSegmentFlipTransition extends BaseTheme {
    @Override
    protected int getDuration() {
        return 2000;
    }

    @Override
    protected boolean isLooping() {
        return true;
    }

    @Override
    protected int getLayerCount() {
        return 3;
    }

    @Override
    protected void applyFlipMatrix(int i, FilterItem target) {
        if (target != null) {
            float[] originalMatrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(originalMatrix, false, true);
            target.setMatrix(originalMatrix);
        }
    }

    @Override
    protected Void getPlaceholder(int p) {
        return null;
    }

    @Override
    protected void setupAction(int p, ActionTarget2 target) {

    }

    @Override
    protected ArrayList buildAnimations(int p, long startTime) {
        ArrayList list = new ArrayList();
        // A 166 ms action that fades alpha from 0.3 to 1, with scale(5, 1, false).
        list.add(new MoveActionBuilder(166, this.width, this.height, true).alpha(0.3f, 1).scale(5, 1, false).build());
        // The hold lasts startTime minus 166, cast to int; with startTime 666 it runs 500 ms, so
        // both actions together span 666 ms.
        list.add(new MoveActionBuilder((int) (startTime - 166L), this.width, this.height, true).build());
        return list;
    }

    @Override
    protected List getSegments() {
        return ListUtils.listOf(new BitmapEntity[]{new BitmapEntity(0L, 666L), new BitmapEntity(666L, 1333L), new BitmapEntity(1333L, 2000L)});
    }
}
