/*
 * Drives one animated layer through enter, stay, next and out phases counted in rendered frames.
 * The constructor turns millisecond timings into frame thresholds using AppConfig.FPS. Each
 * drawFrame call takes the matrix of the current phase's action, applies perspective unless z is
 * disabled, draws, then advances the frame counter and phase. Subclasses hook in through
 * initWidget, which the constructor calls last, and through onStayEnd.
 */
package app.particle6;

import android.opengl.Matrix;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;

public abstract class AbstractTimedAction extends ActionFrame {

  protected int stayEndFrame;
  protected int remainTime;
  protected Action nextAction;
  /**
   * Owned output buffer for the projected matrix, kept apart from currentMatrix so the multiply
   * never writes into its own input.
   */
  private final float[] projectedMatrix = new float[16];

  public AbstractTimedAction(int totalMs, int enterMs, int stayMs, int outMs, int remainMs) {

    this.duration = totalMs;
    Matrix.perspectiveM(projectionMatrix, 0, 45f, 1.0F, 1f, 10f);
    status = ActionStatus.ENTER;
    this.frameCount = 0;
    final int fps = AppConfig.FPS;
    totalFrames = (int) Math.ceil(fps * duration / 1000f);
    enterFrames = fps * enterMs / 1000;
    // the stay phase lasts at least stayMs
    remainTime = duration - enterMs - stayMs - remainMs;
    remainTime = Math.max(stayMs, remainTime);
    stayEndFrame = (enterMs + remainTime) * fps / 1000;
    endFrame = stayEndFrame + fps * outMs / 1000;
    // Called from the constructor, so a subclass override runs before the subclass's own field
    // initializers and constructor body.
    initWidget();
  }

  protected void onStayEnd() {

  }

  @Override
  public void drawFrame() {
    drawFramePre();
    switch (status) {
      case ENTER:
        if (enterAction != null) {
          currentMatrix = enterAction.getMatrix();
          alphaEnabled = enterAction.hasAlpha();
          if (alphaEnabled) {
            alpha = enterAction.getAlpha();
          }

        }

        break;
      case STAY:
        if (stayAction == null) {
          NoneStayAction();
        } else {
          currentMatrix = stayAction.getMatrix();
        }
        break;
      case STAT_NEXT:
        if (nextAction == null) {
          NoneStayAction();
        } else {
          currentMatrix = nextAction.getMatrix();
        }
        break;
      case OUT:
        if (outAction != null) {
          currentMatrix = outAction.getMatrix();
          alphaEnabled = outAction.hasAlpha();
          if (alphaEnabled) {
            alpha = outAction.getAlpha();
          }
        }

        break;
      default:
        break;
    }

    // Same array as currentMatrix when drawing without a z axis, otherwise a separate buffer.
    finalMatrix = isNoZaxis ? currentMatrix : projectedMatrix;
    // apply the perspective projection into the separate buffer unless drawing without a z axis
    if (!isNoZaxis) {
      Matrix.multiplyMM(finalMatrix, 0, projectionMatrix, 0, currentMatrix, 0);
    }

    wedThemeSpecialDeal();
    setMatrix(finalMatrix);
    if (alphaEnabled) {
      setAlpha(alpha);
    }
    if (filter != null) {
      filter.setMvpMatrix(finalMatrix);
      filter.onDraw(originTexture);
    } else {
      draw();
    }
    drawWiget();


    // The phase checks run in sequence, so one frame can pass through several phases if their
    // thresholds are already reached.
    final int frc = frameCount + 1;
    frameCount = frc;

    if (frc >= enterFrames && status == ActionStatus.ENTER) {
      status = ActionStatus.STAY;

    }

    final int stayEndFrame = this.stayEndFrame;
    if (frc >= stayEndFrame && status == ActionStatus.STAY) {
      status = ActionStatus.STAT_NEXT;
    }

    if (frc >= endFrame && status == ActionStatus.STAT_NEXT) {
      status = ActionStatus.OUT;
    }
    // Strictly greater, and fires on every later frame, not just once.
    if (frc > stayEndFrame) {
      onStayEnd();
    }


  }


}
