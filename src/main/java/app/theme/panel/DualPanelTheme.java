/*
 * Composes a theme of three layered picture frames plus two particle effects over the base theme
 * animation. The constructor sets the base stay, enter and out motion and builds the main layer
 * with matching timings, and initWidget builds the top and bottom layers. init binds the bitmaps
 * in list order and sizes each layer for portrait, square or landscape output. drawWiget renders
 * all layers and effects each frame, and onDestroy releases them.
 */
package app.theme.panel;

import android.graphics.Bitmap;

import app.particle7.CornerParticleEffect;
import app.particle7.SwirlParticleEffect;
import app.particle7.TimedSpriteEffect;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class DualPanelTheme extends ThemeAction2 {


  private SwirlParticleEffect overlayEffect;
  private TimedSpriteEffect glowEffect;
  private ActionFrame bottomLayer;
  private ActionFrame mainLayer;
  private ActionFrame topLayer;


  public DualPanelTheme(int toatltime, boolean isNoZaxis) {
    super(toatltime, 1200, 2500, 1200);

    stayAction = new StayAction(2500, true, 1, 0.1f, 1f);

    enterAnimation = new MoveAnimation(
        new MoveActionBuilder(1200).translate(2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.RIGHT));
    outAnimation = new MoveAnimation(
        new MoveActionBuilder(1200).translate(0, 0, 0, 2).orientation(AnimateInfo.ORIENTATION.BOTTOM));


    this.isNoZaxis = isNoZaxis;

    // Uses the same 1200/2500/1200 timings and directions as the base animation, so the main
    // picture moves with the theme.
    mainLayer = new ActionFrame(toatltime, 1200, 2500, 1200, true);
    mainLayer.setEnterAnimation(
        new MoveAnimation(new MoveActionBuilder(1200).translate(2, 0, 0, 0)
            .orientation(AnimateInfo.ORIENTATION.RIGHT)));
    mainLayer.setOutAnimation(
        new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 2)
            .orientation(AnimateInfo.ORIENTATION.BOTTOM)));
    mainLayer.setZView(0f);

    overlayEffect = new SwirlParticleEffect();
    glowEffect = new TimedSpriteEffect(new CornerParticleEffect(2));


  }



  @Override
  public void drawWiget() {
    // Draw order sets stacking: later calls paint over earlier ones, so the two effects end up
    // above the three layers.
    mainLayer.drawFrame();
    topLayer.drawFrame();
    bottomLayer.drawFrame();
    overlayEffect.draw();
    glowEffect.draw();
  }

  @Override
  public void init(Bitmap pngbitmap, Bitmap screenBitmap, List<Bitmap> allBitmaps, int width,
      int height) {
    super.init(pngbitmap, screenBitmap, allBitmaps, width, height);
    // Bitmaps are read by index: 0 main, 1 top, 2 bottom, 3 swirl overlay, 4 glow, so the list
    // must hold at least five.
    mainLayer.init(allBitmaps.get(0), width, height);
    // Four corners spanning the whole -1 to 1 range, so the main layer fills the frame.
    pos = new float[]{-1f, 1.0f, -1.0f, -1f, 1f, 1f, 1f, -1f};
    mainLayer.setVertex(pos);
    topLayer.init(allBitmaps.get(1), width, height);

    float x = width < height ? 2 : 2;
    // Vertical offset is 0 in portrait, 0.3 when square and 0.4 in landscape.
    float y = width < height ? 0f
        : width == height ? 0.3f : 0.4f;

    topLayer.adjustScaling(width, height,
        allBitmaps.get(1)
            .getWidth(), allBitmaps
        .get(1)
        .getHeight(), y, 0.9f, x, x);

    bottomLayer.init(allBitmaps.get(2), width, height);
    // Portrait gives the bottom layer full width and half height, landscape half width and full
    // height; for 1080x1920 the call gets 1080 and 960 with scales 4 and 8.
    int w = width < height ? 1 : 2;
    int h = width < height ? 2 : 1;
    float f = width >= height ? -0.5f : 0;
    float mTopHeight = width < height ? 0.85f : 0.8f;
    float scaleX = width < height ? 4 : 6;
    float scaleY = width < height ? 8 : 3;
    bottomLayer.adjustScaling(width / w, height / h,
        allBitmaps
            .get(2)
            .getWidth(), allBitmaps
        .get(2)
        .getHeight(), f, mTopHeight, scaleX, scaleY);


    overlayEffect.loadTexture(allBitmaps.get(3));
    glowEffect.loadTexture(allBitmaps.get(4));
  }

  @Override
  public void initWidget() {

    // topLayer and bottomLayer exist only after this runs, so it must come before init or
    // drawWiget. The 1700 ms enter covers the 1200 ms move plus its 500 ms delay.
    topLayer = new ActionFrame(totalTime - 1200, 1700, 2500, 1200,
        true);
    topLayer.setEnterAnimation(
        new EnterMoveAction(new MoveActionBuilder(1200)
            .orientation(AnimateInfo.ORIENTATION.BOTTOM)
            .translate(0, 1, 0, 0)
            .delay(500)
            .flat(true)));

    topLayer.setOutAnimation(
        new MoveActionBuilder(1200)
            .depth(0f)
            .flat(true)
            .alpha(1, 0)
            .build());

    topLayer.setZView(-0f);

    // Lives 2500 ms less than the theme, with a flat slide in and a fade out.
    bottomLayer = new ActionFrame(totalTime - 2500, 1200,
        2500, 1200, true);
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
    glowEffect.onDestroy();
  }


}
