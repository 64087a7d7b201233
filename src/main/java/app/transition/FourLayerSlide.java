/*
 * Builds a transition in which up to four image layers fade in over the inherited picture, each
 * with its own entry motion, and are placed by the frame's aspect ratio. The constructor creates
 * the layers and decides from width and height whether a third one exists. init then binds bitmaps
 * and vertex geometry to whichever layers exist. drawWiget and onDestroy walk the same set and
 * skip the third layer when it is null.
 */
package app.transition;

import android.graphics.Bitmap;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

/**
 * Draws the inherited base picture with up to four extra frames taken from layerBitmaps. The
 * fourth frame always reads index 3, even when there is no third frame, so the list needs at least
 * four Bitmap elements in every orientation.
 */
public class FourLayerSlide extends ThemeAction2 {
    /**
     * Takes layerBitmaps index 0 and is given the inherited pos as its vertices, not an
     * aspect-specific quad.
     */
    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    /**
     * Null unless the constructor saw width < height. Every use below checks for null.
     */
    private ActionFrame thirdLayer;
    private ActionFrame fourthLayer;

    /**
     * Every layer gets the same pictureMills and the same 1200, 2500, 1200 values passed to super,
     * so all the layers share the base action's timing. As in ThreeLayerSlide, the base gets an
     * entry animation and not an exit one.
     */
    public FourLayerSlide(int pictureMills, boolean isNoZaxis, int width, int height) {
        super(pictureMills, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).setFade(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        // 底层
        firstLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).build());
        firstLayer.setZView(0);
        // 第二层动画
        secondLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        secondLayer.setZView(0);
        // Layers two and four take translate x values of -1 and 1, mirror images of each other.
        // The first layer has no translate.
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).translate(-1f, 0, 0, 0).build());
        // 第三层动画（仅竖方向）
        if (width < height) {
            thirdLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
            thirdLayer.setZView(0);
            thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).translate(-1f, 0, 0, 0).build());
        }
        // 第四层动画
        fourthLayer = new ActionFrame(pictureMills, 1200, 2500, 1200, true);
        fourthLayer.setZView(0);
        fourthLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setAlpha(0f).translate(1f, 0, 0, 0).build());
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        if (thirdLayer != null) {
            thirdLayer.drawFrame();
        }
        fourthLayer.drawFrame();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List layerBitmaps, int width, int height) {
        super.init(currentBitmap, nextBitmap, layerBitmaps, width, height);
        // 初始化底层
        firstLayer.init((Bitmap) layerBitmaps.get(0), width, height);
        // 第一层顶点
        firstLayer.setVertex(pos);
        // 第二层
        float xmultiple;
        float ymultiple;
        float xoffset;
        float yoffset;
        int secondWidth;
        int secondHeight;
        // Orientation choice: 1080x1080 takes the square branch (multiples 6, offsets 0.65 and
        // 0.5), 1080x1920 the portrait one (4, 0.8 and 0.9), and 1920x1080 the landscape one (5,
        // -0.4 and 0.7).
        if (width == height) {
            // 正方形
            xmultiple = 6;
            ymultiple = 6;
            xoffset = 0.65f;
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
            xoffset = -0.4f;
            yoffset = 0.7f;
        }
        secondLayer.init((Bitmap) layerBitmaps.get(1), width, height);
        // adjustScaling receives both the frame size and the bitmap's own pixel size, read after
        // secondLayer.init has used the same bitmap.
        secondWidth = ((Bitmap) layerBitmaps.get(1)).getWidth();
        secondHeight = ((Bitmap) layerBitmaps.get(1)).getHeight();
        secondLayer.adjustScaling(width, height, secondWidth, secondHeight, xoffset, yoffset, xmultiple, ymultiple);
        // 第三层
        if (thirdLayer != null) {
            thirdLayer.init((Bitmap) layerBitmaps.get(2), width, height);
            float[] thirdVertex;
            if (width == height) {
                // 正方形
                thirdVertex = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            } else if (width < height) {
                // 竖方向
                thirdVertex = new float[]{-0.5f, 0.8f, -0.5f, 0.6f, 0.5f, 0.8f, 0.5f, 0.6f};
            } else {
                // 横方向
                thirdVertex = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            }
            // Portrait vertices are four x,y pairs, (-0.5,0.8), (-0.5,0.6), (0.5,0.8) and
            // (0.5,0.6), giving a quad 1.0 wide and 0.2 tall centred on x = 0.
            thirdLayer.setVertex(thirdVertex);
        }
        // 第四层
        fourthLayer.init((Bitmap) layerBitmaps.get(3), width, height);
        float[] fourthVertex;
        if (width == height) {
            // 正方形
            fourthVertex = new float[]{-0.4f, 0.9f, -0.4f, 0.8f, 0.4f, 0.9f, 0.4f, 0.8f};
        } else if (width < height) {
            // 竖方向
            fourthVertex = new float[]{-0.35f, 0.75f, -0.35f, 0.65f, 0.35f, 0.75f, 0.35f, 0.65f};
        } else {
            // 横方向
            fourthVertex = new float[]{-0.2f, 0.95f, -0.2f, 0.8f, 0.4f, 0.95f, 0.4f, 0.8f};
        }
        // The landscape quad runs x from -0.2 to 0.4, so unlike the square and portrait quads it
        // is not centred on x = 0.
        fourthLayer.setVertex(fourthVertex);
    }

    @Override
    public void onDestroy() {
        // Base resources are released first, then each layer. The null check mirrors the one in
        // drawWiget.
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        if (thirdLayer != null) {
            thirdLayer.onDestroy();
        }
        fourthLayer.onDestroy();
    }
}
