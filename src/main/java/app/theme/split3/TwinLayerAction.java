package app.theme.split3;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * topLayer shows list.get(0) and bottomLayer shows list.get(1), each placed on fixed vertices
 * rather than through adjustScaling.
 */
public class TwinLayerAction extends ThemeAction2 {
    private ActionFrame bottomLayer;
    private ActionFrame topLayer;

    public TwinLayerAction(int i, boolean z, int i2, int i3) {
        super(i, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2.0f, 0.2f, 1.0f);
        this.isNoZaxis = z;
        setZView(0.0f);
        ActionFrame actionFrame = new ActionFrame(i, 1200, 2500, 1200, true);
        this.topLayer = actionFrame;
        actionFrame.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartOffset(0.0f).setMove(0.0f, 1.0f, 0.0f, 0.0f).build());
        this.topLayer.setZView(0.0f);
        ActionFrame actionFrame2 = new ActionFrame(i, 1200, 0, 1200, true);
        this.bottomLayer = actionFrame2;
        actionFrame2.setZView(0.0f);
        this.bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartOffset(0.0f).setAlpha(0.0f, 1.0f).build());
    }

    @Override
    public void drawWiget() {
        this.topLayer.drawFrame();
        this.bottomLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        // list must hold at least two bitmaps, or a get call throws IndexOutOfBoundsException.
        this.topLayer.init(list.get(0), i, i2);
        // Four x,y points hanging from y = 1.0: x ±0.8 and 0.25 tall when i < i2, ±0.7 and 0.3
        // tall when equal, ±0.4 when i > i2.
        float[] fArr = i < i2 ? new float[]{-0.8f, 1.0f, -0.8f, 0.75f, 0.8f, 1.0f, 0.8f, 0.75f} : i == i2 ? new float[]{-0.7f, 1.0f, -0.7f, 0.7f, 0.7f, 1.0f, 0.7f, 0.7f} : new float[]{-0.4f, 1.0f, -0.4f, 0.7f, 0.4f, 1.0f, 0.4f, 0.7f};
        this.topLayer.setVertex(fArr);
        this.bottomLayer.init(list.get(1), i, i2);
        // Full-width strip up from y = -1.0. It is 0.35 tall when i < i2 and 0.6 tall otherwise,
        // because the last two arrays are identical.
        float[] fArr2 = i < i2 ? new float[]{-1.0f, -0.65f, -1.0f, -1.0f, 1.0f, -0.65f, 1.0f, -1.0f} : i == i2 ? new float[]{-1.0f, -0.4f, -1.0f, -1.0f, 1.0f, -0.4f, 1.0f, -1.0f} : new float[]{-1.0f, -0.4f, -1.0f, -1.0f, 1.0f, -0.4f, 1.0f, -1.0f};
        this.bottomLayer.setVertex(fArr2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.topLayer.onDestroy();
        this.bottomLayer.onDestroy();
    }
}
