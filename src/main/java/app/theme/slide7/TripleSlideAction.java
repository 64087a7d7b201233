/*
 * Arranges three animated frames inside one slide: two side frames showing the same first bitmap
 * and a center frame showing the second. The slide's own enter and out MoveAnimations and all
 * three frames are built in the constructor. init then binds the bitmaps and places and scales the
 * frames by screen shape. The center frame's enter point is fixed at construction from maxWidth
 * and maxHeight, while its resting point comes from the screen size in init, so both sizes should
 * describe the same shape.
 */
package app.theme.slide7;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.LEFT;

public class TripleSlideAction extends ThemeAction2
{
    private ActionFrame leftAction;
    private ActionFrame rightAction;
    private ActionFrame centerAction;

    public TripleSlideAction(int totalTime, boolean isNoZaxis, int maxWidth, int maxHeight)
    {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1f, 0.1f, 1f);
        this.enterAnimation =
                new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0).direction(LEFT).scale(1, 1));
        this.outAnimation =
                new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -2).direction(BOTTOM));
        this.isNoZaxis = isNoZaxis;
        // Side frames use 3000 where the slide uses 2500, and they fade in and out through alpha.
        leftAction = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        leftAction.setEnterAnimation(new MoveActionBuilder(1200).noZAxis(true).alpha(0.0f, 1.0f).build());
        leftAction.setZView(0.0f);
        leftAction.setOutAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).alpha(1.0f, 0.0f).build());

        rightAction = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        rightAction.setEnterAnimation(new MoveActionBuilder(1200).noZAxis(true).alpha(0.0f, 1.0f).build());
        rightAction.setZView(0.0f);
        rightAction.setOutAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).alpha(1.0f, 0.0f).build());

        // This first center frame is replaced right away by the one below.
        centerAction = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        centerAction.setZView(0.0f);
        // The enter length 2000 matches the 2000 given to its MoveActionBuilder, and this frame
        // gets no out animation.
        centerAction = new ActionFrame(totalTime, 2000, 3000, 1200, true);
        float tempX = 0.7f;
        // This is true only for strictly wider-than-tall sizes, so a square keeps 0.7. It must
        // agree with centerFrameX in init.
        if (maxWidth >= maxHeight && maxWidth != maxHeight)
        {
            tempX = -0.7f;
        }
        // The center frame grows from 0.1 to 1.0 and fades in about (tempX, 0.8), the same y it
        // rests at in init.
        centerAction.setEnterAnimation(new MoveActionBuilder(2000).zView(0.0f).noZAxis(true).scale(0.1f, 1.0f)
                .alpha(0.0f, 1.0f).centerX(tempX).centerY(0.8f).build());
    }


    @Override
    public void drawWiget()
    {
        leftAction.drawFrame();
        rightAction.drawFrame();
        centerAction.drawFrame();
    }

    @Override
    public void init(Bitmap preFrame, Bitmap nextFrame, List actionFrames, int screenWidth, int screenHeight)
    {
        super.init(preFrame, nextFrame, actionFrames, screenWidth, screenHeight);
        float scale;
        // 1080x1920 gives 1.5, 1080x1080 gives 2.5 and 1920x1080 gives 2.0 for both side frames.
        if (screenWidth < screenHeight)
        {
            scale = 1.5f;
        } else if (screenWidth == screenHeight)
        {
            scale = 2.5f;
        } else
        {
            scale = 2.0f;
        }
        // Both side frames read actionFrames.get(0) and sit at opposite corners, (0.7, -0.8) and
        // (-0.7, 0.8). The list needs at least two Bitmaps because the center frame uses index 1.
        leftAction.init((Bitmap) actionFrames.get(0), screenWidth, screenHeight);
        leftAction.adjustScaling(screenWidth, screenHeight, ((Bitmap) actionFrames.get(0)).getWidth(),
                ((Bitmap) actionFrames.get(0)).getHeight(), 0.7f, -0.8f, scale, scale);

        rightAction.init((Bitmap) actionFrames.get(0), screenWidth, screenHeight);
        rightAction.adjustScaling(screenWidth, screenHeight, ((Bitmap) actionFrames.get(0)).getWidth(),
                ((Bitmap) actionFrames.get(0)).getHeight(), -0.7f, 0.8f, scale, scale);

        float modelScaleX;
        // Both branches give 3, so the center frame is scaled by 3 on every shape.
        if (screenWidth < screenHeight)
        {
            modelScaleX = 3.0f;
        } else
        {
            modelScaleX = 3;
        }

        float centerFrameX = 0.7f;
        // 1920x1080 gives -0.7, while 1080x1080 and 1080x1920 keep 0.7.
        if (screenWidth >= screenHeight && screenWidth != screenHeight)
        {
            centerFrameX = -0.7f;
        }

        centerAction.init((Bitmap) actionFrames.get(1), screenWidth, screenHeight);
        centerAction.adjustScaling(screenWidth, screenHeight, ((Bitmap) actionFrames.get(1)).getWidth(),
                ((Bitmap) actionFrames.get(1)).getHeight(), centerFrameX, 0.8f, modelScaleX, modelScaleX);
    }

    @Override
    public void onDestroy()
    {
        // super runs first, then each frame built in the constructor.
        super.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
        centerAction.onDestroy();
    }
}
