/*
 * Builds a frame with a front and a back ActionFrame layer plus a particle effect shown only while
 * the frame stays. The particle layer is made in the constructor and gets its texture from
 * bitmapList item 2 in init. The two layers come from initWidget and take items 0 and 1, so the
 * list needs at least three bitmaps. onDestroy releases the frame, both layers and the particle
 * layer.
 */
package app.theme.flip;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.ixtefen.DepthAnimator;
import particles.ParticleLayer;

import java.util.List;

public class StayTripleTheme extends ActionFrame {
  private ActionFrame       frontLayer;
  private ActionFrame       backLayer;
  private ParticleLayer     stayEffect;

  public StayTripleTheme(int w) {
    super(w, 1200, 3000, 1200);
    /**
     * layer action
     */
    stayAction = new DepthAnimator(3000, -2.0f);
    ((DepthAnimator) stayAction).setEndZ(-2.5f);
    this.enterAction = new MoveActionBuilder(1200).translate(0f, -2.0f, 0, 0).zView(-2.5f).build();
    this.outAction = new MoveActionBuilder(1200).translate(0f, 0, 2.5f, 0).zView(-2.5f)
        .rotate(ROTATION.Y_ANXIS, 0, 180).build();
    this.setZView(-2.5f);
    stayEffect = new ParticleLayer();

  }

  /**
   * 绘制设定的小部件
   */
  @Override
  public void drawWiget() {
    frontLayer.drawFrame();
    backLayer.drawFrame();
    // The particle effect is drawn only in the STAY status and after both layers, so the enter and
    // out phases show the layers alone.
    if (getStatus() == ActionStatus.STAY) {
      stayEffect.draw();
    }
  }


  @Override
  public void init(Bitmap oldBit, Bitmap newBit, List bitmapList, int width, int height) {
    super.init(oldBit, newBit, bitmapList, width, height);
    // Both branches give 3, so the front scale does not depend on the view's shape, and the front
    // sits at x 0.8, the mirror of the flip themes' -0.8.
    float frontScale = width < height ? 3 : 3;
    frontLayer.init((Bitmap) bitmapList.get(0), width, height);
    frontLayer.adjustScaling(width, height, ((Bitmap) bitmapList.get(0)).getWidth(),
        ((Bitmap) bitmapList.get(0)).getHeight(), 0.8f, -0.8f, frontScale, frontScale);
    // Square views get scale 4 and y 0.8, a 720 by 1280 view gets 3 and 0.82, and a landscape view
    // gets 3 and 0.79.
    float backScale = width < height ? 3 : width == height ? 4 : 3;
    float backY = width < height ? 0.82f : width == height ? 0.8f : 0.79f;
    backLayer.init((Bitmap) bitmapList.get(1), width, height);
    backLayer.adjustScaling(width, height, ((Bitmap) bitmapList.get(1)).getWidth(),
        ((Bitmap) bitmapList.get(1)).getHeight(), 0f, backY, backScale, backScale);
    stayEffect.setTexture((Bitmap) bitmapList.get(2));
  }

  @Override
  public void initWidget() {
    frontLayer = new ActionFrame(index, 1200, 3000, 1200);
    frontLayer.setZView(-2.5f);
    frontLayer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(2.0f, 0, 0, 0).build());
    frontLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 2.0f, 0).zView(-2.5f).build());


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
    stayEffect.onDestroy();
  }

  @Override
  protected void wedThemeSpecialDeal() {
    // Only calls the superclass version, so this frame adds no special handling of its own here.
    super.wedThemeSpecialDeal();
  }
}
