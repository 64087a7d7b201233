/*
 * Animates three cards taken from the widget list on top of the base theme. The constructor sets
 * the timing and motion for the theme and for each card. init loads each card's bitmap and places
 * it with an 8-float vertex array chosen from the output's width and height. drawWiget then draws
 * the cards, and onDestroy releases them after the base. The inherited pos field is reused for
 * each card in turn, so the order of setVertex calls and reassignments in init matters.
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

public class ThreeCardFlipTheme extends ThemeAction2 {

    public ThreeCardFlipTheme(int width, boolean isNoZaxis, int filterId, int duration) {
        // The 1200/2500/1200 values reappear in every card's ActionFrame, in the 1200 ms builders
        // and in the 2500 given to StayAction; change them together to keep the cards in step with
        // the theme.
        super(width, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1, 0.1f, 1);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT).setScale(1.0f, 1.0f));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, -2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        this.cardFront = new ActionFrame(width, 1200, 2500, 1200, true);
        // The front card repeats the theme's own enter and out motion, without the scale, so it
        // moves with the theme; middle and back only get an enter animation, which fades in from
        // alpha 0.
        this.cardFront.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        this.cardFront.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, -2).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        this.cardFront.setZView(0);
        this.cardMiddle = new ActionFrame(width, 1200, 2500, 1200, true);
        this.cardMiddle.setZView(0);
        this.cardMiddle.setEnterAnimation(new MoveActionBuilder(1200).setAlphaEnabled(true).setStartAlpha(0)
                .setTranslate(0.0f, -1, 0.0f, 0.0f).build());
        this.cardBack = new ActionFrame(width, 1200, 2500, 1200, true);
        this.cardBack.setZView(0);
        this.cardBack.setEnterAnimation(new MoveActionBuilder(1200)
                .setAlphaEnabled(true).setStartAlpha(0.0f)
                .setTranslate(0, -1, 0, 0).build());
    }

    private ActionFrame cardBack;
    private ActionFrame cardFront;
    private ActionFrame cardMiddle;

    @Override
    public void drawWiget() {
        this.cardFront.drawFrame();
        this.cardMiddle.drawFrame();
        this.cardBack.drawFrame();
    }

    @Override
    public void init(Bitmap begin, Bitmap end, List wiget, int width, int height) {
        super.init(begin, end, wiget, width, height);
        // wiget must hold at least three entries, each a Bitmap: fewer throws
        // IndexOutOfBoundsException, and other types throw ClassCastException.
        this.cardFront.init((Bitmap) wiget.get(0), width, height);
        // Takes pos as super.init left it, before the branches below overwrite it; moving this
        // call after them would give the front card another card's vertices.
        this.cardFront.setVertex(pos);
        this.cardMiddle.init((Bitmap) wiget.get(1), width, height);
        // vertex positions depend on the aspect ratio of the output
        if (width == height) {
            // Four x,y pairs: left edge top then bottom, then right edge top then bottom. Here the
            // middle card is 0.14 wide and 0.13 tall. Each branch allocates a new array, so an
            // array already passed to setVertex is never written here.
            pos = new float[]{-0.07f, 0.78f, -0.07f, 0.65f, 0.07f, 0.78f, 0.07f, 0.65f};
        } else if (width < height) {
            pos = new float[]{-0.07f, 0.9f, -0.07f, 0.80f, 0.07f, 0.9f, 0.07f, 0.8f};
        } else {
            pos = new float[]{-0.05f, 0.7f, -0.05f, 0.55f, 0.05f, 0.7f, 0.05f, 0.55f};
        }
        this.cardMiddle.setVertex(pos);
        this.cardBack.init((Bitmap) wiget.get(2), width, height);
        if (width == height) {
            // The back card is wider and thinner: in the square case 0.8 wide and 0.08 tall.
            pos = new float[]{-0.4f, 0.88f, -0.4f, 0.8f, 0.4f, 0.88f, 0.4f, 0.8f};
        } else if (width < height) {
            pos = new float[]{-0.4f, 0.97f, -0.4f, 0.92f, 0.4f, 0.97f, 0.4f, 0.92f};
        } else {
            pos = new float[]{-0.25f, 0.84f, -0.25f, 0.74f, 0.25f, 0.84f, 0.25f, 0.74f};
        }
        this.cardBack.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        // The base is released first, then the three card frames this theme created.
        super.onDestroy();
        this.cardFront.onDestroy();
        this.cardMiddle.onDestroy();
        this.cardBack.onDestroy();
    }
}
