/*
 * Plays five bitmap entities on a 12500 ms timeline and supplies animation sets and target setups
 * through the base theme's hooks. prepareEntities fixes each entity's timing. createActions
 * returns three move actions chosen by count modulo the cycle length of 5. setupTarget resets a
 * target and gives it enter and out builders plus a position according to actionNum.
 */
package app.sequence;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SpinAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

import app.theme.render.BaseTheme;

/**
 * 按一定的顺序显示多张图片
 */
public class SequenceTheme extends BaseTheme {
    @Override
    protected boolean prepareEntities(List list) {
        // Needs at least three bitmaps: the first is used by three entities, and the second and
        // third by one each. In every entity the first three values add up to the gap between the
        // last two, for example 1000+500+1000 = 2500 = 2500-0. The largest final value, 12500,
        // matches getDuration.
        BitmapEntity entity;
        entity=new BitmapEntity(1000,500,1000,0,2500);
        entity.setBitmap((Bitmap) list.get(0));
        addEntity(entity);

        entity=new BitmapEntity(1000,500,1000,2500,5000);
        entity.setBitmap((Bitmap) list.get(0));
        addEntity(entity);

        entity=new BitmapEntity(1000,500,1000,7500,10000);
        entity.setBitmap((Bitmap) list.get(0));
        addEntity(entity);


        // The ranges in these last two values overlap the third entity's range and each other:
        // 6000–9500, 7500–10000 and 9000–12500.
        entity=new BitmapEntity(1000,1500,1000,6000,9500);
        entity.setBitmap((Bitmap) list.get(1));
        addEntity(entity);
        entity=new BitmapEntity(1000,1500,1000,9000,12500);
        entity.setBitmap((Bitmap) list.get(2));
        addEntity(entity);

        return true;
    }

    @Override
    protected ArrayList createActions(int count, long start) {
        ArrayList response=new ArrayList<>();
        // Action lengths come from start by integer division, so start 3000 gives moveTime 1000,
        // and some actions run 100 ms longer or shorter.
        int moveTime=((int) (start/3));
        // A count of 7 selects case 2, while a negative count leaves a negative remainder that
        // matches no case and returns an empty list.
        switch (count%getCycleLength()){
            case 0:
                response.add(new MoveActionBuilder(moveTime, viewWidth, viewHeight,true).tilt(20,10).scale(2,1).motion(new FlipAction(false, true, false)).build());
                response.add(new MoveActionBuilder(moveTime + 100, viewWidth, viewHeight,true).scale(1,1.5f).build());
                response.add(new MoveActionBuilder(moveTime - 100, viewWidth, viewHeight,true).motion(new SpinAction(true, false, false)).move(0, 0,-1.5f, 0f).build());
                break;
            case 1:
                response.add(new MoveActionBuilder(moveTime, viewWidth, viewHeight,true).move(0.6f, 0, 0,0).scale(1.2f, 1.2f).build());
                response.add(new MoveActionBuilder(moveTime, viewWidth, viewHeight,true).scale(1.2f, 1.4f).build());
                response.add(new MoveActionBuilder(moveTime, viewWidth, viewHeight,true).skew(1, 1).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0,30).motion(new SpinAction(true,  false, false)).build());
                break;
            case 2:
                response.add(new MoveActionBuilder(moveTime, viewWidth, viewHeight,true).scale(1, 1.5f).motion(new SpinAction(true, false, false)).build());
                response.add(new MoveActionBuilder(moveTime + 100, viewWidth, viewHeight,true).rotate(AnimateInfo.ROTATION.Z_ANXIS,0,5).scale(1.5f,1.4f).build());
                response.add(new MoveActionBuilder(moveTime-100, viewWidth, viewHeight,true).rotate(AnimateInfo.ROTATION.Z_ANXIS,0,90).motion(new SpinAction(true, false, false)).scale(1.2f, 1.8f).build());

                break;
            case 3:
                response.add(new MoveActionBuilder(moveTime, viewWidth, viewHeight,true).scale(1.4f,1.4f).skew(0,2).motion(new FlipAction(true, false,false)).rotate(AnimateInfo.ROTATION.Z_ANXIS,-10,0).build());
                response.add(new MoveActionBuilder(moveTime, viewWidth, viewHeight,true).scale(1.4f,1.2f).build());
                response.add(new MoveActionBuilder(moveTime, viewWidth, viewHeight,true).motion(new SpinAction(true, false, false)).move(0, 0, 0,1.5f).build());
                break;
            case 4:
                response.add(new MoveActionBuilder(moveTime, viewWidth, viewHeight,true).scale(1.2f,1.2f).motion(new FlipAction(true, false,false)).move(0,-0.3f,0,0).build());
                response.add(new MoveActionBuilder(moveTime-100, viewWidth, viewHeight,true).scale(1.2f,1.4f).build());
                response.add(new MoveActionBuilder(moveTime+100, viewWidth, viewHeight,true).scale(1,2.8f).build());
                break;
        }
        return response;
    }

    @Override
    protected void setupTarget(int actionNum,ActionTarget2 target) {
        // Resetting the animator first drops any earlier setup, and an actionNum outside 0–4 gets
        // only the reset.
        target.getAnimator().reset();
        switch (actionNum){
            // Cases 0 to 2 use alpha builders (0,1) to enter and (1,0) to leave and differ only in
            // position. Cases 3 and 4 use 1000 ms builders and larger third position values of 1.5
            // and 2.
            case 0:
                target.setEnterBuilder(new MoveActionBuilder().alpha(0,1));
                target.setOutBuilder(new MoveActionBuilder().alpha(1,0));
                target.setPosition(-0.7f,0.2f,0.4f);
                break;
            case 1:
                target.setEnterBuilder(new MoveActionBuilder().alpha(0,1));
                target.setOutBuilder(new MoveActionBuilder().alpha(1,0));
                target.setPosition(0.2f,-0.2f,0.4f);
                break;
            case 2:
                target.setEnterBuilder(new MoveActionBuilder().alpha(0,1));
                target.setOutBuilder(new MoveActionBuilder().alpha(1,0));
                target.setPosition(0.6f,0.1f,0.4f);
                break;
            case 3:
                // The enter and out builders scale with the values 0.01,1 and 1,0.001 around pivot
                // X 0, with pivot Y 0.8 at the start of enter and at the end of out.
                target.setEnterBuilder(new MoveActionBuilder(1000).scale(0.01f,1).pivotX(0).startPivotY(0.8f));
                target.setOutBuilder(new MoveActionBuilder(1000).scale(1,0.001f).pivotX(0).endPivotY(0.8f));
                target.setPosition(0,0.8f,1.5f);
                break;
            case 4:
                target.setEnterBuilder(new MoveActionBuilder(1000).move(1,0,0,0));
                target.setOutBuilder(new MoveActionBuilder(1000).move(0,0,-1,0));
                target.setPosition(0,0.8f,2f);
                break;
        }
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
    }

    @Override
    protected int getCycleLength() {
        return 5;
    }

    @Override
    protected BitmapEntity createEntity(int index) {
        return null;
    }

    @Override
    protected int getDuration() {
        return 12500;
    }
}
