/*
 * Draws the first bitmap through an ActionFrame with a 0 to 1 range enter animation, on top of
 * base ThemeAction2 timing. That timing uses the five-argument constructor, its own stay action
 * and a 1.2 scale enter animation. init must run before drawWiget or onDestroy, since it gives the
 * frame its bitmap and the inherited pos vertices.
 */
package norsanex;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 缩小淡出过渡带背景
 */
public class ZoomFadeTransition extends ThemeAction2 {

    private ActionFrame frameAction;

    public ZoomFadeTransition(int durationByMillisecond, boolean isNoZaxis, int windowWidth, int windowHeight) {
        super(durationByMillisecond, 1200, 2500, 1200, true);

        //设置停顿动画为淡入淡出
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);

        //设置进场动画为缩小
        enterAnimation = new MoveActionBuilder(1200).setScale(1.2f, 1.2f)
                .setEnabled(true)
                .build();

        this.isNoZaxis = isNoZaxis;

        //下列是把背景画面 背景图从大到小
        frameAction = new ActionFrame(durationByMillisecond, 1200, 2500, 1200, true);
        frameAction.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true)
                .setRange(0, 1f) //默认背景从大到小。
                .build());
    }

    @Override
    public void drawWiget() {
        frameAction.drawFrame();
    }

    @Override
    public void init(Bitmap bg, Bitmap blur, List buffers, int screenWidth, int screenHeight) {
        super.init(bg, blur, buffers, screenWidth, screenHeight);
        // Only the first entry of the raw list is read. An empty list throws
        // IndexOutOfBoundsException, and a non-Bitmap entry throws ClassCastException.
        Bitmap bitmap1 = (Bitmap) buffers.get(0);
        frameAction.init(bitmap1, screenWidth, screenHeight);
        frameAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frameAction.onDestroy();
    }
}
