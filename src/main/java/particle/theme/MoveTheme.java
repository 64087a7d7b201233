/*
 * Defines a five-slot animated theme on top of BaseTheme. createActions picks one of five motion
 * scripts by index, each made of three MoveActionBuilder steps that split the given timespan into
 * thirds. getTiming gives each slot fixed numbers, and setupTransition attaches enter and exit
 * actions sized from the item's own timeline. getDuration's 15000 equals the final value in slot
 * 4's timing entry.
 */
package particle.theme;

import app.theme.render.BaseTheme;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SpinAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;

public class MoveTheme extends BaseTheme {

    @Override
    protected int getActionCount() {
        return 5;
    }

    @Override
    protected ArrayList createActions(int index, long timespan) {
        ArrayList actions = new ArrayList();
        int duration = (int) (timespan / 3);
        // Taking the index modulo the count lets any non-negative index pick a script, so index 7
        // reuses case 2; a negative index leaves a negative remainder that matches no case and
        // yields an empty list.
        switch (index % getActionCount()) {
            case 0: {
                actions.add(new MoveActionBuilder(duration, this.width, this.height, true)
                        .shift(20, 10)
                        .scale(2.0f, 1f)
                        .addEffect(new FlipAction(false, true, false))
                        .build());
                actions.add(new MoveActionBuilder(duration + 100, this.width, this.height, true)
                        .scale(1f, 1.5f)
                        .build());
                actions.add(new MoveActionBuilder(duration - 100, this.width, this.height, true)
                        .addEffect(new SpinAction(true, false, false))
                        .translate(0.f, 0.f, 1.5f, 0.5f)
                        .build());
                break;
            }
            case 1: {
                actions.add(new MoveActionBuilder(duration, this.width, this.height, true)
                        .translate(-0.6f, -0.2f, 0f, 0f)
                        .scale(1.2f, 1.2f)
                        .build());
                actions.add(new MoveActionBuilder(duration, this.width, this.height, true)
                        .scale(1.2f, 1.4f)
                        .build());
                actions.add(new MoveActionBuilder(duration, this.width, this.height, true)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 90f)
                        .addEffect(new SpinAction(true, false, false))
                        .scale(1.2f, 1.8f)
                        .build());
                break;
            }
            case 2: {
                actions.add(new MoveActionBuilder(duration, this.width, this.height, true)
                        .scale(1.f, 1.5f)
                        .addEffect(new SpinAction(true, false, false))
                        .build());
                actions.add(new MoveActionBuilder(duration + 100, this.width, this.height, true)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 5f)
                        .scale(1.5f, 1.4f)
                        .build());
                actions.add(new MoveActionBuilder(duration - 100, this.width, this.height, true)
                        .translateZ(-1f, 1.0f)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.f, 30f)
                        .addEffect(new SpinAction(true, false, false))
                        .build());
                break;
            }
            case 3: {
                actions.add(new MoveActionBuilder(duration, this.width, this.height, true)
                        .scale(1.4f, 1.4f)
                        .translateZ(0f, 2f)
                        .addEffect(new FlipAction(true, false, false))
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS, -10f, 0f)
                        .build());
                actions.add(new MoveActionBuilder(duration, this.width, this.height, true)
                        .scale(1.4f, 1.2f)
                        .build());
                actions.add(new MoveActionBuilder(duration, this.width, this.height, true)
                        .addEffect(new SpinAction(true, false, false))
                        .translate(0f, 0f, 1.5f, 0f)
                        .build());
                break;
            }
            case 4: {
                actions.add(new MoveActionBuilder(duration, this.width, this.height, true)
                        .scale(1.2f, 1.2f)
                        .addEffect(new FlipAction(true, false, false))
                        .translate(-1.5f, 0f, 0f, 0f)
                        .build());
                actions.add(new MoveActionBuilder(duration - 100, this.width, this.height, true)
                        .scale(1.2f, 1.4f)
                        .build());
                actions.add(new MoveActionBuilder(duration + 100, this.width, this.height, true)
                        .scale(1f, 2.8f)
                        .build());
                break;
            }
        }

        return actions;
    }

    @Override
    protected BitmapEntity getTiming(int index) {
        // Unlike createActions, this switch uses the raw index, so any index outside 0 to 4
        // reaches the null return and callers must handle it. The last two values rise in steps of
        // 3000 from slot 1 on, and slot 0 shares its final 6000 with slot 1.
        switch (index) {
            case 0:
                return new BitmapEntity(2000, 2000, 2000, 0, 6000);
            case 1:
                return new BitmapEntity(1000, 1000, 1000, 3000, 6000);
            case 2:
                return new BitmapEntity(1000, 1000, 1000, 6000, 9000);
            case 3:
                return new BitmapEntity(1000, 1000, 1000, 9000, 12000);
            case 4:
                return new BitmapEntity(1000, 1000, 1000, 12000, 15000);
        }
        return null;
    }

    @Override
    protected void setupTransition(int index, ActionTarget2 item) {
        // The length comes from the item's timeline rather than from createActions' timespan, and
        // it is also cut to a third with integer truncation.
        int duration = (int) (item.getTimeline().getDuration() / 3);
        // As in getTiming, the raw index is used, so an index outside 0 to 4 sets no enter action,
        // exit action or transform parameters here.
        switch (index) {
            //没翻转
            case 0: {
                // Slot 0 alone uses the no-argument builder and so ignores the computed duration.
                item.setEnterAction(new MoveActionBuilder().alpha(0.f, 1.f));
                item.setExitAction(new MoveActionBuilder().alpha(1.f, 0.f));
                item.setTransformParams(0.0f, 0.85f, 0.7f);
                break;
            }
            //不透明、大到小
            case 1: {
                item.setEnterAction(new MoveActionBuilder(duration).alpha(0.f, 1.f));
                item.setExitAction(new MoveActionBuilder(duration).alpha(1.f, 0.f));
                item.setTransformParams(0.0f, 0.85f, 0.7f);
                break;
            }
            //不透明和大到小
            case 2: {
                item.setEnterAction(new MoveActionBuilder(duration).alpha(0.f, 1.f));
                item.setExitAction(new MoveActionBuilder(duration).alpha(1.f, 0.f));
                item.setTransformParams(0.0f, 0.85f, 0.7f);
                break;
            }
            //模糊和放大
            case 3: {
                // Slot 3 enters by growing from 0.01 to full scale while blur goes from 0 to 0.8,
                // instead of fading in, and uses its own transform parameters; its exit is the
                // same fade-out as the other slots.
                item.setEnterAction(new MoveActionBuilder(duration).scale(0.01f, 1.f).blurStart(0.f).blurEnd(0.8f));
                item.setExitAction(new MoveActionBuilder(duration).alpha(1.f, 0.f));
                item.setTransformParams(0.0f, 0.8f, 1.2f);
                break;
            }
            case 4: {
                item.setEnterAction(new MoveActionBuilder(duration).alpha(0.f, 1.f));
                item.setExitAction(new MoveActionBuilder(duration).alpha(1.f, 0.f));
                item.setTransformParams(0.0f, 0.85f, 0.7f);
                break;
            }
        }

    }

    @Override
    public void onTick(int timespan) {
        super.onTick(timespan);
    }

    @Override
    protected int getDuration() {
        // Keep this in step with the largest value returned by getTiming when slots are added or
        // retimed.
        return 15000;
    }

}
