/*
 * Builds a slide transition that shows the first bitmap of the list through a child frame, while
 * the parent frame carries the motion. The constructor sets the parent's enter, stay and out
 * motions, all at depth -2.5, with the same 1200, 1800 and 1200 values as the super call.
 * initWidget creates the child, which only fades in and out, and init loads and scales the picture
 * into it. drawWiget draws only that child, so initWidget must run before init or drawWiget.
 */
package app.transition5;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class RotateFlipTransition extends ActionFrame {
  private ActionFrame imageFrame;

  public RotateFlipTransition(int index, int pivotX, int pivotY) {
    super(index, 1200, 1800, 1200);
    this.enterAction = (new MoveActionBuilder(1200)).translate(2.0F, -2.0F, 0.0F, 0.0F).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0.0F, 360.0F).z(-2.5F).build();
    this.stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X);
    this.stayAction.setZ(-2.5F);
    this.outAction = (new MoveActionBuilder(1200)).translate(0.0F, 0.0F, 0.0F, 2.0F).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0.0F, 180.0F).z(-2.5F).build();
  }

  @Override
  public void drawWiget() {
    this.imageFrame.drawFrame();
  }

  @Override
  public void init(Bitmap firstBitmap, Bitmap secondBitmap, List bitmaps, int width, int height) {
    super.init(firstBitmap, secondBitmap, bitmaps, width, height);
    this.imageFrame.init((Bitmap)bitmaps.get(0), width, height);
    // The scale is 2.0 for landscape or square output and 1.5 for portrait output. For example,
    // 1080x1920 gives 1.5.
    float f = 1.5F;
    if (width >= height)
      f = 2.0F;
    this.imageFrame.adjustScaling(width, height, ((Bitmap)bitmaps.get(0)).getWidth(), ((Bitmap)bitmaps.get(0)).getHeight(), 0.0F, 0.8F, f, f);
  }

  @Override
  public void initWidget() {
    this.imageFrame = new ActionFrame(this.index, 1200, 1800, 1200);
    this.imageFrame.setZView(-2.5F);
    this.imageFrame.setEnterAnimation((new MoveActionBuilder(1200)).z(-2.5F).alpha(0.0F, 1.0F).build());
    this.imageFrame.setOutAnimation((new MoveActionBuilder(1200)).alpha(1.0F, 0.0F).z(-2.5F).build());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.imageFrame.onDestroy();
  }
}
