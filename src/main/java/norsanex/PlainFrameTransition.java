/*
 * Draws the first bitmap through one ActionFrame whose enter animation uses a 0 to 1 range, while
 * the base ThemeAction2 supplies the timing spans and the stay action. Its setup matches
 * FadeZoomTransition: the constructor configures both parts, init feeds the frame its bitmap and
 * the inherited pos vertices, drawWiget draws the frame, and onDestroy frees the base and the
 * frame.
 */
package norsanex;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 用StayAction做出的一个动画，这里面写的都是固定帧数，根据实际情况修改
 */
public class PlainFrameTransition extends ThemeAction2 {

    private ActionFrame frameAction;

    public PlainFrameTransition(int durationByMillisecond, boolean isNoZaxis, int windowWidth, int windowHeight) {
        super(durationByMillisecond, 1200, 2500, 1200);

        //设置停顿动画为左右晃动
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;

        //下列是把背景画面 背景图从大到小
        frameAction = new ActionFrame(durationByMillisecond, 1200, 2500, 1200, true);

        //进入的动画帧数1200
        frameAction.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true).setRange(0, 1f).build());
    }

    @Override
    public void drawWiget() {
        frameAction.drawFrame();
    }

    @Override
    public void init(Bitmap background, Bitmap blur, List bitmaps, int screenWidth, int screenHeight) {
        super.init(background, blur, bitmaps, screenWidth, screenHeight);

        Bitmap bitmap1 = (Bitmap) bitmaps.get(0);
        frameAction.init(bitmap1, screenWidth, screenHeight);
        // Runs after super.init, so the frame reads pos as the base init leaves it. Moving this
        // call earlier would pass whatever pos held before init.
        frameAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frameAction.onDestroy();
    }
}
