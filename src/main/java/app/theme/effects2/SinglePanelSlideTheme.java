/*
 * Stages one background picture through enter, next, stay and exit move actions, all at
 * ThemeRenderer.defaultOffsetX depth. It adds a single overlay panel, taken from the first model
 * bitmap, that enters from the top over 3000 ms. initWidget creates the panel, so it must run
 * before init, drawWiget and onDestroy. init needs at least one model bitmap.
 */
package app.theme.effects2;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.StagedThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;
import app.theme.render.ThemeRenderer;

import java.util.List;

public class SinglePanelSlideTheme extends StagedThemeAction {


  private ActionFrame panel;

  public SinglePanelSlideTheme(int id) {
    super(id, 1200, 2000, 1000, 1200);
    enterAction = new MoveActionBuilder(2000).scale(1.1f, 1).setZ(ThemeRenderer.defaultOffsetX).build();
    nextAction = new SpringAction(remainFrames, STAY.SPRING_Y, ThemeRenderer.defaultOffsetX, true);
    stayAction = new ActionWrapper(new MoveActionBuilder(1200).scale(1.1f, 1.1f).translate(-2, 0, 0, 0).setZ(ThemeRenderer.defaultOffsetX));
    exitAction = new MoveActionBuilder(1200).translate(0, 0.2f, 0, 2).setZ(ThemeRenderer.defaultOffsetX).build();
    setZView(ThemeRenderer.defaultOffsetX);
  }


  @Override
  public void drawWiget() {
    super.drawWiget();
    panel.drawFrame();
  }


  @Override
  public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> modelBitmaps, int w, int h) {
    init(bitmap1, w, h);
    // The scale is 2 for portrait and 3 for square or landscape; for example, 720x1280 gives 2.
    float scale = w < h ? 2 : 3;
    panel.init(modelBitmaps.get(0), w, h);
    // The panel is centred at (-0.5, 0.7), with the same scale on both axes, sized from the
    // bitmap's own width and height.
    panel.adjustScaling(w, h, modelBitmaps.get(0).getWidth(), modelBitmaps.get(0).getHeight(), -0.5f, 0.7f, scale, scale);
  }

  @Override
  public void initWidget() {
    super.initWidget();
    panel = new ActionFrame(this.stage, 3000, 1800, 1200, true);
    panel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(3000).translate(0, 1, 0, 0).setOrientation(ORIENTATION.TOP).setWidgetMode(true).setZ(0.0f)));
    panel.setZView(0);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    panel.onDestroy();
  }


  @Override
  protected void wedThemeSpecialDeal() {
    // Shifts the theme matrix down by 0.1 on y.
    Matrix.translateM(matrix, 0, 0, -0.1f, 0);
  }
}
