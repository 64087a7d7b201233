/*
 * Builds a theme whose main image enters with LEFT orientation, holds and leaves with BOTTOM
 * orientation. Three widget layers enter with TOP orientation at delays of 0, 500 and 1000. The
 * layers are created in initWidget rather than in the constructor, so init, drawWiget and
 * onDestroy depend on initWidget having run first. init lays the three layers out left, center and
 * right, spaced wider on portrait and square output than on landscape.
 */
package app.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class SlideThreeLayerTheme extends ThemeAction2 {

    private ActionFrame layerOne;
    private ActionFrame layerTwo;
    private ActionFrame layerThree;


    @Override
    public void drawWiget() {
        // Layers are drawn in field order, so layerThree is drawn last.
        layerOne.drawFrame();
        layerTwo.drawFrame();
        layerThree.drawFrame();
    }

    @Override
    public void init(Bitmap sourceImg, Bitmap filterImg, List<Bitmap> images, int matWidth, int matHeight) {
        super.init(sourceImg, filterImg, images, matWidth, matHeight);
        // stick is 5 for portrait and square output and 4 for landscape, and it is used for both
        // scale arguments.
        float stick = 5;
        if (matWidth < matHeight)
            stick = 5;
        else if (matWidth == matHeight) {
            stick = 5;
        } else {
            stick = 4;
        }
        float centerX;
        // Portrait and square share one layout: -0.7 here, against -0.4 for landscape.
        if (matWidth < matHeight || matWidth == matHeight) {
            centerX = -0.7f;
        } else {
            centerX = -0.4f;
        }
        layerOne.init(images.get(0), matWidth, matHeight);
        // The outer layers sit at vertical center -0.9 and the middle one at -0.85.
        layerOne.adjustScaling(matWidth, matHeight, images.get(0).getWidth(), images.get(0).getHeight(), centerX, -0.9f, stick, stick);
        centerX = 0f;
        if (matWidth < matHeight)
            stick = 5;
        else if (matWidth == matHeight) {
            stick = 5;
        } else {
            stick = 4;
        }
        layerTwo.init(images.get(1), matWidth, matHeight);
        layerTwo.adjustScaling(matWidth, matHeight, images.get(1).getWidth(), images.get(1).getHeight(), centerX, -0.85f, stick, stick);
        // layerThree mirrors layerOne, at 0.7 for portrait and square and 0.4 for landscape.
        if (matWidth < matHeight) {
            stick = 5;
            centerX = 0.7f;
        } else if (matWidth == matHeight) {
            stick = 5;
            centerX = 0.7f;
        } else {
            centerX = 0.4f;
            stick = 4;
        }
        layerThree.init(images.get(2), matWidth, matHeight);
        layerThree.adjustScaling(matWidth, matHeight, images.get(2).getWidth(), images.get(2).getHeight(), centerX, -0.9f, stick, stick);

    }


    public SlideThreeLayerTheme(int totalTime, boolean isNoZaxis) {
        // The three timings match the 1200 enter, 2500 stay and 1200 out durations built below.
        super(totalTime,1200,2500,1200);
        stayAction = new StayAction(2500, true, 2f, 0.1f, 1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2,0,0,0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0,0,0,2).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis=isNoZaxis;

    }

    @Override
    public void initWidget() {
        // The start values 1200, 1700 and 2200 are 1200 plus enter delays of 0, 500 and 1000; the
        // third argument is 0 for all three layers here.
        layerOne = new ActionFrame(totalTime, 1200,0,1200,true);
        layerOne.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setTranslate(0,-1,0,0).setSmooth(true).setWidget(true)));
        layerTwo = new ActionFrame(totalTime, 1700,0,1200,true);
        layerTwo.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setDelay(500).setTranslate(0,-1,0,0).setSmooth(true).setWidget(true)));
        layerThree = new ActionFrame(totalTime, 2200,0,1200,true);
        layerThree.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setDelay(1000).setTranslate(0,-1,0,0).setSmooth(true).setWidget(true)));
        layerOne.setZView(0.0f);
        layerTwo.setZView(0.0f);
        layerThree.setZView(0.0f);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        layerOne.onDestroy();
        layerTwo.onDestroy();
        layerThree.onDestroy();
    }
}
