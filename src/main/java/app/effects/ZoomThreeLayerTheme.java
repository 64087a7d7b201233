/*
 * Builds a theme whose main image enters with BOTTOM orientation at a 1.1 scale, holds and leaves
 * with LEFT orientation. Meanwhile three widget layers run stay actions that last the whole
 * totalTime. initWidget creates the layers, so it must run before init sizes them or drawWiget
 * draws them. Each layer starts later than the one before, at 0, 1500 and 2000. init puts all
 * three at vertical center -1.4 and scales layerTwo larger than the other two.
 */
package app.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class ZoomThreeLayerTheme extends ThemeAction2 {

    private ActionFrame layerOne;
    private ActionFrame layerTwo;
    private ActionFrame layerThree;


    @Override
    public void drawWiget() {
        // layerThree is drawn first and layerTwo last.
        layerThree.drawFrame();
        layerOne.drawFrame();
        layerTwo.drawFrame();
    }

    @Override
    public void init(Bitmap sourceImg, Bitmap filterImg, List<Bitmap> images, int matWidth, int matHeight) {
        super.init(sourceImg, filterImg, images, matWidth, matHeight);
        // layerOne and layerThree use stick 6 for portrait and square output and 4 for landscape.
        float stick = 6f;
        if (matWidth < matHeight)
            stick = 6f;
        else if (matWidth == matHeight) {
            stick = 6;
        } else {
            stick = 4f;
        }
        float centerX = 0.8f;
        layerOne.init(images.get(0), matWidth, matHeight);
        layerOne.adjustScaling(matWidth, matHeight, images.get(0).getWidth(), images.get(0).getHeight(), centerX, -1.4f, stick, stick);
        // layerTwo is two steps larger in each case: 8 against 6, and 6 against 4 for landscape.
        if (matWidth < matHeight)
            stick = 8f;
        else if (matWidth == matHeight) {
            stick = 8;
        } else {
            stick = 6f;
        }
        layerTwo.init(images.get(1), matWidth, matHeight);
        // The horizontal centers are 0.8 for layerOne, -0.7 for layerTwo and 0.7 for layerThree.
        layerTwo.adjustScaling(matWidth, matHeight, images.get(1).getWidth(), images.get(1).getHeight(), -0.7f, -1.4f, stick, stick);
        if (matWidth < matHeight) {
            stick = 6f;
        } else if (matWidth == matHeight) {
            stick = 6;
        } else {
            stick = 4f;
        }
        layerThree.init(images.get(2), matWidth, matHeight);
        layerThree.adjustScaling(matWidth, matHeight, images.get(2).getWidth(), images.get(2).getHeight(), 0.7f, -1.4f, stick, stick);

    }

    public ZoomThreeLayerTheme(int totalTime,boolean isNoZaxis) {
        super(totalTime,1200,2500,1200);
        stayAction=new StayAction(2500,false,1f,0.1f,1.1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0,-2,0,0).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setScale(1.1f,1.1f));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0,0,2,0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis=isNoZaxis;
    }

    @Override
    public void initWidget() {
        layerOne = new ActionFrame(totalTime, 0, 2000, 1200, true);
        // Each stay action spans totalTime with alpha 0 and translation (0, 2.5, 0, -1.5); only
        // the start value differs between the layers.
        layerOne.setStayAction(new MoveActionBuilder(totalTime).setAlpha(0).setWidget(true).setTranslate(0,2.5f,0,-1.5f).build());
        layerOne.setZView(-0.0f);
        layerTwo = new ActionFrame(totalTime, 1500, 2000, 1200, true);
        layerTwo.setStayAction(new MoveActionBuilder(totalTime).setAlpha(0).setWidget(true).setTranslate(0,2.5f,0,-1.5f).build());
        layerTwo.setZView(-0.0f);
        layerThree = new ActionFrame(totalTime, 2000, 2000, 1200, true);
        layerThree.setStayAction(new MoveActionBuilder(totalTime).setAlpha(0).setWidget(true).setTranslate(0,2.5f,0,-1.5f).build());
        layerThree.setZView(-0.0f);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        layerOne.onDestroy();
        layerTwo.onDestroy();
        layerThree.onDestroy();
    }
}
