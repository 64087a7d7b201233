/*
 * Builds a transition that fades three image layers in over the inherited picture and places them
 * by the frame's aspect ratio. The constructor sets up the layers' timing and entry motions. init
 * binds layerBitmaps 0 to 2 and positions each layer for square, portrait or landscape frames.
 * drawWiget draws the layers in field order, and onDestroy releases the base and then each layer.
 */
package app.transition;

import android.graphics.Bitmap;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

public class ThreeLayerFade extends ThemeAction2 {
    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;

    public ThreeLayerFade(int pictureMills, boolean isNoZaxis, int width, int height) {
        super(pictureMills, 1200, 2500, 1200);
        // Unlike the slide variants, the base gets an exit animation (scale 1.2 with fade) and no
        // entry animation, and StayAction's second argument is true.
        stayAction = new StayAction(2500, true, 1.0f, 0.2f, 1.0f);
        outAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).setFade(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        firstLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).build());
        firstLayer.setZView(0);
        secondLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        secondLayer.setZView(0);
        // Layers two and three both take translate 0f, 1f. This moves them on the second axis,
        // where the slide variants move on the first.
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).translate(0f, 1f, 0, 0).build());
        thirdLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        thirdLayer.setZView(0);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).translate(0f, 1f, 0, 0).build());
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
        // Index 2 is read unconditionally below, so layerBitmaps needs at least three Bitmap
        // elements.
        firstLayer.init((Bitmap) layerBitmaps.get(0), width, height);
        firstLayer.setVertex(pos);
        float xmultiple;
        float ymultiple;
        float xoffset;
        float yoffset;
        int secondWidth;
        int secondHeight;
        // Square frames use xoffset 0.6 here, against 0.65 in FourLayerSlide. For example,
        // 720x1280 takes the portrait branch, with multiples 4 and offsets 0.8 and 0.9.
        if (width == height) {
            // 正方形
            xmultiple = 6;
            ymultiple = 6;
            xoffset = 0.6f;
            yoffset = 0.5f;
        } else if (width < height) {
            // 竖方向
            xmultiple = 4;
            ymultiple = 4;
            xoffset = 0.8f;
            yoffset = 0.9f;
        } else {
            // 横方向
            xmultiple = 5;
            ymultiple = 5;
            xoffset = 0.75f;
            yoffset = 0.7f;
        }
        secondLayer.init((Bitmap) layerBitmaps.get(1), width, height);
        secondWidth = ((Bitmap) layerBitmaps.get(1)).getWidth();
        secondHeight = ((Bitmap) layerBitmaps.get(1)).getHeight();
        secondLayer.adjustScaling(width, height, secondWidth, secondHeight, xoffset, yoffset, xmultiple, ymultiple);
        thirdLayer.init((Bitmap) layerBitmaps.get(2), width, height);
        float[] thirdVertex;
        // The square quad spans x from -0.8 to 0.8 and y from 0.8 to 0.9, so it is 1.6 wide and
        // 0.1 tall. The pairs run left-upper, left-lower, right-upper, right-lower.
        if (width == height) {
            // 正方形
            thirdVertex = new float[]{-0.8f, 0.9f, -0.8f, 0.8f, 0.8f, 0.9f, 0.8f, 0.8f};
        } else if (width < height) {
            // 竖方向
            thirdVertex = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        } else {
            // 横方向
            thirdVertex = new float[]{-0.5f, 0.95f, -0.5f, 0.8f, 0.5f, 0.95f, 0.5f, 0.8f};
        }
        thirdLayer.setVertex(thirdVertex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        // Layers are released in construction order after the base. All three are non-null once
        // constructed.
        thirdLayer.onDestroy();
    }
}
