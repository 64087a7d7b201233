/*
 * Supplies the motion recipes for a five-type slide theme built on BaseTheme. createActions picks
 * a recipe from the segment index modulo getSegmentCount and returns three chained
 * MoveActionBuilder results, whose lengths add up to about the whole duration. createSegmentInfo
 * and configureTarget define only the first two indices: they get back-to-back timing entities,
 * identical alpha enter and out builders, and a shared position. Every builder reads the inherited
 * surfaceWidth and surfaceHeight at the moment createActions runs.
 */
package app.motion;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SpinAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;

import app.theme.render.BaseTheme;

public class SlideAction extends BaseTheme {

    /**
     * Used as the modulus in createActions, so indices cycle through the five recipes; index 7
     * gives type 2.
     */
    @Override
    protected int getSegmentCount() {
        return 5;
    }

    @Override
    protected ArrayList createActions(int index, long duration) {
        ArrayList list = new ArrayList<>();
        // Integer division drops the remainder: 3000 ms gives 1000 per step, while 1000 ms gives
        // 333 and loses 1 ms.
        int segment = (int) (duration / 3L);
        // Java keeps the sign of the dividend, so a negative index gives a negative type, matches
        // no case and returns an empty list.
        int type = index % getSegmentCount();
        switch (type) {
            case 0:
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true).scale(2, 1)
                        .blur(3, 0)
                        .attach(new FlipAction(false, true, false)).build());
                // The middle step gets 100 extra and the decrement below takes 100 from the last
                // step, so the total stays 3 × segment; 1000 gives 1000, 1100 and 900.
                list.add(new MoveActionBuilder(segment + 100, surfaceWidth, surfaceHeight, true).scale(1, 1.5f).build());
                // Must come after the second add, which needs the unreduced value.
                segment -= 100;
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true).attach(new SpinAction(true, false, false))
                        .translate(0, 0, 1.5f, 0.5f).blur(0, 3).build());
                break;
            case 1:
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true).translate(-0.6f, -0.2f, 0, 0).scale(1.2f, 1.2f).build());
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true).scale(1.2f, 1.4f).build());
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true).
                        rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 90)
                        .attach(new SpinAction(true, false, false))
                        .scale(1.2f, 1.8f)
                        .blur(0, 10).build());
                break;
            case 2:
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true).scale(1, 1.5f)
                        .attach(new SpinAction(true, false, false)).build());
                // Same +100 and −100 split as case 0, computed inline without changing segment.
                list.add(new MoveActionBuilder(segment + 100, surfaceWidth, surfaceHeight, true).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 5).scale(1.5f, 1.4f).build());
                list.add(new MoveActionBuilder(segment - 100, surfaceWidth, surfaceHeight, true).offset(-1, 1).blur(0, 4)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 30)
                        .attach(new SpinAction(true, false, false)).build());


                break;
            case 3:
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true).scale(1.4f, 1.4f)
                        .offset(0, 2).blur(10, 0)
                        .attach(new FlipAction(true, false, false))
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS, -10, 0)
                        .build());
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true).scale(1.4f, 1.2f).build());
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true)
                        .attach(new SpinAction(true, false, false))
                        .translate(0, 0, 1.5f, 0).build());

                break;
            case 4:
                list.add(new MoveActionBuilder(segment, surfaceWidth, surfaceHeight, true).scale(1.2f, 1.2f)
                        .attach(new FlipAction(true, false, false))
                        .translate(-1.5f, 0, 0, 0).build());
                // Here the shorter step comes before the longer one: 1000 gives 1000, 900 and
                // 1100.
                list.add(new MoveActionBuilder(segment - 100, surfaceWidth, surfaceHeight, true).scale(1.2f, 1.4f).build());
                list.add(new MoveActionBuilder(segment + 100, surfaceWidth, surfaceHeight, true).scale(1, 2.8f).blur(0, 3).build());
                break;

        }
        return list;
    }

    @Override
    protected BitmapEntity createSegmentInfo(int index) {
        // The last two arguments run 0–3000 and 3000–6000, so the second entry starts where the
        // first ends; any other index gets an entity of all zeros, never null.
        switch (index) {
            case 0:
                return new BitmapEntity(1000, 1000, 1000, 0, 3000);
            case 1:
                return new BitmapEntity(1000, 1000, 1000, 3000, 6000);
        }
        return new BitmapEntity(0, 0, 0, 0, 0);
    }

    @Override
    protected void configureTarget(int index, ActionTarget2 actionTarget) {
        // Indices 0 and 1 are configured identically; any other index leaves the target as it
        // came.
        switch (index) {
            case 0:
                actionTarget.setEnterBuilder(new MoveActionBuilder().alpha(0, 1));
                actionTarget.setOutBuilder(new MoveActionBuilder().alpha(1, 0));
                actionTarget.setPosition(0, 0.8f, 2);
                break;

            case 1:
                actionTarget.setEnterBuilder(new MoveActionBuilder().alpha(0, 1));
                actionTarget.setOutBuilder(new MoveActionBuilder().alpha(1, 0));
                actionTarget.setPosition(0, 0.8f, 2);
                break;
        }
    }

    @Override
    protected boolean isReversed() {
        return false;
    }
}
