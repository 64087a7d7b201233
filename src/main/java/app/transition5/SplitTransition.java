/*
 * Builds a slide transition that shows three picture panels, each drawn by its own child frame,
 * placed at offsets -0.5, 0 and 0.5, and makes them pulse outward and back during the stay. The
 * parent frame carries the motion: it enters with a turn about Y, springs about Z around the given
 * pivot while staying, and exits spinning about Z around the same pivot. initWidget creates the
 * panels. init loads the panels and keeps the vertex arrays returned by adjustScaling, along with
 * per-frame step arrays. drawWiget moves those vertices during the stay, then draws front, middle
 * and back.
 */
package app.transition5;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.imagecache.AppConfig;

import java.util.List;

public class SplitTransition extends ActionFrame {
  private ActionFrame backPart;

  private int stepFrames;

  private ActionFrame frontPart;
  
  private ActionFrame middlePart;

	/**
	 * step1 to step3 hold the amount added or removed per frame for each of a panel's eight vertex
	 * values. vertices1 to vertices3 are the current values sent to the panels.
	 */
	private float[] step1;
	
	private float[] step2;
	
	private float[] step3;
	
	private float[] vertices1;
	
	private float[] vertices2;
	
	private float[] vertices3;

  public SplitTransition(int index, int pivotX, int pivotY)
  {
    super(index, 1200, 1800, 1200);
    // Number of frames in 300 ms, a sixth of the 1800 ms stay, truncated. At 30 fps this is 9.
    // frameRate must be at least 4, or this is 0.
    this.stepFrames = ((AppConfig.frameRate * 300) / 1000);

    this.vertices1 = new float[8];
    this.vertices2 = new float[8];
    this.vertices3 = new float[8];
    this.step1 = new float[8];
    this.step2 = new float[8];
    this.step3 = new float[8];
    this.stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, pivotX, pivotY);
    this.stayAction.setZ(-2.5F);
    this.enterAction = (new MoveActionBuilder(1200)).translate(2.0F, 0.0F, 0.0F, 0.0F).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0F, 360.0F).z(-2.5F).build();
    this.outAction = (new MoveActionBuilder(1200)).translate(0.0F, 0.0F, -2.0F, 2.0F).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0F, 360.0F).pivot(pivotX, pivotY).z(-2.5F).build();
  }

  /**
   * Moves all three panels one step outward. One call of retreat exactly undoes one call of this.
   */
  private void advance()
  {
    int i = 0;

    while (i < 8)
    {
      this.vertices1[i] += this.step1[i];
      this.vertices2[i] += this.step2[i];
      this.vertices3[i] += this.step3[i];

      ++i;
    }
  }

  // Per-frame offset that moves each corner 0.02 outwards over stepFrames frames.
  private float[] computeStep(float[] vertices)
  {
    float[] steps = new float[8];

    float[] target = { vertices[0] - 0.02F, vertices[1] + 0.02F, vertices[2] - 0.02F, vertices[3] - 0.02F, vertices[4] + 0.02F, vertices[5] + 0.02F, vertices[6] + 0.02F, vertices[7] - 0.02F };

    for (int i = 0; ; ++i)
    {
      if (i >= 8)
        return steps;
    
      // With 9 step frames, each step is 0.02 / 9, about 0.0022 per frame.
      steps[i] = ((target[i] - vertices[i]) / stepFrames);
    }
  }

  private void retreat()
  {
    for (int i = 0; ; ++i)
    {
      if (i >= 8)
        return;
    
      this.vertices1[i] -= this.step1[i];
      this.vertices2[i] -= this.step2[i];
      this.vertices3[i] -= this.step3[i];
    }
  }

  @Override
  public void drawWiget()
  {
    if (getStatus() == ActionStatus.STAY)
    {
      // With stepFrames 9 and stayStartFrame 100, frames 100 to 108 advance, 109 to 117 retreat,
      // and so on up to frame 153; from frame 154 on, nothing moves. The three advance windows and
      // three retreat windows have equal length, so with one call per frame number they cancel and
      // the panels end at their starting vertices.
      int frame = this.currentFrame;

      // Pulse the parts out and back in, one step period at a time.
      if (frame < this.stayStartFrame + this.stepFrames)
      {
        advance();
      }
      else if (frame < this.stayStartFrame + this.stepFrames * 2)
      {
        retreat();
      }
      else if (frame < this.stayStartFrame + this.stepFrames * 3)
      {
        advance();
      }
      else if (frame < this.stayStartFrame + this.stepFrames * 4)
      {
        retreat();
      }
      else if (frame < this.stayStartFrame + this.stepFrames * 5)
      {
        advance();
      }
      else if (frame < this.stayStartFrame + this.stepFrames * 6)
      {
        retreat();
      }

      // Vertices are pushed on every stay frame, including after the six windows, so the panels
      // keep the last values.
      this.frontPart.setVertex(this.vertices1);
      this.middlePart.setVertex(this.vertices2);
      this.backPart.setVertex(this.vertices3);
    }

    this.frontPart.drawFrame();
    this.middlePart.drawFrame();
    this.backPart.drawFrame();
  }

  @Override
  public void init(Bitmap firstBitmap, Bitmap secondBitmap, List bitmaps, int width, int height)
  {
    super.init(firstBitmap, secondBitmap, bitmaps, width, height);
    // The front and back panels both use bitmaps.get(0) and the middle panel uses bitmaps.get(1),
    // so the list needs at least two entries.
    this.frontPart.init((Bitmap)bitmaps.get(0), width, height);
    float scale;
    // The scale is 7 for square output and 6 otherwise. For example, 1080x1080 gives 7.
    if (width < height)
      scale = 6.0F;
    else
      scale = width == height ? 7 : 6;

  	this.vertices1 = this.frontPart.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), -0.5F, 0.8F, scale, scale);
  	// Each step array is computed right after scaling, so the pulse is measured from the panel's
  	// fitted position. This uses stepFrames, which the constructor sets.
  	this.step1 = this.computeStep(this.vertices1);
  	this.middlePart.init((Bitmap) bitmaps.get(1), width, height);
  	this.vertices2 = this.middlePart.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), 0.0F, 0.8F, scale, scale);
  	this.step2 = this.computeStep(this.vertices2);
  	this.backPart.init((Bitmap) bitmaps.get(0), width, height);
  	this.vertices3 = this.backPart.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), 0.5F, 0.8F, scale, scale);
  	this.step3 = this.computeStep(this.vertices3);
  }

  @Override
  public void initWidget()
  {
    // The three panels are built alike, each with 2500 as the middle value where the parent uses
    // 1800. init and drawWiget dereference them, so this must run first.
    this.frontPart = new ActionFrame(this.index, 1200, 2500, 1200);
    this.frontPart.setZView(-2.5F);
    this.frontPart.setEnterAnimation((new MoveActionBuilder(1200)).z(-2.5F).alpha(0.0F, 1.0F).build());
    this.frontPart.setOutAnimation((new MoveActionBuilder(1200)).alpha(1.0F, 0.0F).z(-2.5F).build());
    this.middlePart = new ActionFrame(this.index, 1200, 2500, 1200);
    this.middlePart.setZView(-2.5F);
    this.middlePart.setEnterAnimation((new MoveActionBuilder(1200)).z(-2.5F).alpha(0.0F, 1.0F).build());
    this.middlePart.setOutAnimation((new MoveActionBuilder(1200)).alpha(1.0F, 0.0F).z(-2.5F).build());
    this.backPart = new ActionFrame(this.index, 1200, 2500, 1200);
    this.backPart.setZView(-2.5F);
    this.backPart.setEnterAnimation((new MoveActionBuilder(1200)).z(-2.5F).alpha(0.0F, 1.0F).build());
    this.backPart.setOutAnimation((new MoveActionBuilder(1200)).alpha(1.0F, 0.0F).z(-2.5F).build());
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.frontPart.onDestroy();
    this.middlePart.onDestroy();
    this.backPart.onDestroy();
  }
}
