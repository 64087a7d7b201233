/*
 * Lays out five bitmaps as separate animated frames inside one slide, and the slide itself has its
 * own enter and out MoveAnimations. initWidget builds the five frames with their own enter and
 * exit moves. init binds each frame to one bitmap and places and scales it by screen shape,
 * drawWiget draws all five, and onDestroy frees them. initWidget must run before init, drawWiget
 * or onDestroy, because all three dereference the frames it creates.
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
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.RIGHT;

public class FiveSlideAction extends ThemeAction2
{
    private ActionFrame topAction;
    private ActionFrame leftAction;
    private ActionFrame rightAction;
    private ActionFrame lowerLeftAction;
    private ActionFrame centerAction;

    public FiveSlideAction(int totalTime, boolean isNoZaxis)
    {
        // The 1200, 2500, 1200 timings match the 1200-long enter and out builders and the 2500
        // passed to StayAction, so changing one means changing its partner.
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1f, 0.1f, 1f);
        this.enterAnimation =
                new MoveAnimation(new MoveActionBuilder(1200).translate(2, 0, 0, 0).direction(RIGHT));
        this.outAnimation =
                new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 2).direction(BOTTOM));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void initWidget()
    {
        // Each frame uses 1500 in the slot where the slide uses 2500, and all five share
        // totalTime.
        topAction = new ActionFrame(totalTime, 1200, 1500, 1200, true);
        // The top frame grows from scale 0.01 to 1.0 about the point (0.0, 0.8), the same point
        // init later places it at.
        topAction.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1.0f).noZAxis(true).centerX(0.0f)
                .centerY(0.8f).build());
        topAction.setOutAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).alpha(1.0f, 0.0f).build());

        leftAction = new ActionFrame(totalTime, 1200, 1500, 1200, true);
        // Left and right frames get identical enter and out translations and differ only in the x
        // position chosen in init (-0.8 versus 0.8).
        leftAction.setEnterAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(0, 1, 0, 0).build());
        leftAction.setOutAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(0, 0, 0, 1).build());

        rightAction = new ActionFrame(totalTime, 1200, 1500, 1200, true);
        rightAction.setEnterAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(0, 1, 0, 0).build());
        rightAction.setOutAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(0, 0, 0, 1).build());

        lowerLeftAction = new ActionFrame(totalTime, 1200, 1500, 1200, true);
        // Lower-left moves by -2 in the first and third translate slots, where the side frames use
        // 1 in the second and fourth.
        lowerLeftAction.setEnterAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(-2, 0, 0, 0).build());
        lowerLeftAction.setOutAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(0, 0, -2, 0).build());

        // The center frame gets only its timings here, with no enter or out animation set.
        centerAction = new ActionFrame(totalTime, 1200, 1500, 1200, true);
    }

    @Override
    public void drawWiget()
    {
        topAction.drawFrame();
        leftAction.drawFrame();
        rightAction.drawFrame();
        lowerLeftAction.drawFrame();
        centerAction.drawFrame();
    }

    @Override
    public void init(Bitmap preFrame, Bitmap nextFrame, List actionFrames, int screenWidth, int screenHeight)
    {
        // actionFrames must hold at least five Bitmaps, with indexes 0 to 4 feeding top, left,
        // right, lower-left and center in that order. A shorter list throws
        // IndexOutOfBoundsException.
        super.init(preFrame, nextFrame, actionFrames, screenWidth, screenHeight);
        float scale;
        // 1080x1920 gives 2.5, 1080x1080 gives 3.0 and 1920x1080 gives 2.0, and the same value
        // scales both x and y of the first four frames.
        if (screenWidth < screenHeight)
        {
            scale = 2.5f;
        } else if (screenWidth == screenHeight)
        {
            scale = 3.0f;
        } else
        {
            scale = 2.0f;
        }
        topAction.init((Bitmap) actionFrames.get(0), screenWidth, screenHeight);
        topAction.adjustScaling(screenWidth, screenHeight, ((Bitmap) actionFrames.get(0)).getWidth(),
                ((Bitmap) actionFrames.get(0)).getHeight(), 0.0f, 0.8f, scale, scale);

        float sideCenterY;
        // Left and right frames sit at y 0.8 on portrait, 0.7 on square and 0.6 on landscape
        // screens, while the lower-left frame keeps 0.6 on every shape.
        if (screenWidth < screenHeight)
        {
            sideCenterY = 0.8f;
        } else if (screenWidth == screenHeight)
        {
            sideCenterY = 0.7f;
        } else
        {
            sideCenterY = 0.6f;
        }

        leftAction.init((Bitmap) actionFrames.get(1), screenWidth, screenHeight);
        leftAction.adjustScaling(screenWidth, screenHeight, ((Bitmap) actionFrames.get(1)).getWidth(),
                ((Bitmap) actionFrames.get(1)).getHeight(), -0.8f, sideCenterY, scale, scale);

        rightAction.init((Bitmap) actionFrames.get(2), screenWidth, screenHeight);
        rightAction.adjustScaling(screenWidth, screenHeight, ((Bitmap) actionFrames.get(2)).getWidth(),
                ((Bitmap) actionFrames.get(2)).getHeight(), 0.8f, sideCenterY, scale, scale);

        lowerLeftAction.init((Bitmap) actionFrames.get(3), screenWidth, screenHeight);
        lowerLeftAction.adjustScaling(screenWidth, screenHeight, ((Bitmap) actionFrames.get(3)).getWidth(),
                ((Bitmap) actionFrames.get(3)).getHeight(), -0.7f, 0.6f, scale, scale);

        float centerFrameY;
        // Only portrait moves the center frame to -0.9, while square and landscape both use 0.9,
        // and its scale stays fixed at 1.5 whatever the shape.
        if (screenWidth < screenHeight)
        {
             centerFrameY = -0.9f;
        } else
        {
             centerFrameY = 0.9f;
        }
        centerAction.init((Bitmap) actionFrames.get(4), screenWidth, screenHeight);
        centerAction.adjustScaling(screenWidth, screenHeight, ((Bitmap) actionFrames.get(4)).getWidth(),
                ((Bitmap) actionFrames.get(4)).getHeight(), 0.0f, centerFrameY, 1.5f, 1.5f);
    }

    @Override
    public void onDestroy()
    {
        // super.onDestroy runs first, then each frame, and a frame left null because initWidget
        // never ran throws here.
        super.onDestroy();
        topAction.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
        lowerLeftAction.onDestroy();
        centerAction.onDestroy();
    }

}
