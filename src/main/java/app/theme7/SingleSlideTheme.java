/*
 * Shows one thumbnail in a layer whose vertices run across the full width from y 1 down to 0.65 or
 * 0.8. initWidget creates that layer's ActionFrame, init loads thumbnail 0 into it and sets its
 * vertices by aspect, and drawWiget and onDestroy forward to it. initWidget has to run before
 * init.
 */
package app.theme7;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SingleSlideTheme extends ThemeAction2 {

    private ActionFrame content;

    public SingleSlideTheme(int totalTime, boolean isNoZaxis, int width, int height) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500,true,2f,0.1f,1f);
        enterAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(-2f, 0f, 0f, 0f)
                        .setOrientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(0f, 0f, 2f, 0f).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void initWidget() {
        // Unlike the front layers of the two-layer themes, this layer gets the full totalTime,
        // with 1200 as its second value.
        content = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        content.setEnterAnimation(new MoveActionBuilder(1200).translate(0f, 2f, 0f, 0f).setWidgetMode(true).build());
        content.setZView(0f);
        content.setOutAnimation(
                new MoveActionBuilder(1200).setOffset(0f).setWidgetMode(true).fade(1f, 0f).build());
    }

    @Override
    public void drawWiget() {
        content.drawFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        content.onDestroy();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap mainBitmap, List<Bitmap> thumbnails, int fileWidth,int fileHeight) {
        super.init(sourceBitmap, mainBitmap, thumbnails, fileWidth, fileHeight);
        content.init(thumbnails.get(0), fileWidth, fileHeight);
        // Four x,y pairs span x from -1 to 1 and y from 1 down to 0.65 for square sources, or to
        // 0.8 otherwise; the portrait and landscape branches give the same array.
        if(fileWidth==fileHeight) this.pos = new float[] { -1f, 1f,-1f, 0f+0.65f, 1f, 1f,1f, 0f+0.65f};
        else           if(fileWidth<fileHeight) this.pos = new float[] { -1f, 1f,-1f, 0f+0.8f, 1f, 1f,1f, 0f+0.8f};
        else        this.pos = new float[] { -1f, 1f,-1f, 0f+0.8f, 1f, 1f,1f, 0f+0.8f};

        content.setVertex(this.pos);
    }

}
