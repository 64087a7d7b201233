/*
 * Renders a transition theme that cycles through five ActionFrame types by item index, over a
 * background texture chosen by aspect ratio. onSizeChanged records the view size that applyItem
 * and createAction pass to each new frame, so it should run first; until then both sizes are 0.
 * onCreate creates the background filter, and onStart and refresh load its texture. onDraw paints
 * the background and then the current action.
 */
package app.theme.flip;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;
import app.util2.Logger;

// 转场主题
public class TransitionRenderer extends ThemeRenderer {
    /**
     * The filter is created in the constructor and reused for every item; only its texture
     * changes, in onStart.
     */
    private BackgroundFilter backgroundFilter ;
    private int viewWidth ;
    private int viewHeight ;
    public TransitionRenderer(){
        backgroundFilter = new BackgroundFilter();
    }

    @Override
    public void applyItem(MediaItem item, int index) {
       // The outgoing frame is destroyed first and is not reused, even when the new index selects
       // the same type.
       if(currentAction!=null){
            currentAction.onDestroy();
        }
        // index must be non-negative. Java's % keeps the sign, so -1 gives -1 and matches no case.
        // For example, index 7 gives 2, a FlipDoubleTheme, and index 9 gives 4, a
        // PanelSwapTransition.
        switch (index % 5) {
            case 0:
                currentAction = new FlipTripleTheme((int) item.getDuration());
                break;
            case 1:
                currentAction =  new StayTripleTheme((int) item.getDuration());
                break;
            case 2:
                currentAction = new FlipDoubleTheme((int) item.getDuration());
                break;
            case 3:
                currentAction = new TripleWaveTransition((int) item.getDuration());
                break;
            case 4:
                currentAction =  new PanelSwapTransition((int) item.getDuration());
                break;
        }
        currentAction.init(item,viewWidth,viewHeight);
        if(item.getAfilter()!=null){
            currentAction.setFilter(item.getAfilter());
        }
    }


    @Override
    public void onStart() {
        // 9:16 and 3:4 share one portrait background, 16:9 and 4:3 share a landscape one, and 1:1
        // has its own. Any other ratio falls back to the portrait image.
        switch (AppConfig.ratio){
            case _9_16:
            case _3_4:{
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir+"/bd_seven_bg916"+AppConfig.suffix));
                break;
            }
            case _16_9:
            case _4_3:{
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir+"/bd_seven_bg169"+AppConfig.suffix));
                break;
            }
            case _1_1:{
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir+"/bd_seven_bg11"+AppConfig.suffix));
                break;
            }
            default:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir+"/bd_seven_bg916"+AppConfig.suffix));
        }

    }

    @Override
    public void reset() {

    }

    @Override
    public ActionFrame createAction(MediaItem item, int index) {
        ActionFrame actionFrame = null;
        // A negative index leaves actionFrame null, so the init call below throws
        // NullPointerException.
        switch (index % 5) {
            case 0:
                actionFrame =  new FlipTripleTheme((int) item.getDuration());
                break;
            case 1:
                actionFrame =  new StayTripleTheme((int) item.getDuration());
                break;
            case 2:
                actionFrame =  new FlipDoubleTheme((int) item.getDuration());
                break;
            case 3:
                actionFrame = new TripleWaveTransition((int) item.getDuration());
                break;
            case 4:
                actionFrame =  new PanelSwapTransition((int) item.getDuration());
                break;
        }
        actionFrame.init(item,viewWidth,viewHeight);
        if(item.getAfilter()!=null){
            actionFrame.setFilter(item.getAfilter());
        }
        return actionFrame;
    }

    @Override
    public void onCreate() {
        backgroundFilter.create();
    }

    @Override
    public void onDraw() {
        // The background is drawn before the action frame. currentAction must already be set by
        // applyItem or setAction.
        backgroundFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        backgroundFilter.onSizeChanged(width,height);
        Logger.log("render","onSizeChanged....");
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void setAction(BaseAction action) {
        // The old action is destroyed even when the same object is passed back in, so re-setting
        // the current action destroys it.
        if(currentAction!=null){
            currentAction.onDestroy();
        }
        this.currentAction = action;
    }

    @Override
    public BaseAction getAction() {
        return this.currentAction;
    }

    @Override
    public void onDestroy() {
        if(backgroundFilter!=null){
            backgroundFilter.onDestroy();
        }
        if(currentAction!=null){
            currentAction.onDestroy();
        }
    }

    @Override
    public void refresh() {
        onStart();
    }
}
