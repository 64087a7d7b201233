/*
 * Transition action that shows two bitmaps from the transition data as a front layer and a bottom
 * strip, each held in its own ActionFrame with its own animations. initWidget builds the frames,
 * init loads their bitmaps and picks vertices by output shape, drawWiget draws them and onDestroy
 * releases them. initWidget must therefore have run before init, drawWiget or onDestroy.
 */
package app.transition.dual;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

public class DualLayerSlideAction extends ThemeAction2 {

    private ActionFrame frontFrame;
    private ActionFrame backFrame;



    public DualLayerSlideAction(int index, boolean isNoZaxis) {
        // The 1200 ms enter and out animations and the 1200 + 1300 ms stay action set below use
        // the same figures passed to the parent.
        super(index,1200, 1200+1300, 1200);
        stayAction = new StayAction(1200 + 1300, true, 3f, 0.10f, 1f);
        // The action enters with a translation oriented TOP and leaves with a translation oriented
        // LEFT at scale 1.1.
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.f,2.f,0.f,0.f).setOrientation(AnimateInfo.ORIENTATION.TOP));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.f,0.f,-2.f,0.f).setOrientation(AnimateInfo.ORIENTATION.LEFT).scale(1.1f,1.1f));
        this.isNoZaxis = isNoZaxis;

    }

    @Override
    public void drawWiget() {
        // The front layer is drawn before the back strip.
        frontFrame.drawFrame();
        backFrame.drawFrame();
    }


    @Override
    public void init(Bitmap bitmapF, Bitmap bitmapTo, List transitionData, int outputWidth, int outputHeight) {
        // transitionData must hold at least two Bitmaps: index 0 for the front layer and index 1
        // for the back strip.
        super.init(bitmapF, bitmapTo, transitionData, outputWidth, outputHeight);
        frontFrame.init((Bitmap) transitionData.get(0), outputWidth,
                outputHeight);
        float[] points = null;
        // Front vertices lie between 0 and 1, and their lower edge drops as the output widens: 0.5
        // for portrait, 0.2 for square and 0.0 for landscape.
        if (outputWidth < outputHeight) {
            points = new float[]{0.0f, 1.0f, 0.0f,   0.5f,
                    1.0f, 1.0f, 1.0f,   0.5f};
        } else if (outputWidth == outputHeight) {
            points = new float[]{0.2f, 1.0f, 0.2f,   0.2f,
                    1.0f, 1.0f, 1.0f,   0.2f};
        } else if (outputWidth > outputHeight) {
            points = new float[]{0.4f, 1.0f, 0.4f,   0.0f,
                    1.0f, 1.0f, 1.0f,   0.0f};
        }
        frontFrame.setVertex(points);
        frontFrame.setVertex(points);
        // 初始化背景
        backFrame.init((Bitmap) transitionData.get(1), outputWidth,
                outputHeight);
        float[] vertex = null;
        // The back strip spans the full width from -1 up to -0.75 for portrait, -0.6 for square or
        // -0.4 for landscape, so wider output gets a taller band.
        if (outputWidth < outputHeight) {
            vertex =
                    new float[]{-1f, -0.75f, -1f, -1f, 1f, -0.75f,
                            1f, -1f};
        } else if (outputWidth == outputHeight) {
            vertex =
                    new float[]{-1f, -0.6f, -1f, -1f, 1f, -0.6f,
                            1f, -1f};
        } else {
            vertex =
                    new float[]{-1f, -0.4f, -1f, -1f, 1f, -0.4f,
                            1f, -1f};
        }
        backFrame.setVertex(vertex);

    }

    @Override
    public void initWidget() {

        // Both frames use 1200 ms enter and out animations around a 3000 ms middle. The front
        // frame fades in and out, while the back frame enters by translation and fades out.
        frontFrame = new ActionFrame(totalTime,1200, 3000, 1200,true);
        frontFrame.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).alpha(0.f, 1.0f).build());
        frontFrame.setZView(0.f);
        frontFrame.setOutAnimation(new MoveActionBuilder(1200).setZ(0.f).setFixed(true).alpha(1f,0.f).build());


        backFrame = new ActionFrame(totalTime,1200, 3000, 1200,true);
        backFrame.setEnterAnimation(new MoveActionBuilder(1200).setZ(0.f).setFixed(true).translate(0.f,-1.f,0.f,0.f).build());
        backFrame.setOutAnimation(new MoveActionBuilder(1200).setZ(0.f).setFixed(true).alpha(1f,0.f).build());


        backFrame.setZView(-0.f);
        // Only the front frame gets an explicit 3000 ms stay action.
        frontFrame.setStayAction(new MoveActionBuilder(3000).setZ(0.f).setFixed(true).build());
    }

    @Override
    public void onDestroy() {
        // The parent's cleanup runs before the two frames are destroyed.
        super.onDestroy();
        frontFrame.onDestroy();
        backFrame.onDestroy();

    }
}
