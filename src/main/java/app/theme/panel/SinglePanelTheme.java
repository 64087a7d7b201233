/*
 * Builds a theme of three layered picture frames and one corner particle effect on top of the base
 * animation, which enters from the top and leaves to the left while scaling up. The constructor
 * sets the base and main layer motion, and initWidget creates the top and bottom layers. init
 * binds bitmaps by list position and sizes the layers by aspect. drawWiget and onDestroy walk
 * every layer and the effect.
 */
package app.theme.panel;

import android.graphics.Bitmap;

import app.particle7.CornerParticleEffect;
import app.particle7.TimedSpriteEffect;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SinglePanelTheme extends ThemeAction2 {

  private TimedSpriteEffect overlayEffect;
  private ActionFrame bottomLayer;
  private ActionFrame mainLayer;
  private ActionFrame topLayer;


  public SinglePanelTheme(int toatltime, boolean isNoZaxis) {
    super(toatltime, 1200, 2500, 1200);

    stayAction = new StayAction(2500, true, 3, 0.1f, 1f);

    enterAnimation = new MoveAnimation(
        new MoveActionBuilder(1200).translate(0, 2, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP));
    outAnimation = new MoveAnimation(
        new MoveActionBuilder(1200).translate(0, 0, -2, 0).orientation(AnimateInfo.ORIENTATION.LEFT)
            .scale(1.1f, 1.1f));


    this.isNoZaxis = isNoZaxis;

    // Same timings and directions as the base animation, but without the 1.1 scale on the way out.
    mainLayer = new ActionFrame(toatltime, 1200, 2500, 1200, true);
    mainLayer.setEnterAnimation(
        new MoveAnimation(new MoveActionBuilder(1200).translate(0, 2, 0, 0)
            .orientation(AnimateInfo.ORIENTATION.TOP)));
    mainLayer.setOutAnimation(
        new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, -2, 0)
            .orientation(AnimateInfo.ORIENTATION.LEFT)));
    mainLayer.setZView(0f);

    overlayEffect = new TimedSpriteEffect(new CornerParticleEffect(1));


  }

  @Override
  public void drawWiget() {
    // Later draws paint over earlier ones, leaving the particle effect on top.
    mainLayer.drawFrame();
    topLayer.drawFrame();
    bottomLayer.drawFrame();
    overlayEffect.draw();
  }

  @Override
  public void init(Bitmap bit, Bitmap bit2, List<Bitmap> listBitmap, int widget, int height) {

    super.init(bit, bit2, listBitmap, widget, height);

    // Bitmaps are read by index: 0 main, 1 top, 2 bottom, 3 overlay, so the list must hold at
    // least four.
    topLayer.init(listBitmap.get(1), widget, height);
    // Scale is 2 in portrait, 3 when square and 4 in landscape.
    float x = widget < height ? 2 : widget == height ? 3 : 4;
    topLayer.adjustScaling(widget, height, listBitmap.get(1)
        .getWidth(), listBitmap.get(1)
        .getHeight(), 0, -0.8f, x, x);

    bottomLayer.init(listBitmap.get(2), widget, height);
    // Portrait halves the height given to the bottom layer and landscape halves the width;
    // 1920x1080 yields 960 and 1080 with scales 6 and 3.
    int w = widget < height ? 1 : 2;
    int h = widget < height ? 2 : 1;
    float scaleX = widget < height ? 3 : 6;

    float scaleY = widget < height ? 6 : 3;

    bottomLayer.adjustScaling(widget / w, height / h, listBitmap.get(2)
        .getWidth(), listBitmap.get(2)
        .getHeight(), -0f, 0.8f, scaleX, scaleY);

    mainLayer.init(listBitmap.get(0), widget, height);
    pos = new float[]{-1f, 1.0f, -1.0f, -1f, 1f, 1f, 1f, -1f};
    mainLayer.setVertex(pos);
    overlayEffect.loadTexture(listBitmap.get(3));

  }

  @Override
  public void initWidget() {
    // Must run before init and drawWiget, which use both layers. The 1700 ms enter is the 1200 ms
    // move after a 500 ms delay.
    topLayer = new ActionFrame(totalTime - 1200, 1700, 2500, 1200,
        true);
    topLayer.setEnterAnimation(

        new EnterMoveAction(new MoveActionBuilder(1200)
            .orientation(AnimateInfo.ORIENTATION.BOTTOM)
            .translate(0, -1, 0, 0)
            .delay(500)
            .flat(true)));

    topLayer.setOutAnimation(
        new MoveActionBuilder(1200)
            .depth(0f)
            .flat(true)
            .alpha(1, 0)
            .build());

    topLayer.setZView(-0f);

    // Ends 1200 ms before the theme, with a 3000 ms stay.
    bottomLayer = new ActionFrame(totalTime - 1200, 1200,
        3000, 1200, true);
    bottomLayer.setEnterAnimation(new MoveActionBuilder(1200)
        .depth(0f)
        .flat(true)
        .translate(-1, 0, 0, 0)
        .build());
    bottomLayer.setOutAnimation(new MoveActionBuilder(1200)
        .depth(0f)
        .flat(true)
        .alpha(1, 0)
        .build());

    bottomLayer.setZView(-0f);


  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    topLayer.onDestroy();
    bottomLayer.onDestroy();
    mainLayer.onDestroy();
    overlayEffect.onDestroy();
  }



  @Override
  protected void onDrawArraysPre() {
    super.onDrawArraysPre();
  }


}
