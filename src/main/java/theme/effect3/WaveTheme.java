/*
 * Shows one media item scaled and shifted through three phases, with an overlay from the first
 * list bitmap whose corners wobble during the stay phase. init places the overlay and keeps the 8
 * vertex coordinates it returns. getDelte turns a fixed 0.02 corner offset into a per-frame step.
 * drawWiget adds or subtracts that step across six windows of diff frames, then draws. The
 * vertices and deltas fields carry state from init to drawWiget, so init must run first.
 */
package theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.imagecache.AppConfig;

import java.util.List;

// 波动
public class WaveTheme extends ThemeAction2 {
    private ActionFrame layer;
    /**
     * Holds the overlay vertices returned by adjustScaling; during STAY they change in place every
     * frame.
     */
    private float[] vertices = new float[8];
    // frames per half wave (500 ms)
    private int diff = AppConfig.frameRate * 500 / 1000;
    /**
     * Holds the per-frame step for each coordinate. diff uses integer math and is read when the
     * object is built: at 30 fps it is 30 * 500 / 1000 = 15.
     */
    private float[] deltas = new float[8];

    public WaveTheme(int duration, boolean isNoZaxis, int vw, int vh) {
        super(duration, 1200, 2500, 1200);
        enterAnimation = new MoveActionBuilder(1200).scale(0.85f, 0.85f).translate(0, 0.05f, 0,0.05f).enable(true).build();
        // The stay builder gets 1500 rather than 1200, and the exit scales the second axis to 0.9.
        stayAction = new MoveActionBuilder(1500).scale(0.85f, 0.85f).translate(0, 0.05f, 0,0.05f).enable(true).build();
        outAnimation = new MoveActionBuilder(1200).scale(0.85f, 0.9f).translate(0, 0.05f, 0, 0.05f).enable(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        layer = new ActionFrame(duration - 1200, 1200, 0, 1200, true);
        layer.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -1, 0, 0).enable(true).build());
        layer.setZView(0);
        layer.setOutAnimation(new MoveActionBuilder(1200).zView(0).enable(true).alpha(1, 0).build());
    }

    @Override
    public void drawWiget() {
        // Vertices move only while the status is STAY. In other phases the overlay is drawn with
        // whatever vertices it last received.
        if (getStatus() == ActionStatus.STAY) {
            // Frames are compared with stayCount plus multiples of diff, giving six windows that
            // alternate add and subtract. Each window moves a coordinate by deltas * diff, the
            // full 0.02. After the sixth window the vertices are back where init put them, up to
            // float rounding, and stop changing. With diff 15, that happens past stayCount + 89.
            if (frameIndex < stayCount + diff) {
                for (int i = 0; i < vertices.length; i++) {
                    vertices[i] += deltas[i];
                }
            } else if (frameIndex < stayCount + diff * 2) {
                for (int i = 0; i < vertices.length; i++) {
                    vertices[i] -= deltas[i];
                }
            } else if (frameIndex < stayCount + diff * 3) {
                for (int i = 0; i < vertices.length; i++) {
                    vertices[i] += deltas[i];
                }
            } else if (frameIndex < stayCount + diff * 4) {
                for (int i = 0; i < vertices.length; i++) {
                    vertices[i] -= deltas[i];
                }
            } else if (frameIndex < stayCount + diff * 5) {
                for (int i = 0; i < vertices.length; i++) {
                    vertices[i] += deltas[i];
                }
            } else if (frameIndex < stayCount + diff * 6) {
                for (int i = 0; i < vertices.length; i++) {
                    vertices[i] -= deltas[i];
                }
            }

            // The vertices are pushed every STAY frame, including after the last window.
            layer.setVertex(vertices);
        }

        layer.drawFrame();
    }

    @Override
    public void init(Bitmap fromBitmap,Bitmap toBitmap,List<Bitmap> bitmapList, int vw, int vh) {
        super.init(fromBitmap,toBitmap,bitmapList,vw, vh);

        float sx =  vw == vh || vw < vh ? 1.5f : 2.5f;
        float sy =  vw == vh || vw < vh ? 1.5f : 2.5f;
        float centerX = 0;
        // The y center is 0.85 for square, -0.9 for portrait and 0.88 for landscape. The scale is
        // 1.5 for square and portrait and 2.5 for landscape.
        float centerY =  vw == vh ? 0.85f : (vw < vh ? -0.9f : 0.88f);

        layer.init(bitmapList.get(0), vw, vh);
        vertices = layer.adjustScaling(vw,vh,bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(), centerX, centerY, sx, sy);
        // Steps come from the vertices just returned, so the wobble is always relative to the
        // current placement.
        deltas = getDelte(vertices);
    }

    /**
     * Each target is its coordinate shifted by 0.02, with signs -, +, -, -, +, +, +, - in index
     * order. The step is (target - value) / diff, or ±0.02 / diff; with diff 15 that is about
     * ±0.00133 per frame.
     */
    private float[] getDelte(float[] vertices) {
        float[] nvs = new float[8];
        float d = 0.02f;
        float[] tvs = new float[]{vertices[0] - d, vertices[1] + d, vertices[2] - d, vertices[3] - d, vertices[4] + d, vertices[5] + d, vertices[6] + d, vertices[7] - d};
        for (int i = 0; i < tvs.length; i++) {
            nvs[i] = (tvs[i] - vertices[i]) / diff;
        }
        return nvs;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layer.onDestroy();
    }
}
