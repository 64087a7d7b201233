/*
 * Renders a slideshow in which each media item gets one of five animated themes, chosen by its
 * index modulo 5. onSizeChanged stores the view size that every theme is built with, so it must
 * run before items are applied or created; otherwise themes receive 0 by 0. applyItem destroys and
 * replaces the current theme, while createAction builds and returns a theme without installing it.
 * onDraw clears the screen, draws the filter group, then draws the current theme.
 */
package app.theme3;

import android.opengl.GLES20;

import app.util2.ColorUtils2;
import app.util2.Logger;
import renderer.BaseRenderer;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

//一共5个主题
public class ThemeRenderer extends BaseRenderer {
    private int viewWidth;
    private int viewHeight;

    @Override
    public void start() {
        onStart();
    }

    @Override
    public void applyItem(MediaItem item, int index) {
        if(currentAction !=null){
            currentAction.onDestroy();
        }
        // index must not be negative, because Java's % keeps the sign: -1%5 is -1 and matches no
        // case. Cases 0 to 4 map to the same themes as in createAction.
        switch (index%5){
            case 0:
                this.currentAction =new SpringSlideTheme((int)item.getDuration());
                break;
            case 1:
                this.currentAction=new WaveDistortTheme((int)item.getDuration(),viewWidth,viewHeight);
                break;
            case 2:
                this.currentAction=new RotateXSlideTheme((int)item.getDuration(),viewWidth,viewHeight);
                break;
            case 3:
                this.currentAction =new SwayAction((int)item.getDuration(),viewWidth,viewHeight);
                break;
            case 4:
                this.currentAction =new SpinParticleAction((int)item.getDuration(),viewWidth,viewHeight);
                break;
            default:
        }
        // init receives the whole item; a filter is applied only when the item carries one.
        this.currentAction.init( item,viewWidth,viewHeight );
        if(item.getAfilter()!=null){
            this.currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onCreate() {
        filterGroup.create();
    }

    @Override
    public void initialize() {
        // Each component from 0 to 255 is scaled into the 0 to 1 range that GL expects, e.g. 255
        // becomes 1.0.
        int[] rgba= ColorUtils2.parseColor("#FF204374");
        clearColor[0]=rgba[0]/255f;
        clearColor[1]=rgba[1]/255f;
        clearColor[2]=rgba[2]/255f;
        clearColor[3]=rgba[3]/255f;
        filterGroup.setClearColor(clearColor);
    }

    @Override
    public ActionFrame createAction(MediaItem item, int index) {
        // Builds a theme the same way as applyItem but leaves currentAction untouched.
        ActionFrame actionFrame=null;
        switch (index%5){
            case 0:
                actionFrame =new SpringSlideTheme((int)item.getDuration());
                break;
            case 1:
                actionFrame=new WaveDistortTheme((int)item.getDuration(),viewWidth,viewHeight);
                break;
            case 2:
                actionFrame=new RotateXSlideTheme((int)item.getDuration(),viewWidth,viewHeight);
                break;
            case 3:
                actionFrame =new SwayAction((int)item.getDuration(),viewWidth,viewHeight);
                break;
            case 4:
                actionFrame =new SpinParticleAction((int)item.getDuration(),viewWidth,viewHeight);
                break;
            default:
        }
        actionFrame.init(item,viewWidth,viewHeight);
        if(item.getAfilter()!=null){
            actionFrame.setFilter(item.getAfilter());
        }
        return actionFrame;
    }

    @Override
    public void onDraw() {
        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT );
        filterGroup.draw();
        // currentAction must be set before the first draw; it is drawn over the filter group.
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        // width and height are also kept for the actions created later.
        this.filterGroup.setSize(width,height);
        Logger.log("render","onSizeChanged....");
        this.viewWidth=width;
        this.viewHeight=height;
    }

    @Override
    public void setCurrentAction(ThemeAction action) {
        // The previous action is destroyed before it is replaced, so it must not be used after
        // this call.
        if(currentAction!=null){
            currentAction.onDestroy();
        }
        this.currentAction=action;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return this.currentAction;
    }

    @Override
    public void onDestroy() {
        // Releases the filter group and the current action; either may be null here.
        if(filterGroup!=null){
            filterGroup.onDestroy();
        }
        if(currentAction!=null)
            currentAction.onDestroy();
    }
}
