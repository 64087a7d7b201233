/*
 * Shows one photo as a full-width band whose y runs from 1.0 down to 0.65 for square textures or
 * 0.8 otherwise. The action enters with a 2.0 y move and leaves with a -2.0 move and 1.1 scale.
 * Its single ActionFrame is built in initWidget, given its band in init and drawn in drawWiget, so
 * both of those depend on initWidget having run first.
 */
package app.theme7;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 顶部滑入，左侧滑出
 */

public class SlideTopAction extends ThemeAction2 {

    /**
     * This frame is created in initWidget rather than the constructor, and onDestroy releases it
     * after the base action.
     */
    private ActionFrame imageAction;

    public SlideTopAction(int time, boolean isNoZaxiz, int textureWidth, int textureHeight) {
        super(time, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3.0F, 0.1F, 1.0F);
        enterAnimation = new MoveAnimation(
            new MoveActionBuilder(1200).translate(0.0F, 2.0F, 0.0F, 0.0F).orientation(AnimateInfo.ORIENTATION.TOP));
        outAnimation = new MoveAnimation(
            new MoveActionBuilder(1200).translate(0.0F, 0.0F, -2.0F, 0.0F).orientation(AnimateInfo.ORIENTATION.LEFT).scale(1.1F, 1.1F));

        this.isNoZaxis = isNoZaxiz;
    }

    @Override
    public void drawWiget() {
        imageAction.drawFrame();
    }

    @Override
    public void init(Bitmap waterMarkBp, Bitmap TitleWaterMarkBp, List<Bitmap> photoCJ, int textureWidth,
        int textureHeight) {
        super.init(waterMarkBp, TitleWaterMarkBp, photoCJ, textureWidth, textureHeight);
        imageAction.init(photoCJ.get(0), textureWidth, textureHeight);
        // The band is four x,y pairs. The square case is 0.35 tall, while portrait and landscape
        // share one band 0.2 tall.
        float[] pos ;
        if (textureWidth == textureHeight) {
            pos = new float[] { -1.0f, 1.0f, -1.0f, 0.65f, 1.0f, 1.0f, 1.0f, 0.65f };

        } else if (textureWidth < textureHeight) {
            pos = new float[] { -1.0f, 1.0f, -1.0f, 0.8f, 1.0f, 1.0f, 1.0f, 0.8f };

        } else {
            pos = new float[] { -1.0f, 1.0f, -1.0f, 0.8f, 1.0f, 1.0f, 1.0f, 0.8f };
        }
        // The inherited pos field is replaced by the band before the frame receives it, so
        // base-class code that reads pos after init sees the band.
        super.pos = pos;
        imageAction.setVertex(pos);
    }

    @Override
    public void initWidget() {
        // The frame repeats the action's 1200, 2500, 1200 schedule and its 2.0 y enter move,
        // adding alpha. Its exit fades alpha from 1 to 0.
        imageAction = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        imageAction.setEnterAnimation(new MoveActionBuilder(1200).translate(0.0F, 2.0F, 0.0F, 0.0F).enableAlpha(true).build());
        imageAction.setZView(0);
        imageAction.setOutAnimation(new MoveActionBuilder(1200).zPosition(0).enableAlpha(true).alpha(1f, 0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageAction.onDestroy();
    }
}
