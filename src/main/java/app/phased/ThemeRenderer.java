/*
 * Renders one themed scene at a time on a GL surface. applyItem or createAction picks the scene
 * class from wedTime modulo 5 and initializes it with the stored surface size, so onSurfaceChanged
 * must run before either of them. onDrawFrame draws the filter group and then the current action
 * on every frame. applyItem and setAction destroy the action they replace.
 */
package app.phased;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.util2.ColorUtils2;

public class ThemeRenderer extends app.theme.render.ThemeRenderer {

  /**
   * These sizes are set only in onSurfaceChanged and stay zero until then; TwoImageAction also
   * reads them when it is constructed.
   */
  private int viewWidth, viewHeight;

  @Override
  public void onStart() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void applyItem(MediaItem item, int wedTime) {
    if (currentAction != null) {
      currentAction.onDestroy();
    }
    // Must map each remainder to the same scene as createAction. A negative wedTime falls to the
    // default case, as in createAction.
    switch (wedTime%5){
      case 0:
        currentAction = new FirstSceneAction((int) item.getDuration());
        break;
      case 1:
        currentAction=new SecondSceneAction((int)item.getDuration());
        break;
      case 2:
        currentAction=new ThirdSceneAction((int)item.getDuration());
        break;
      case 3:
        currentAction=new FourImageAction((int)item.getDuration());
        break;
      case 4:
        currentAction=new TwoImageAction((int)item.getDuration(),viewWidth,viewHeight);
        break;
      default:
        currentAction = new FirstSceneAction((int) item.getDuration());
        break;
    }
    // init receives the size recorded by onSurfaceChanged, and a filter is applied only when the
    // item carries one.
    currentAction.init(item, viewWidth, viewHeight);
    if (item.getAfilter() != null) {
      currentAction.setFilter(item.getAfilter());
    }
  }

  @Override
  public void initialize() {
    int[] color = ColorUtils2.parseColor("#FF1a457c");
    // Each parsed channel is scaled from 0–255 to 0–1, so 255 becomes 1.0, before the clear color
    // is handed to the filter group.
    clearColor[0] = color[0] / 255.0f;
    clearColor[1] = color[1] / 255.0f;
    clearColor[2] = color[2] / 255.0f;
    clearColor[3] = color[3] / 255.0f;
    filterGroup.setClearColor(clearColor);
  }

  @Override
  public ActionFrame createAction(MediaItem item, int wedtime){
    ActionFrame response=null;
    switch (wedtime%5){
      case 0:
        response=new FirstSceneAction((int)item.getDuration());
        break;
      case 1:
        response=new SecondSceneAction((int)item.getDuration());
        break;
      case 2:
        response=new ThirdSceneAction((int)item.getDuration());
        break;
      case 3:
        response=new FourImageAction((int)item.getDuration());
        break;
      case 4:
        response=new TwoImageAction((int)item.getDuration(),viewWidth,viewHeight);
        break;
      default:
        response=new FirstSceneAction((int)item.getDuration());
        break;
    }

    response.init(item, viewWidth, viewHeight);

    if(item.getAfilter()!=null){
      response.setFilter(item.getAfilter());
    }
    return response;
  }


  @Override
  public void onSurfaceCreated() {
    filterGroup.create();

  }

  @Override
  public void onDrawFrame() {
    filterGroup.draw();
    // Needs a current action from applyItem or setAction, and the filter group always draws first.
    currentAction.drawFrame();
  }

  @Override
  public void onSurfaceChanged(int x, int y, int wndWidth, int wndHeight, int inviewPortWidth, int inviewPortHeight) {
    filterGroup.setSize(wndWidth, wndHeight);
    this.viewWidth = wndWidth;
    this.viewHeight = wndHeight;
  }

  @Override
  public void setAction(ThemeAction action) {
    if (currentAction != null) {
      currentAction.onDestroy();
    }
    this.currentAction = action;
  }

  @Override
  public ThemeAction getAction() {
    return currentAction;
  }

  @Override
  public void onDestroy() {
    // The filter group is null-checked before it is released, and the current action is destroyed
    // after it.
    if(filterGroup!=null){
      filterGroup.onDestroy();
    }
    if (currentAction != null) {
      currentAction.onDestroy();
    }
  }

}
