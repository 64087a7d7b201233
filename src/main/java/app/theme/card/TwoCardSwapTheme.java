/*
 * Animates two cards from the widget list on top of the base theme. The front card copies the
 * theme's enter (RIGHT) and out (BOTTOM) motion, and the back card only fades in. init gives the
 * front card the pos that super.init left, then builds a new back-card vertex array from the
 * output's width and height. drawWiget draws front then back, and onDestroy releases both after
 * the base.
 */
package app.theme.card;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class TwoCardSwapTheme extends ThemeAction2 {

    public TwoCardSwapTheme(int width, boolean isNoZaxis, int filterId, int duration) {
        // The card frames and 1200 ms builders reuse these 1200/2500/1200 values, and StayAction
        // takes the 2500; keep them matched.
        super(width, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1, 0.1f, 1);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(2, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.RIGHT));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, 2).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        this.cardFront = new ActionFrame(width, 1200, 2500, 1200, true);
        this.cardFront.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(2, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.RIGHT)));
        this.cardFront.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, 2).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        this.cardFront.setZView(0);
        this.cardBack = new ActionFrame(width, 1200, 2500, 1200, true);
        this.cardBack.setZView(0);
        // The back card starts at alpha 0 with a translate of -1, the opposite sign of the front
        // card's 2.
        this.cardBack.setEnterAnimation(new MoveActionBuilder(1200).setAlphaEnabled(true).setStartAlpha(0)
                .setTranslate(-1, 0.0f, 0.0f, 0.0f).build());
    }

    private ActionFrame cardBack;
    private ActionFrame cardFront;

    @Override
    public void drawWiget() {
        this.cardFront.drawFrame();
        this.cardBack.drawFrame();
    }

    @Override
    public void init(Bitmap begin, Bitmap end, List wiget, int width, int height) {
        super.init(begin, end, wiget, width, height);
        // wiget needs at least two Bitmap entries, or get throws IndexOutOfBoundsException or the
        // cast throws ClassCastException.
        this.cardFront.init((Bitmap) wiget.get(0), width, height);
        // Must come before pos is reassigned below, otherwise the front card would take the back
        // card's vertices.
        this.cardFront.setVertex(pos);
        this.cardBack.init((Bitmap) wiget.get(1), width, height);
        // vertex positions depend on the aspect ratio of the output
        if (width == height) {
            // For square output the back card spans x -0.5 to 0.5 and y 0.8 to 0.9, so it is 1.0
            // wide and 0.1 tall. A new array keeps the front card's array untouched.
            pos = new float[]{-0.5f, 0.9f, -0.5f, 0.8f, 0.5f, 0.9f, 0.5f, 0.8f};
        } else if (width < height) {
            pos = new float[]{-0.3f, 0.9f, -0.3f, 0.85f, 0.3f, 0.9f, 0.3f, 0.85f};
        } else {
            pos = new float[]{-0.3f, 0.84f, -0.3f, 0.74f, 0.3f, 0.84f, 0.3f, 0.74f};
        }
        this.cardBack.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cardFront.onDestroy();
        this.cardBack.onDestroy();
    }
}
