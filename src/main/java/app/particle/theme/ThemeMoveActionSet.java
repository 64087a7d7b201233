/*
 * Lays out a 15-second theme from bitmaps. loadBitmaps adds five entities, one per bitmap from
 * index 1 to 5, on consecutive 3000-long spans, plus three entities sharing bitmap 0 on spans that
 * also reach 15000. setupAction gives each target index an enter action, an exit action and a
 * position: a pivoted scale for 0 to 4 and a fade for 5 to 7. buildActions returns three move
 * actions per call from one of five patterns, chosen by frameRate modulo getActionCount.
 */
package app.particle.theme;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SpinAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

import app.theme.render.BaseTheme;

public class ThemeMoveActionSet extends BaseTheme {

    @Override
    protected int getActionCount() {
        // Used as the modulus in buildActions, so only patterns 0 to 4 are reachable. Raising it
        // past 5 would let some values reach the default case and return an empty list.
        return 5;
    }

    @Override
    protected BitmapEntity getEntity(int position) {
        // No entity is given for any position; the entities this theme shows are added directly in
        // loadBitmaps.
        return null;
    }

    @Override
    protected boolean loadBitmaps(List bitmapList) {
        // bitmapList must hold at least six entries, since indices 0 to 5 are read, or get throws
        // IndexOutOfBoundsException. The long pairs step 0–3000, 3000–6000 up to 12000–15000,
        // tiling the 15000 returned by getDuration.
        BitmapEntity entity1 = new BitmapEntity(1000, 1000, 1000, 0L, 3000L);
        entity1.setBitmap((Bitmap) bitmapList.get(1));
        addEntity(entity1);
        BitmapEntity entity2 = new BitmapEntity(1000, 1000, 1000, 3000L, 6000L);
        entity2.setBitmap((Bitmap) bitmapList.get(2));
        addEntity(entity2);
        BitmapEntity entity3 = new BitmapEntity(1000, 1000, 1000, 6000L, 9000L);
        entity3.setBitmap((Bitmap) bitmapList.get(3));
        addEntity(entity3);
        BitmapEntity entity4 = new BitmapEntity(1000, 1000, 1000, 9000L, 12000L);
        entity4.setBitmap((Bitmap) bitmapList.get(4));
        addEntity(entity4);
        BitmapEntity entity5 = new BitmapEntity(1000, 1000, 1000, 12000L, 15000L);
        entity5.setBitmap((Bitmap) bitmapList.get(5));
        addEntity(entity5);

        // These three reuse bitmap 0 with 2000 in place of 1000 for the int arguments. Their long
        // pairs 0–6000, 6000–9000 and 9000–15000 also cover 0 to 15000 without gaps.
        BitmapEntity entity6 = new BitmapEntity(2000, 2000, 2000, 0L, 6000L);
        entity6.setBitmap((Bitmap) bitmapList.get(0));
        addEntity(entity6);
        BitmapEntity entity7 = new BitmapEntity(2000, 2000, 2000, 6000L, 9000L);
        entity7.setBitmap((Bitmap) bitmapList.get(0));
        addEntity(entity7);
        BitmapEntity entity8 = new BitmapEntity(2000, 2000, 2000, 9000L, 15000L);
        entity8.setBitmap((Bitmap) bitmapList.get(0));
        addEntity(entity8);
        // Returns true in every case; no entry is checked for null before being set.
        return true;
    }

    @Override
    protected void setupAction(int index, ActionTarget2 actionTarget) {
        // The transform is reset on every call, including for indices that reach default and get
        // no actions or position.
        actionTarget.getTransform().reset();
        switch (index) {
            // Cases 0, 1, 3 and 4 are identical: enter scales 0.01 to 1 and exit 1 to 0.001 with
            // pivot X 0 and pivot Y 0.8, placed at y 0.8 and z 2.0. Case 2 differs only in using 0
            // for pivot Y and y.
            case 0:
                actionTarget.setEnterAction(new MoveActionBuilder().scale(0.01f, 1.0f).pivotX(0.0f).startPivotY(0.8f));
                actionTarget.setExitAction(new MoveActionBuilder().scale(1.0f, 0.001f).pivotX(0.0f).endPivotY(0.8f));
                actionTarget.setPosition(0, 0.8f, 2.0f);
                break;
            case 1:
                actionTarget.setEnterAction(new MoveActionBuilder().scale(0.01f, 1.0f).pivotX(0.0f).startPivotY(0.8f));
                actionTarget.setExitAction(new MoveActionBuilder().scale(1.0f, 0.001f).pivotX(0.0f).endPivotY(0.8f));
                actionTarget.setPosition(0, 0.8f, 2.0f);
                break;
            case 2:
                actionTarget.setEnterAction(new MoveActionBuilder().scale(0.01f, 1.0f).pivotX(0.0f).startPivotY(0.0f));
                actionTarget.setExitAction(new MoveActionBuilder().scale(1.0f, 0.001f).pivotX(0.0f).endPivotY(0.0f));
                actionTarget.setPosition(0, 0.0f, 2.0f);
                break;
            case 3:
                actionTarget.setEnterAction(new MoveActionBuilder().scale(0.01f, 1.0f).pivotX(0.0f).startPivotY(0.8f));
                actionTarget.setExitAction(new MoveActionBuilder().scale(1.0f, 0.001f).pivotX(0.0f).endPivotY(0.8f));
                actionTarget.setPosition(0, 0.8f, 2.0f);
                break;
            case 4:
                actionTarget.setEnterAction(new MoveActionBuilder().scale(0.01f, 1.0f).pivotX(0.0f).startPivotY(0.8f));
                actionTarget.setExitAction(new MoveActionBuilder().scale(1.0f, 0.001f).pivotX(0.0f).endPivotY(0.8f));
                actionTarget.setPosition(0, 0.8f, 2.0f);
                break;
            // Cases 5 to 7 fade 0 to 1 on enter and 1 to 0 on exit instead of scaling, each at its
            // own x and y with z 0.4. Indices above 7 or below 0 fall to default.
            case 5:
                actionTarget.setEnterAction(new MoveActionBuilder().fade(0.0f, 1.0f));
                actionTarget.setExitAction(new MoveActionBuilder().fade(1.0f, 0.0f));
                actionTarget.setPosition(0.0f, 1.2f, 0.4f);
                break;
            case 6:
                actionTarget.setEnterAction(new MoveActionBuilder().fade(0.0f, 1.0f));
                actionTarget.setExitAction(new MoveActionBuilder().fade(1.0f, 0.0f));
                actionTarget.setPosition(0.2f, -0.2f, 0.4f);
                break;
            case 7:
                actionTarget.setEnterAction(new MoveActionBuilder().fade(0.0f, 1.0f));
                actionTarget.setExitAction(new MoveActionBuilder().fade(1.0f, 0.0f));
                actionTarget.setPosition(0.6f, 0.4f, 0.4f);
                break;
            default:
                break;
        }
    }

    @Override
    public void play(int flags) {
        // Forwards the flags unchanged to BaseTheme.play and adds no behaviour.
        super.play(flags);
    }

    @Override
    protected ArrayList buildActions(int frameRate, long step) {
        ArrayList arrayList = new ArrayList();
        // The base time is a third of step, truncated: step 3000 gives 1000 and step 1000 gives
        // 333. Some cases shift actions by ±100 around it, so step 150 gives time 50 and a shifted
        // value of -50.
        int time = (int) (step / 3);
        // frameRate 7 gives 7 % 5 = 2 and case 2. A negative frameRate gives a negative remainder,
        // reaches default and returns an empty list. Each other case adds exactly three actions.
        switch (frameRate % getActionCount()) {
            case 0:
                // Case 0 staggers its actions: the second starts at time + 100 and the third at
                // time - 100.
                arrayList.add(new MoveActionBuilder(time, viewWidth, viewHeight, true).wave(20f, 10f).scale(2.0f, 1.0f).addEffect(new FlipAction(false, true, false)).build());
                arrayList.add(new MoveActionBuilder(time + 100, viewWidth, viewHeight, true).scale(1.0f, 1.5f).build());
                arrayList.add(new MoveActionBuilder(time - 100, viewWidth, viewHeight, true).addEffect(new SpinAction(true, false, false)).translate(0f, 0f, -1.5f, 0f).build());
                break;
            case 1:
                // Case 1 gives all three actions the same base time; only their transforms differ.
                arrayList.add(new MoveActionBuilder(time, viewWidth, viewHeight, true).translate(0.6f, 0f, 0f, 0f).scale(1.2f, 1.2f).build());
                arrayList.add(new MoveActionBuilder(time, viewWidth, viewHeight, true).scale(1.2f, 1.4f).build());
                arrayList.add(new MoveActionBuilder(time, viewWidth, viewHeight, true).offset(1f, 1f).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 30f).addEffect(new SpinAction(true, false, false)).build());
                break;
            case 2:
                // Case 2 staggers like case 0 and stacks rotations of 5 and 90 degrees about Z on
                // the second and third actions.
                arrayList.add(new MoveActionBuilder(time, viewWidth, viewHeight, true).scale(1.0f, 1.5f).addEffect(new SpinAction(true, false, false)).build());
                arrayList.add(new MoveActionBuilder(time + 100, viewWidth, viewHeight, true).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 5f).scale(1.5f, 1.4f).build());
                arrayList.add(new MoveActionBuilder(time - 100, viewWidth, viewHeight, true).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 90f).addEffect(new SpinAction(true, false, false)).scale(1.2f, 1.8f).build());
                break;
            case 3:
                // Case 3 also gives all three actions the same base time.
                arrayList.add(new MoveActionBuilder(time, viewWidth, viewHeight, true).scale(1.4f, 1.4f).offset(0f, 2f).addEffect(new FlipAction(true, false, false)).rotate(AnimateInfo.ROTATION.Z_ANXIS, -10f, 0f).build());
                arrayList.add(new MoveActionBuilder(time, viewWidth, viewHeight, true).scale(1.4f, 1.2f).build());
                arrayList.add(new MoveActionBuilder(time, viewWidth, viewHeight, true).addEffect(new SpinAction(true, false, false)).translate(0f, 0f, 0f, 1.5f).build());
                break;
            case 4:
                // Case 4 reverses case 0's stagger: the second action starts at time - 100 and the
                // third at time + 100.
                arrayList.add(new MoveActionBuilder(time, viewWidth, viewHeight, true).scale(1.2f, 1.2f).addEffect(new FlipAction(true, false, false)).translate(0f, -0.3f, 0f, 0f).build());
                arrayList.add(new MoveActionBuilder(time - 100, viewWidth, viewHeight, true).scale(1.2f, 1.4f).build());
                arrayList.add(new MoveActionBuilder(time + 100, viewWidth, viewHeight, true).scale(1.0f, 2.8f).build());
                break;
            default:
                break;
        }
        return arrayList;
    }

    @Override
    protected int getDuration() {
        // This matches the 15000 end value of the last entities added in loadBitmaps.
        return 15000;
    }
}
