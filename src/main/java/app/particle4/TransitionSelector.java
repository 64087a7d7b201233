/*
 * Picks and holds the theme action for each media item, cycling through five transition types by
 * start time. onSizeChanged stores the view size, which applyItem and createAction pass to every
 * new action. applyItem replaces and destroys the inherited currentAction, while createAction
 * returns a fresh action without touching it. draw, getAction and setAction all work on
 * currentAction.
 */
package app.particle4;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ThemeRenderer;
import app.util2.Logger;

public class TransitionSelector  extends ThemeRenderer {
    /**
     * Both values stay 0 until onSizeChanged runs, and with both at 0 the transitions take their
     * square-screen branch.
     */
    private int viewWidth,viewHeight;

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void applyItem(MediaItem mediaItem, int superStartTime) {
        // The old action is destroyed before it is replaced, which releases its layers; setAction
        // and onDestroy follow the same rule.
        if(currentAction!=null)
            currentAction.onDestroy();
        // The start time picks the type modulo 5. For example, 7 gives 2, a DualGroupTransition,
        // and 10 gives 0, a TripleScaleTransition.
        int type=superStartTime%5;
        switch (type){
            case 0:
                currentAction=new TripleScaleTransition((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
            case 1:
                currentAction=new RotateFlipTheme((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
            case 2:
                currentAction=new DualGroupTransition((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
            case 3:
                currentAction=new QuadGroupRotateTransition((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
            case 4:
                currentAction=new TripleRotateTransition((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
        }
        // init receives the media item and the stored view size. The filter is applied only when
        // the item has one.
        currentAction.init(mediaItem,viewWidth,viewHeight);
        if(mediaItem.getAfilter()!=null){
            currentAction.setFilter(mediaItem.getAfilter());
        }

    }

    @Override
    public ThemeAction getAction() {
        return currentAction;
    }

    @Override
    public void setAction(ThemeAction themeAction) {
        if(currentAction!=null){
            currentAction.onDestroy();
        }
        currentAction=themeAction;
    }

    @Override
    public void draw() {
        // Assumes applyItem or setAction has already supplied an action.
        currentAction.drawFrame();
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onSizeChanged(int left, int top, int screenWidth, int screenHeight, int surfaceWidth, int surfaceHeight) {
        Logger.log("render","onSizeChanged....");
        viewWidth=screenWidth;
        viewHeight=screenHeight;
    }

    @Override
    public void onDestroy() {
        if(currentAction!=null)
            currentAction.onDestroy();
    }

    @Override
    public void onStop() {

    }

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int superStartTime) {
        // Uses the same selection as applyItem, but the result goes to the caller and
        // currentAction is left unchanged.
        ThemeAction action=null;
        int type=superStartTime%5;
        switch (type){
            case 0:
                action=new TripleScaleTransition((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
            case 1:
                action=new RotateFlipTheme((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
            case 2:
                action=new DualGroupTransition((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
            case 3:
                action=new QuadGroupRotateTransition((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
            case 4:
                action=new TripleRotateTransition((int)mediaItem.getDuration(),true,viewWidth,viewHeight);
                break;
        }
        action.init(mediaItem,viewWidth,viewHeight);
        if(mediaItem.getAfilter()!=null){
            action.setFilter(mediaItem.getAfilter());
        }
        return action;
    }
}
