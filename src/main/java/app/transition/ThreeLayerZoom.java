/*
 * Builds a transition with three image layers fading in over the inherited picture, placed by the
 * frame's aspect ratio. Unlike the other variants, it sets neither an entry nor an exit animation
 * on the base, so those keep whatever ThemeAction2 holds. It also gives StayAction 2f as its third
 * argument. init binds layerBitmaps 0 to 2 and their geometry, drawWiget draws the layers in field
 * order, and onDestroy releases the base and then the layers.
 */
package app.transition;

import android.graphics.Bitmap;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

public class ThreeLayerZoom extends ThemeAction2 {
    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;

    public ThreeLayerZoom(int pictureMills, boolean isNoZaxis, int width, int height) {
        super(pictureMills, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        firstLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).build());
        firstLayer.setZView(0);
        secondLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        secondLayer.setZView(0);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).translate(-1f, 0f, 0, 0).build());
        thirdLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        thirdLayer.setZView(0);
        // The entry motions match ThreeLayerSlide: -1f for the second layer and 2f for the third,
        // both on the first translate axis.
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).translate(2f, 0f, 0, 0).build());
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
        // Needs at least three Bitmap elements in layerBitmaps. super.init runs before
        // firstLayer takes the inherited pos.
        firstLayer.init((Bitmap) layerBitmaps.get(0), width, height);
        // 第一层顶点
        firstLayer.setVertex(pos);
        float xmultiple;
        float ymultiple;
        float xoffset;
        float yoffset;
        int secondWidth;
        int secondHeight;
        // The portrait branch is the only case in these transitions with xoffset 0.0. For example,
        // 1080x1920 gives multiples 4 and offsets 0.0 and 0.8.
        if (width == height) {
            // 正方形
            xmultiple = 5;
            ymultiple = 5;
            xoffset = -0.6f;
            yoffset = 0.5f;
        } else if (width < height) {
            // 竖方向
            xmultiple = 4;
            ymultiple = 4;
            xoffset = 0.0f;
            yoffset = 0.8f;
        } else {
            // 横方向
            xmultiple = 5;
            ymultiple = 5;
            xoffset = -0.4f;
            yoffset = 0.7f;
        }
        secondLayer.init((Bitmap) layerBitmaps.get(1), width, height);
        secondWidth = ((Bitmap) layerBitmaps.get(1)).getWidth();
        secondHeight = ((Bitmap) layerBitmaps.get(1)).getHeight();
        secondLayer.adjustScaling(width, height, secondWidth, secondHeight, xoffset, yoffset, xmultiple, ymultiple);
        thirdLayer.init((Bitmap) layerBitmaps.get(2), width, height);
        float[] thirdVertex;
        // The portrait quad puts the third layer at negative y (-0.95 to -0.85), while every other
        // non-zero quad in these transitions sits at positive y. The square quad spans x from -0.4
        // to 0.4.
        if (width == height) {
            // 正方形
            thirdVertex = new float[]{-0.4f, 0.9f, -0.4f, 0.8f, 0.4f, 0.9f, 0.4f, 0.8f};
        } else if (width < height) {
            // 竖方向
            thirdVertex = new float[]{-0.5f, -0.85f, -0.5f, -0.95f, 0.5f, -0.85f, 0.5f, -0.95f};
        } else {
            // 横方向
            thirdVertex = new float[]{-0.2f, 0.95f, -0.2f, 0.8f, 0.6f, 0.95f, 0.6f, 0.8f};
        }
        thirdLayer.setVertex(thirdVertex);
    }

    @Override
    public void onDestroy() {
        // The base is released first, then the layers in construction order.
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
    }
}
