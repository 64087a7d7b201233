/*
 * Renders a phased main picture with four child frames, each fed one part bitmap. The constructor
 * sets the phase lengths and the main picture's animations. The inherited constructor calls
 * initWidget to build the children, and init then sizes them against the viewport. drawFramePre
 * draws all four children at the start of every frame, and onDestroy releases them after the
 * parent.
 */
package app.phased;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;

public class FourImageAction extends PhasedAction {


  /**
   * These fields are filled in initWidget, which runs inside the super constructor, so giving them
   * an initializer, even null, would overwrite the children once that call returns.
   */
  private ActionFrame firstAction,secondAction,thirdAction;
  private ActionFrame fourthAction;

  public FourImageAction(int totalTime) {
    // The arguments are enterTime 1200, enterStayTime 2000, gapTime 1000 and outTime 1200. For
    // totalTime 8000 the inherited gapTime field becomes max(2000, 8000-4400) = 3600, and that
    // value sets the length of nextStayAction below.
    super(totalTime, 1200,2000, 1000,1200);
    stayAnimation=new SpringAction(1800, AnimateInfo.STAY.SPRING_Y,-2);
    nextStayAction=new MoveActionBuilder(gapTime)
            .scale(1,1.1f)
            .zView(-2)
            .build();
    enterAnimation=new MoveActionBuilder(1200).move(0,-2,0,0).zView(-2).build();
    outAnimation =new ActionWrapper(new MoveActionBuilder(1200)
            .scale(1.1f,1.1f)
            .move(0,0,2,0)
            .zView(-2f));
    this.setZView(-2);

  }
  @Override
  protected void drawFramePre(){
    firstAction.drawFrame();
    secondAction.drawFrame();
    thirdAction.drawFrame();
    fourthAction.drawFrame();
  }

  @Override
  public void init(Bitmap maskBitmap, Bitmap imageBitmap,List partBitmap, int viewportWidth, int viewportHeight) {
    super.init(maskBitmap,viewportWidth,viewportHeight);
    // partBitmap must hold at least four bitmaps, and entries 0 to 3 feed the four children in
    // order.
    Bitmap temp=(Bitmap)partBitmap.get(0);
    firstAction.init(temp, viewportWidth, viewportHeight);
    float scale;
    // The scale rises as the viewport narrows: a 1080x1920 portrait view gives 6, a square view 4
    // and a landscape view 3.
    if(viewportWidth<viewportHeight){
      scale=6;
    }else if(viewportWidth==viewportHeight){
      scale=4;
    }else{
      scale=3;
    }
    firstAction.adjustScaling(viewportWidth,viewportHeight,temp.getWidth(),temp.getHeight(),-0.7f,-1.3f,scale,scale);
    temp=(Bitmap)partBitmap.get(1);
    secondAction.init(temp,viewportWidth,viewportHeight);
    secondAction.adjustScaling(viewportWidth,viewportHeight,temp.getWidth(),temp.getHeight(),0.7f,-1.3f,scale,scale);
    temp=(Bitmap)partBitmap.get(2);
    thirdAction.init(temp,viewportWidth,viewportHeight);
    thirdAction.adjustScaling(viewportWidth,viewportHeight,temp.getWidth(),temp.getHeight(),0,-1.3f,scale,scale);

    temp=(Bitmap)partBitmap.get(3);
    fourthAction.init(temp,viewportWidth,viewportHeight);
    // The eight floats are four x,y corners. In portrait they span x -1 to 0.4 and y -1 to -0.8; a
    // landscape view pulls x in to -0.2 and raises the top edge to -0.6.
    float[] vertex=null;
    if(viewportWidth<viewportHeight){
      vertex=new float[]{-1,-0.8f,-1,-1,0.4f,-0.8f,0.4f,-1};
    }else if(viewportWidth==viewportHeight){
      vertex=new float[]{-1,-0.7f,-1,-1,0.4f,-0.7f,0.4f,-1};
    }else{
      vertex=new float[]{-1,-0.6f,-1,-1,-0.2f,-0.6f,-0.2f,-1};
    }
    fourthAction.setVertex(vertex);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    firstAction.onDestroy();
    secondAction.onDestroy();
    thirdAction.onDestroy();
    fourthAction.onDestroy();
  }

  @Override
  public void initWidget() {
    // The three sliding children get the same move but different lengths. For totalTime 8000, the
    // first child's enter move lasts 8000 ms, the second's out move 6000 ms and the third's out
    // move 6500 ms.
    firstAction=new ActionFrame(totalTime,totalTime,0,0);
    Action enterAction=new MoveActionBuilder(totalTime).fixed(true).move(0,2.5f,0,-1).build();
    firstAction.setEnterAnimation(enterAction);
    secondAction=new ActionFrame(totalTime,2000,0,totalTime-2000);
    Action startAction=new MoveActionBuilder(totalTime-2000)
            .move(0,2.5f,0,-1)
            .fixed(true)
            .build();
    secondAction.setOutAnimation(startAction);
    thirdAction=new ActionFrame(totalTime,1500,0,totalTime-1500);
    startAction=new MoveActionBuilder(totalTime-1500).move(0,2.5f,0,-1).fixed(true).build();
    thirdAction.setOutAnimation(startAction);
    // The fourth child gets fixed 1200 ms enter and out animations, and the out animation carries
    // alpha(1,0).
    fourthAction=new ActionFrame(totalTime,1200,3000,1200,true);
    enterAction=new MoveActionBuilder(1200).move(0,-1,0,0).flat(true).zView(0).build();
    fourthAction.setEnterAnimation(enterAction);
    Action outAction=new MoveActionBuilder(1200).flat(true).zView(0).alpha(1,0).build();
    fourthAction.setOutAnimation(outAction);
    fourthAction.setZView(0);
  }

}
