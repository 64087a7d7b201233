/*
 * Builds a scene from four ActionFrame layers, three background and one widget, on top of the base
 * example's own enter, stay and out moves. The constructor sets the base timing and animations.
 * initWidget creates the layers from the inherited duration, and they must exist before init gives
 * each one its bitmap, offset and scale. drawFramePre draws the three background layers after the
 * base pre-draw, drawWiget draws the widget layer on its own, and onDestroy releases all four
 * after the base.
 */
package birthday11.variants;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.themecontent.birthday.birthday11.BD11BaseExample;

import java.util.List;

public class BirthdayMoveExample extends BD11BaseExample {
    private ActionFrame firstLayer;

    private ActionFrame secondLayer;

    private ActionFrame thirdLayer;

    private ActionFrame widgetLayer;

    public BirthdayMoveExample(int type) {
        // The middle value matches the stay animation's length, so type 6000 gives a stay of 3600
        // between the 1200-long enter and out animations.
        super(type, 1200, type - 2400, 1200);
        this.stayAnimation = new MoveActionBuilder(type - 2400).setScale(1.03f, 1.03f).setZView(-2.5f).build();
        // The enter animation adds a coordinate change and a Z-axis rotation from -90 to 0 to the
        // shared 1.03 scale and -2.5 z view.
        this.enterAnimation = new MoveActionBuilder(1200).setScale(1.03f, 1.03f).setCoordinate(0.0f, 1.5f, 0.0f, 0.0f).setRotation(AnimateInfo.ROTATION.Z_ANXIS, -90.0f, 0.0f).setZView(-2.5f).build();
        this.outAnimation = new MoveActionBuilder(1200).setScale(1.03f, 1.03f).setAlpha(1.0f, 0.0f).setZView(-2.5f).build();
        setZView(-2.5f);
    }

    public void init(Bitmap bitmap, Bitmap next, List bitmaps, int mScreenWidth, int mScreenHeight) {
        // next is ignored and null is passed up. bitmaps needs at least four entries, one per
        // layer, in index order.
        super.init(bitmap, null, bitmaps, mScreenWidth, mScreenHeight);
        // These sizes come from super.init, so they are copied only after that call.
        this.enterAnimation.setWidth2(getWidth2());
		this.enterAnimation.setHeight2(getHeight2());
		this.outAnimation.setWidth2(getWidth2());
		this.outAnimation.setHeight2(getHeight2());
        int scale = 5;
        int scale2 = mScreenWidth < mScreenHeight ? 5 : 5;
        this.firstLayer.init((Bitmap) bitmaps.get(0), mScreenWidth, mScreenHeight);
        // The first layer uses offset 0.8, -1.4 and scale 5 for any screen shape.
        this.firstLayer.adjustScaling(mScreenWidth, mScreenHeight, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), 0.8f, -1.4f, scale2, scale2);
        if (mScreenWidth < mScreenHeight) {
            scale = 5;
        }
        this.secondLayer.init((Bitmap) bitmaps.get(1), mScreenWidth, mScreenHeight);
        this.secondLayer.adjustScaling(mScreenWidth, mScreenHeight, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), -0.8f, -1.4f, scale, scale);
        if (mScreenWidth >= mScreenHeight) {
            scale = 5;
        }
        this.thirdLayer.init((Bitmap) bitmaps.get(2), mScreenWidth, mScreenHeight);
        // The second and third layers share the -1.4 vertical offset and differ only in horizontal
        // offset (-0.8 and 0.3).
        this.thirdLayer.adjustScaling(mScreenWidth, mScreenHeight, ((Bitmap) bitmaps.get(2)).getWidth(), ((Bitmap) bitmaps.get(2)).getHeight(), 0.3f, -1.4f, scale, scale);
        // The widget scale is 2 for portrait or square screens and 3 for landscape, for example
        // 1920 by 1080.
        if (mScreenWidth < mScreenHeight) {
            scale = 2;
        } else {
            scale = mScreenWidth == mScreenHeight ? 2 : 3;
        }
        this.widgetLayer.init((Bitmap) bitmaps.get(3), mScreenWidth, mScreenHeight);
        // The widget layer has no horizontal offset and its vertical offset is 0.95, unlike the
        // -1.4 of the other layers.
        this.widgetLayer.adjustScaling(mScreenWidth, mScreenHeight, ((Bitmap) bitmaps.get(3)).getWidth(), ((Bitmap) bitmaps.get(3)).getHeight(), 0.0f, 0.95f, scale, scale);
    }

    protected void drawFramePre() {
        super.drawFramePre();
        // The layers are drawn in this order, first to third. The widget layer is left to
        // drawWiget.
        this.firstLayer.drawFrame();
        this.secondLayer.drawFrame();
        this.thirdLayer.drawFrame();
    }

    public void onDestroy() {
        super.onDestroy();
        this.firstLayer.onDestroy();
        this.secondLayer.onDestroy();
        this.thirdLayer.onDestroy();
        this.widgetLayer.onDestroy();
    }

    public void drawWiget() {
        this.widgetLayer.drawFrame();
    }

    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // Adds a -0.02 y translation to the matrix after the base treatment has run.
        Matrix.translateM(this.matrix, 0, 0.0f, -0.02f, 0.0f);
    }

    public void initWidget() {
        // Reads this.duration, so the base constructor must have set it before this runs.
        this.firstLayer = new ActionFrame(this.duration, this.duration, 0, 0);
        // The first layer's enter lasts duration - 800, for example 5200 when duration is 6000.
        this.firstLayer.setEnterAnimation(new MoveActionBuilder(this.duration - 800).setZView(-2.5f).setCoordinate(0.0f, 2.5f, 0.0f, -1.0f).build());
        this.firstLayer.setZView(-2.5f);
        this.secondLayer = new ActionFrame(this.duration, 800, 0, this.duration);
        // The out lengths shrink by 800 per layer, so with duration 6000 the second layer's lasts
        // 5200 and the third layer's 4400.
        this.secondLayer.setOutAnimation(new MoveActionBuilder(this.duration - 800).setCoordinate(0.0f, 2.5f, 0.0f, -1.0f).setZView(-2.5f).build());
        this.secondLayer.setZView(-2.5f);
        this.thirdLayer = new ActionFrame(this.duration, 1600, 0, this.duration);
        this.thirdLayer.setOutAnimation(new MoveActionBuilder(this.duration - 1600).setCoordinate(0.0f, 2.5f, 0.0f, -1.0f).setZView(-2.5f).build());
        this.thirdLayer.setZView(-2.5f);
        this.widgetLayer = new ActionFrame(this.duration, 1200, 3000, 1200);
        this.widgetLayer.setZView(-2.5f);
        // The widget enters with a coordinate change and no rotation over 1200. Its out animation
        // uses the reverse coordinate values.
        this.widgetLayer.setEnterAnimation(new MoveActionBuilder(1200).setCoordinate(0.0f, 2.0f, 0.0f, 0.0f).setRotation(AnimateInfo.ROTATION.NONE, 0.0f, 0.0f).setZView(-2.5f).build());
        this.widgetLayer.setOutAnimation(new MoveActionBuilder(1200).setCoordinate(0.0f, 0.0f, 0.0f, 2.0f).setRotation(AnimateInfo.ROTATION.NONE, 0.0f, 0.0f).setZView(-2.5f).build());
    }
}
