/*
 * Draws three bitmaps over the base action. The first is a stationary full-width strip at the top;
 * the second and third are scaled layers at zView -2.5 that enter with opposite translations. init
 * places all three and precomputes per-frame vertex steps, so bts must hold at least three
 * bitmaps. While the status is STAY, drawWiget grows and shrinks the two lower quads by 0.02 on
 * each side three times over. It then draws the top, middle and bottom layers in that order.
 */
package transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 三图缩放，推镜头
 */

public class TripleLayerAction extends ThemeAction2 {

    private ActionFrame topLayer;
    private ActionFrame midLayer;
    private ActionFrame bottomLayer;

    /**
     * Live quads of the middle and bottom layers. init replaces them with what adjustScaling
     * returns, and each STAY frame edits them in place.
     */
    private float[] bVertices = new float[8];
    private float[] cVertices = new float[8];

    /**
     * Integer arithmetic: FRAME_RATE * 500 is divided by 1000 and truncated, so 30 gives 15 and 25
     * gives 12.
     */
    private int stepFrames = AppConfig.FRAME_RATE * 500 / 1000; // 连续两个时间之间的帧数
    /**
     * Per-frame increments filled by computeStep. stepForward adds them and stepBackward subtracts
     * them, so equal counts of each bring a quad back to its start, apart from float rounding.
     */
    private float[] bStep = new float[8];
    private float[] cStep = new float[8];


    public TripleLayerAction(int index, boolean isNoZaxis, int vw, int vh) {
        super(index, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2, 0.1f, 1);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT));

        this.isNoZaxis = isNoZaxis;
        topLayer = new ActionFrame(index, 1200, 2500, 1200, true);
        topLayer.setEnterAnimation(new MoveActionBuilder(1200).stationary(true).zView(0).build());
        topLayer.setZView(0);


        midLayer = new ActionFrame(index, 1200, 3000, 1200);
        midLayer.setZView(-2.5f);
        midLayer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(-1, 0, 0, 0).build());
        bottomLayer = new ActionFrame(index, 1200, 3000, 1200);
        bottomLayer.setZView(-2.5f);
        bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(1, 0, 0, 0).build());
    }


    private void stepForward() {
        for (int i = 0; i < bVertices.length; i++) {
            bVertices[i] += bStep[i];
        }
        for (int i = 0; i < cVertices.length; i++) {
            cVertices[i] += cStep[i];
        }
    }

    private void stepBackward() {
        for (int i = 0; i < bVertices.length; i++) {
            bVertices[i] -= bStep[i];
        }
        for (int i = 0; i < cVertices.length; i++) {
            cVertices[i] -= cStep[i];
        }
    }

    /**
     * 计算步进的值
     *
     * @param original 原始位置
     * @return 放大0.02所需的每帧步进值
     */
    private float[] computeStep(float[] original) {
        float[] temp = new float[8];
        // The target moves each corner 0.02 outward. The left x values (indices 0 and 2) drop and
        // the right ones (4 and 6) rise; the top y values (1 and 5) rise and the bottom ones (3
        // and 7) drop. This follows the corner order seen in the pos arrays.
        float[] target = new float[]{original[0] - 0.02f, original[1] + 0.02f, original[2] - 0.02f,
                original[3] - 0.02f, original[4] + 0.02f, original[5] + 0.02f, original[6] + 0.02f, original[7] - 0.02f};
        for (int i = 0; i < temp.length; i++) {
            // Dividing by stepFrames spreads the 0.02 over one window; with stepFrames 15, each
            // coordinate moves about 0.00133 per frame.
            temp[i] = (target[i] - original[i]) / stepFrames;
        }
        return temp;
    }

    @Override
    public void drawWiget() {
        // Six windows of stepFrames frames each, measured from stayCount, alternate forward and
        // backward. With stepFrames 15, the quads grow while frameIndex is below stayCount + 15
        // and shrink until stayCount + 30. This repeats up to stayCount + 90, after which they
        // stop moving.
        if (getStatus() == ActionStatus.STAY) {
            if (frameIndex < stayCount + stepFrames) {
                stepForward();
            } else if (frameIndex < stayCount + stepFrames * 2) {
                stepBackward();
            } else if (frameIndex < stayCount + stepFrames * 3) {
                stepForward();
            } else if (frameIndex < stayCount + stepFrames * 4) {
                stepBackward();
            } else if (frameIndex < stayCount + stepFrames * 5) {
                stepForward();
            } else if (frameIndex < stayCount + stepFrames * 6) {
                stepBackward();
            }
            // The vertices are pushed on every STAY frame, even after the six windows, and never
            // in other statuses.
            midLayer.setVertex(bVertices);
            bottomLayer.setVertex(cVertices);
        }
        topLayer.drawFrame();
        midLayer.drawFrame();
        bottomLayer.drawFrame();
    }


    @Override
    public void init(Bitmap display, Bitmap last, List<Bitmap> bts, int vw, int vh) {
        super.init(display, last, bts, vw, vh);
        topLayer.init(bts.get(0), vw, vh);
        if (vw == vh) {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        } else if (vw < vh) {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        } else {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        }
        topLayer.setVertex(pos);
        // 相框位置
        float frameWidth = 3f, frameHeight = 3f;
        // The middle layer starts at -0.2, 0.7 with size 3. Square views use size 5 and frameY
        // 0.8, portrait uses size 5, and landscape moves frameX to -0.3.
        float frameX = -0.2f, frameY = 0.7f;
        if (vw == vh) {
            // 1:1
            frameWidth = 5f;
            frameHeight = 5f;
            frameY += 0.1f;
        } else if (vw < vh) {// height > width
            // 9:16
            frameWidth = 5f;
            frameHeight = 5f;
        } else {
            // 16:9
            frameX -= 0.1f;
        }
        midLayer.init(bts.get(1), vw, vh);
        bVertices = midLayer.adjustScaling(vw, vh, bts.get(1).getWidth(), bts.get(1).getHeight(), frameX, frameY, frameWidth, frameHeight);

        float frameWidth2 = 3f, frameHeight2 = 3f;
        // The bottom layer starts at 0.5, 0.5 with size 3, which landscape keeps. Square views get
        // size 5 at 0.4, 0.6, and portrait gets size 5 at 0.4, 0.5.
        float frameX2 = 0.5f, frameY2 = 0.5f;
        if (vw == vh) {
            // 1:1
            frameWidth2 = 5f;
            frameHeight2 = 5f;
            frameX2 -= 0.1f;
            frameY2 += 0.1f;
        } else if (vw < vh) {// height > width
            // 9:16
            frameWidth2 = 5f;
            frameHeight2 = 5f;
            frameX2 -= 0.1f;
        }

        bottomLayer.init(bts.get(2), vw, vh);
        cVertices = bottomLayer.adjustScaling(vw, vh, bts.get(2).getWidth(), bts.get(2).getHeight(), frameX2, frameY2, frameWidth2, frameHeight2);

        // The steps are derived from the starting quads, so they must be computed after
        // adjustScaling has filled bVertices and cVertices.
        bStep = computeStep(bVertices);
        cStep = computeStep(cVertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topLayer.onDestroy();
        midLayer.onDestroy();
        bottomLayer.onDestroy();
    }


}
