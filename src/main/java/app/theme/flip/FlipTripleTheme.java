/*
 * Builds a three-layer animated frame like the two-layer flip theme, with a middle layer added
 * between front and back. init gives bitmapList item 0 to both the front and middle layers, at
 * different offsets and scales, and item 1 to the back layer, so the list needs at least two
 * bitmaps. drawWiget draws front, middle and back in that order, and onDestroy releases the frame
 * and then all three layers. initWidget must create the layers before init or any drawing.
 */
package app.theme.flip;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.ixtefen.DepthAnimator;

import java.util.List;

public class FlipTripleTheme extends ActionFrame {
  private ActionFrame frontLayer;
  private ActionFrame middleLayer;
  private ActionFrame backLayer;

  public FlipTripleTheme(int w) {
    super(w, 1200, 3000, 1200);
    /**
     * layer action
     */
    stayAction = new DepthAnimator(3000, -2.0f);
    ((DepthAnimator) stayAction).setEndZ(-2.5f);
    // The frame's out action carries a Y-axis rotation with arguments 0 and 180, while its enter
    // action has no rotation.
    this.enterAction = new MoveActionBuilder(1200).translate(0f, -2.5f, 0, 0).zView(-2.5f).build();
    this.outAction = new MoveActionBuilder(1200).translate(0f, 0, -2.5f, 0).zView(-2.5f)
        .rotate(ROTATION.Y_ANXIS_RE, 0, 180).build();
    this.setZView(-2.5f);
  }

  /**
   * 绘制设定的小部件
   */
  @Override
  public void drawWiget() {
    frontLayer.drawFrame();
    middleLayer.drawFrame();
    backLayer.drawFrame();
  }


  @Override
  public void init(Bitmap oldBit, Bitmap newBit, List bitmapList, int width, int height) {
    super.init(oldBit, newBit, bitmapList, width, height);
    float frontScale = width < height ? 5 : 6;
    frontLayer.init((Bitmap) bitmapList.get(0), width, height);
    frontLayer.adjustScaling(width, height, ((Bitmap) bitmapList.get(0)).getWidth(),
        ((Bitmap) bitmapList.get(0)).getHeight(), -0.8f, -0.8f, frontScale, frontScale);
    // The middle layer reuses the front bitmap at twice the front scale, 10 in portrait and 12
    // otherwise, and shifts its x by shape: a 720 by 1280 view gets -0.5, a square view -0.55 and
    // a landscape view -0.65, all at y -0.8.
    float middleScale = width < height ? 10 : 12;
    float middleX = width < height ? -0.5f : width == height ? -0.55f : -0.65f;
    middleLayer.init((Bitmap) bitmapList.get(0), width, height);
    middleLayer.adjustScaling(width, height, ((Bitmap) bitmapList.get(0)).getWidth(),
        ((Bitmap) bitmapList.get(0)).getHeight(), middleX, -0.8f, middleScale, middleScale);
    // The back scale is 1.6, 2.4 and 3.2 for portrait, square and landscape, each larger than the
    // two-layer theme's 1.4, 2.1 and 2.8.
    float backScale = width < height ? 1.6f : width == height ? 2.4f : 3.2f;
    float backY = width < height ? 0.85f : 0.8f;
    backLayer.init((Bitmap) bitmapList.get(1), width, height);
    backLayer.adjustScaling(width, height, ((Bitmap) bitmapList.get(1)).getWidth(),
        ((Bitmap) bitmapList.get(1)).getHeight(), 0f, backY, backScale, backScale);
  }

  @Override
  public void initWidget() {
    frontLayer = new ActionFrame(index, 1200, 3000, 1200);
    frontLayer.setZView(-2.5f);
    frontLayer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(0, -2.0f, 0, 0).build());
    frontLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -2.0f).zView(-2.5f).build());
    middleLayer = new ActionFrame(index, 1200, 3000, 1200);
    middleLayer.setZView(-2.5f);
    middleLayer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(0, -2.0f, 0, 0).build());
    middleLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -2.0f).zView(-2.5f).build());
    backLayer = new ActionFrame(index, 1200, 1800, 1200);
    backLayer.setZView(-2.5f);
    backLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 2.0f, 0, 0).rotate(ROTATION.NONE, 0, 0).zView(-2.5f).build());
    backLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0).zView(-2.0f).rotate(ROTATION.NONE, 0, 0).zView(-2.5f).build());

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    frontLayer.onDestroy();
    middleLayer.onDestroy();
    backLayer.onDestroy();
  }

  @Override
  protected void wedThemeSpecialDeal() {
    super.wedThemeSpecialDeal();
  }
}
