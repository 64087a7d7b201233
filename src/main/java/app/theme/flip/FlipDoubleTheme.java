/*
 * Builds a two-layer animated frame. The frame's own enter, stay and out actions move the whole
 * scene, while initWidget creates a front and a back ActionFrame, each with its own movements.
 * init gives bitmapList item 0 to the front layer and item 1 to the back layer, scaled by the
 * view's shape, and drawWiget draws both layers. initWidget must run before init, drawWiget or
 * onDestroy, because those use the layers it creates.
 */
package app.theme.flip;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.ixtefen.DepthAnimator;

import java.util.List;

public class FlipDoubleTheme extends ActionFrame {
  private ActionFrame frontLayer;
  private ActionFrame backLayer;

  public FlipDoubleTheme(int w) {
    // The 1200, 3000, 1200 passed up match the lengths of the enter, stay and out actions built
    // below.
    super(w, 1200, 3000, 1200);
    /**
     * layer action
     */
    stayAction = new DepthAnimator(3000, -2.0f);
    ((DepthAnimator) stayAction).setEndZ(-2.5f);
    this.enterAction = new MoveActionBuilder(1200).translate(-2f, 0, 0, 0).rotate(ROTATION.Y_ANXIS_RE, 180, 0).zView(-2.5f)
        .build();
    this.outAction = new MoveActionBuilder(1200).translate(0f, 0, 0, -2.5f).zView(-2.5f)
        .rotate(ROTATION.Y_ANXIS_RE, 0, 0).build();
    this.setZView(-2.5f);

  }

  /**
   * 绘制设定的小部件
   */
  @Override
  public void drawWiget() {
    frontLayer.drawFrame();
    backLayer.drawFrame();
  }


  @Override
  public void init(Bitmap oldBit, Bitmap newBit, List bitmapList, int width, int height) {
    super.init(oldBit, newBit, bitmapList, width, height);
    // Portrait views, where width is less than height, get 5, and square and landscape views get
    // 6, used for both scale arguments.
    float frontScale = width < height ? 5 : 6;
    frontLayer.init((Bitmap) bitmapList.get(0), width, height);
    frontLayer.adjustScaling(width, height, ((Bitmap) bitmapList.get(0)).getWidth(),
        ((Bitmap) bitmapList.get(0)).getHeight(), -0.8f, -0.8f, frontScale, frontScale);
    // There are three cases: a 720 by 1280 view gives the back layer scale 1.4 and y 0.85, a
    // square view gives 2.1 and 0.8, and a 1280 by 720 view gives 2.8 and 0.8.
    float backScale = width < height ? 1.4f : width == height ? 2.1f : 2.8f;
    float backY = width < height ? 0.85f : 0.8f;
    backLayer.init((Bitmap) bitmapList.get(1), width, height);
    backLayer.adjustScaling(width, height, ((Bitmap) bitmapList.get(1)).getWidth(),
        ((Bitmap) bitmapList.get(1)).getHeight(), 0f, backY, backScale, backScale);
  }

  @Override
  public void initWidget() {
    frontLayer = new ActionFrame(index, 1200, 3000, 1200);
    frontLayer.setZView(-2.5f);
    frontLayer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(-2.0f, 0, 0, 0).build());
    frontLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -2.0f, 0).zView(-2.5f).build());


    // Unlike the front layer, the back layer is built with 1800 in the middle slot instead of
    // 3000.
    backLayer = new ActionFrame(index, 1200, 1800, 1200);
    backLayer.setZView(-2.5f);
    backLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 2.0f, 0, 0).rotate(ROTATION.NONE, 0, 0).zView(-2.5f).build());
    backLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0).zView(-2.0f).rotate(ROTATION.NONE, 0, 0).zView(-2.5f).build());

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    frontLayer.onDestroy();
    backLayer.onDestroy();
  }

  @Override
  protected void wedThemeSpecialDeal() {
    super.wedThemeSpecialDeal();
  }
}
