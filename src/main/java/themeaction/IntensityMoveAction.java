/*
 * Composite theme action: a main frame drawn with a shader that takes an intensity uniform, plus
 * three child panels drawn through drawWiget. The constructor sets the timing and the enter and
 * out animations for each panel. init attaches the first three bitmaps to the panels and places
 * their quads according to the view's aspect ratio. onCreate builds the program from an asset
 * vertex shader and a raw-resource fragment shader. While the frame is in its stay phase,
 * drawFrame lowers intensity linearly and onDrawArraysPre uploads it before each draw.
 */
package themeaction;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.filter.mapping.GlUtils;
import app.resources.AppIdTableTwo;
import app.ixtefen.StayAction;

// 面板移动特效
public class IntensityMoveAction extends ActionFrame {
    /**
     * Created in the constructor, given textures in init, and drawn in first, second, third order.
     */
    private ActionFrame firstPanel, secondPanel, thirdPanel;
    /**
     * Stays 1.0 until the stay phase begins; after that it keeps the last value computed in
     * drawFrame.
     */
    private float intensity = 1.0f;
    private int intensityLocation = 0;

    public IntensityMoveAction(int duration, boolean isAntiClockPin, int enterDuration, int outDuration) {
        // duration must be at least 1200 so that duration - 1200, which is also the stayAction
        // length, is not negative.
        super(duration, 1200, duration - 1200, 1200);
        // Its duration and elapsed time drive the intensity ramp in drawFrame.
        this.stayAction = new StayAction(duration - 1200, false, 1.0f, 0.1f, 1.1f);
        this.isAntiClockPin = isAntiClockPin;

        // 小面板的出现
        firstPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        // The first panel only fades in, from alpha 0 to 1, over its 1200 enter period.
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .alpha(0.0f, 1.0f)
                .smooth(true)
                .persist(true)
                .build());
        firstPanel.setZView(0.0f);

        // 小面板的出现
        secondPanel = new ActionFrame(duration, 1200, 1500, 1200, true);
        // Slides in from the bottom, with the motion taking 1000 of the 1200 enter period.
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0.0f, -1.0f, 0.0f, 0.0f)
                .smooth(true)
                .persist(true)
                .moveDuration(1000)
                .build());
        secondPanel.setOutAnimation(new MoveActionBuilder(1200)
                .scale(1.0f)
                .build());
        secondPanel.setZView(0.0f);

        // 小面板的出现
        thirdPanel = new ActionFrame(duration, 2400, 3000, 1200, true);
        // Wraps the unbuilt builder in EnterMoveAction rather than calling build(), and uses the
        // opposite translate sign to the second panel.
        thirdPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0.0f, 1.0f, 0.0f, 0.0f)
                .smooth(true)
                .persist(true)
                .moveDuration(1000)));
        thirdPanel.setZView(0.0f);
    }

    @Override
    public void adjustImageScaling(int vw, int vh) {
        fitImageScaling(vw, vh);
    }

    @Override
    public void drawWiget() {
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bgBitmap, Bitmap effectBitmap, List bitmaps, int vw, int vh) {
        super.init(bgBitmap, effectBitmap, bitmaps, vw, vh);
        // bitmaps must hold at least three Bitmap elements; fewer elements throw
        // IndexOutOfBoundsException and a non-Bitmap element throws ClassCastException.
        firstPanel.init((Bitmap) bitmaps.get(0), vw, vh);
        // Vertices run top-left, bottom-left, top-right, bottom-right, matching the texture
        // coordinate order set in onCreate. This one is a full-width strip from y 0.8 to 1.0, the
        // top tenth of a -1..1 range.
        firstPanel.setVertex(new float[]{
                -1.0f, 1.0f,
                -1.0f, 0.8f,
                1.0f, 1.0f,
                1.0f, 0.8f
        });
        secondPanel.init((Bitmap) bitmaps.get(1), vw, vh);
        float[] vertex;
        // The bottom strip grows with width: top edge -0.75 for portrait (12.5% of height), -0.7
        // for square (15%), -0.5 for landscape (25%).
        if (vw < vh) {
            vertex = new float[]{
                    -1f, -0.75f,
                    -1f, -1f,
                    1f, -0.75f,
                    1f, -1f,
            };
        } else if (vw == vh) {
            vertex = new float[]{
                    -1f, -0.7f,
                    -1f, -1f,
                    1f, -0.7f,
                    1f, -1f,
            };
        } else {
            vertex = new float[]{
                    -1f, -0.5f,
                    -1f, -1f,
                    1f, -0.5f,
                    1f, -1f,
            };
        }
        secondPanel.setVertex(vertex);

        thirdPanel.init((Bitmap) bitmaps.get(2), vw, vh);
        // A right-hand block whose left edge and bottom move out as the view widens: x 0.5 and y
        // 0.6 for portrait, 0.7 and 0.4 for landscape.
        if (vw < vh) {
            vertex = new float[]{
                    0.5f, 0.8f,
                    0.5f, 0.6f,
                    1.0f, 0.8f,
                    1.0f, 0.6f,
            };
        } else if (vw == vh) {
            vertex = new float[]{
                    0.6f, 0.8f,
                    0.6f, 0.5f,
                    1.0f, 0.8f,
                    1.0f, 0.5f,
            };
        } else {
            vertex = new float[]{
                    0.7f, 0.8f,
                    0.7f, 0.4f,
                    1.0f, 0.8f,
                    1.0f, 0.4f,
            };
        }
        thirdPanel.setVertex(vertex);

        // Queried at the end of init; until then onDrawArraysPre uploads to location 0.
        intensityLocation = GLES20.glGetUniformLocation(this.mProgram, "intensity");
    }

    @Override
    protected void onCreate() {
        createProgramByAssetsFile(GlUtils.readAssetText("shader/base_vertex.sh"),
                GlUtils.readRawResource(AppIdTableTwo.intensityFragment)
        );

        // clear() followed by position(0) after the put makes the buffer read these four pairs
        // from the start. v runs from 1 at the top to 0 at the bottom.
        mTexBuffer.clear();
        float[] mTextureCoord = new float[]{
                0.0f, 1.0f, //左上
                0.0f, 0.0f, //左下
                1.0f, 1.0f, //右上
                1.0f, 0.0f  //右下
        };
        mTexBuffer.put(mTextureCoord);
        mTexBuffer.position(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 面板释放
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Uploads intensity on every draw, so the value drawFrame computed just before is used.
        GLES20.glUniform1f(intensityLocation, intensity);
    }

    @Override
    public void drawFrame() {
        // 停留阶段强度随剩余时间递减
        if (status == ActionStatus.STAY) {
            // intensity = (D - elapsed) / D; for example, D 3000 and elapsed 750 give 0.75,
            // falling to 0 at the end of the stay.
            intensity = 1.0f * (stayAction.getDuration() - stayAction.getElapsed()) / stayAction.getDuration() * 1.0f;
        }
        super.drawFrame();
    }
}
