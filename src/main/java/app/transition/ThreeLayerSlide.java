/*
 * Builds a transition in which three image layers fade in over the inherited picture, with the
 * second and third entering from opposite translate values and placement chosen by the frame's
 * aspect ratio. The constructor fixes timing and entry animations. init binds layerBitmaps 0 to 2
 * and sets each layer's geometry. drawWiget draws the layers in field order, and onDestroy
 * releases the base and then each layer.
 */
package app.transition;

import android.graphics.Bitmap;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

/**
 * Draws the base picture with three frames from layerBitmaps indices 0 to 2. The raw list must
 * hold at least three Bitmap elements, or get throws IndexOutOfBoundsException or the casts throw
 * ClassCastException.
 */
public class ThreeLayerSlide extends ThemeAction2 {
    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;

    public ThreeLayerSlide(int pictureMills, boolean isNoZaxis, int width, int height) {
        super(pictureMills, 1200, 2500, 1200);
        // The base setup matches FourLayerSlide: StayAction with false as its second argument,
        // plus an entry animation that scales by 1.2 with fade.
        stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).setFade(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        firstLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).build());
        firstLayer.setZView(0);
        secondLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        secondLayer.setZView(0);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).translate(-1f, 0, 0, 0).build());
        thirdLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        thirdLayer.setZView(0);
        // The third layer starts from translate 2f on the first axis, twice the magnitude of the
        // second layer's -1f and with the opposite sign.
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).translate(2f, 0, 0, 0).build());
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List layerBitmaps, int width, int height) {
        super.init(currentBitmap, nextBitmap, layerBitmaps, width, height);
        firstLayer.init((Bitmap) layerBitmaps.get(0), width, height);
        firstLayer.setVertex(pos);
        float xmultiple;
        float ymultiple;
        float xoffset;
        float yoffset;
        int secondWidth;
        int secondHeight;
        // All three orientations here use a negative xoffset (-0.7, -0.6 and -0.6). For example,
        // 1920x1080 is landscape, with multiples 5 and offsets -0.6 and 0.7.
        if (width == height) {
            // 正方形
            xmultiple = 6;
            ymultiple = 6;
            xoffset = -0.7f;
            yoffset = 0.5f;
        } else if (width < height) {
            // 竖方向
            xmultiple = 4;
            ymultiple = 4;
            xoffset = -0.6f;
            yoffset = 0.6f;
        } else {
            // 横方向
            xmultiple = 5;
            ymultiple = 5;
            xoffset = -0.6f;
            yoffset = 0.7f;
        }
        // secondLayer.init runs before its bitmap's size is read and passed, together with the
        // frame size, to adjustScaling.
        secondLayer.init((Bitmap) layerBitmaps.get(1), width, height);
        secondWidth = ((Bitmap) layerBitmaps.get(1)).getWidth();
        secondHeight = ((Bitmap) layerBitmaps.get(1)).getHeight();
        secondLayer.adjustScaling(width, height, secondWidth, secondHeight, xoffset, yoffset, xmultiple, ymultiple);
        thirdLayer.init((Bitmap) layerBitmaps.get(2), width, height);
        float[] thirdVertex;
        // The portrait quad is the widest of the three, spanning x from -0.9 to 0.9 (1.8 wide)
        // over y from 0.85 to 0.95. The square quad is 1.2 wide, and the landscape quad is 1.1
        // wide (-0.5 to 0.6).
        if (width == height) {
            // 正方形
            thirdVertex = new float[]{-0.6f, 0.9f, -0.6f, 0.8f, 0.6f, 0.9f, 0.6f, 0.8f};
        } else if (width < height) {
            // 竖方向
            thirdVertex = new float[]{-0.9f, 0.95f, -0.9f, 0.85f, 0.9f, 0.95f, 0.9f, 0.85f};
        } else {
            // 横方向
            thirdVertex = new float[]{-0.5f, 0.95f, -0.5f, 0.8f, 0.6f, 0.95f, 0.6f, 0.8f};
        }
        thirdLayer.setVertex(thirdVertex);
    }

    @Override
    public void onDestroy() {
        // The base is released first, then each of the three layers. None of them can be null once
        // constructed.
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
    }
}
