/*
 * Builds a slide from a base layer, two side layers and a sparkle effect, and makes the side
 * layers sway during the stay phase. initWidget creates the three ActionFrames, and init needs
 * them. init loads layers 0 to 3, takes the side layers' vertices from adjustScaling and derives
 * per-frame steps from them. drawWiget nudges those vertices back and forth during STAY. It then
 * draws the base, left, right and sparkle layers in that order, so later ones cover earlier ones.
 */
package app.theme3;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import effect.PointSpriteEffect;
import effect.SparkEffect;

import java.util.List;

//基座与两侧图层摆动效果
public class SwayAction extends ActionFrame {

    private ActionFrame baseAction;
    private ActionFrame leftAction;
    private ActionFrame rightAction;
    private PointSpriteEffect sparkleEffect;
    /**
     * Replaced in init by the vertices that adjustScaling returns: four x,y pairs.
     */
    private float[] leftVertices=new float[8];
    private float[] rightVertices=new float[8];
    /**
     * Frames in 300 ms, a sixth of the 1800 ms stay, e.g. a FRAME_RATE of 30 gives 9.
     */
    private int stepFrames=AppConfig.FRAME_RATE*300/1000;
    /**
     * Per-frame deltas from computeStep, added by advanceVertices and subtracted by
     * retreatVertices.
     */
    private float[] leftStep =new float[8];
    private float[] rightStep =new float[8];
    public SwayAction(int duration, int textureWidth, int textureHeight){
        super(duration,1200,1800,1200);
        this.springAction=new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterAnimation=new MoveActionBuilder(1200).translate(-2,-2,0,0).rotate
                (AnimateInfo.ROTATION.Z_ANXIS,0,360).setTextureSize(textureWidth,textureHeight).build();
        outAnimation=new MoveActionBuilder(1200)
                .translate(0,0,2,2).rotate
                        (AnimateInfo.ROTATION.Z_ANXIS,0,180).
                setTextureSize(textureWidth,textureHeight).build();
        sparkleEffect=new PointSpriteEffect( new SparkEffect(3500));
    }
    /**
     * Shifts the four x,y pairs by 0.02 with signs (-,+), (-,-), (+,+), (+,-), then spreads that
     * change over stepFrames. For example, 0.02/9 is about 0.00222 per frame. The input array is
     * not modified.
     */
    private float[] computeStep(float[] vertices){
        float[] currentStep=new float[8];
        float[] nextVertices=new float[]{
          (vertices[0]-0.02f),(vertices[1]+0.02f),
                (vertices[2]-0.02f),(vertices[3]-0.02f),
                (vertices[4]+0.02f),(vertices[5]+0.02f),
          (vertices[6]+0.02f),(vertices[7]-0.02f)};
        for(int i=0;i<currentStep.length;i++){
                // stepFrames must be positive. The integer division in its initializer gives 0 for
                // a FRAME_RATE below 4, e.g. 3*300/1000 is 0.
                currentStep[i]=(nextVertices[i]-vertices[i])/stepFrames;
        }
        return currentStep;
    }
    /**
     * Each call moves both side layers one step toward the computeStep target; retreatVertices
     * reverses one call.
     */
    private void advanceVertices(){
        for(int i=0;i<leftVertices.length;i++){
            leftVertices[i]+= leftStep[i];
        }
        for(int i=0;i<rightVertices.length;i++){
            rightVertices[i]+= rightStep[i];
        }
    }
    private void retreatVertices(){
        for(int i=0;i<leftVertices.length;i++){
            leftVertices[i]-= leftStep[i];
        }
        for(int i=0;i<rightVertices.length;i++){
            rightVertices[i]-= rightStep[i];
        }
    }

    @Override
    public void drawWiget() {
        // Six windows of stepFrames frames each, counted from startFrame, alternate between
        // advance and retreat. With stepFrames 9, elapsed from startFrame to startFrame+8
        // advances, +9 to +17 retreats, and so on up to +53. When each window spans the same
        // number of draws the moves cancel, so the sides end where init placed them and stay still
        // afterwards.
        if(getStatus()== ActionStatus.STAY){
            if(elapsed<startFrame+stepFrames){
                advanceVertices();
            }else if(elapsed<startFrame+stepFrames*2){
                retreatVertices();
            }else if(elapsed<startFrame+stepFrames*3){
                advanceVertices();
            }else if(elapsed<startFrame+stepFrames*4){
                retreatVertices();
            }
            else if(elapsed<startFrame+stepFrames*5){
                advanceVertices();
            }
            else if(elapsed<startFrame+stepFrames*6){
                retreatVertices();
            }
            // The vertices are pushed to the side layers on every STAY frame, including after the
            // sway has finished.
            leftAction.setVertex(leftVertices);
            rightAction.setVertex(rightVertices);
        }
        baseAction.drawFrame();
        leftAction.drawFrame();
        rightAction.drawFrame();
        sparkleEffect.onDraw();

    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap lastBitmap, List<Bitmap> layers, int textureWidth, int textureHeight) {
        super.init( currentBitmap, lastBitmap, layers, textureWidth, textureHeight);
        // For the base layer, portrait or square textures use scale 1.5 with offsets 0.1 and 0.8;
        // landscape ones use 2.0, 0.4 and 0.7.
        float scaleX=textureWidth<=textureHeight?1.5f:2.0f;
        float scaleY=textureWidth<=textureHeight?1.5f:2.0f;
        float xl=textureWidth<=textureHeight?0.1f:0.4f;
        float xg=textureWidth<=textureHeight?0.8f:0.7f;
        baseAction.init( layers.get(0),textureWidth,textureHeight);
        baseAction.adjustScaling(textureWidth,textureHeight,layers.get(0).getWidth(),layers.get(0).getHeight(),xl,xg,scaleX,scaleY );
        float xleftl=textureWidth<=textureHeight?-0.8f:-0.9f;
        float xleftg=textureWidth<=textureHeight?0.8f:0.7f;
        leftAction.init( layers.get(1),textureWidth,textureHeight);
        leftVertices= leftAction.adjustScaling(textureWidth,textureHeight,layers.get(1).getWidth(),layers.get(1).getHeight(),xleftl,xleftg, 5,5);
        // This test is strict, unlike the left layer's. A square texture takes 0.85 and -0.7 here,
        // while the left layer takes its portrait values.
        float xrightl=textureWidth<textureHeight?0.8f:0.85f;
        float xrightg=textureWidth<textureHeight?-0.8f:-0.7f;
        rightAction.init( layers.get(2),textureWidth,textureHeight);
        rightVertices= rightAction.adjustScaling(textureWidth,textureHeight,layers.get(2).getWidth(),layers.get(2).getHeight(),xrightl,xrightg, 5,5);
        // Steps must be computed after adjustScaling; computed earlier, they would be taken from
        // the zero-filled initial arrays.
        leftStep =computeStep(leftVertices);
        rightStep =computeStep(rightVertices);
        // layers needs at least four entries: base, left, right and the sparkle texture.
        sparkleEffect.loadTexture(layers.get(3));
    }

    @Override
    public void initWidget() {
        baseAction=new ActionFrame(duration,1200,3000,1200,true);
        baseAction.setZView(0.0f);
        baseAction.setEnterAnimation(new MoveActionBuilder(1200).setBaseLayer(true).setZView(0.0f).translate(0.0f,1f,0,0).build());
        baseAction.setOutAnimation(new MoveActionBuilder(1200).translate(0.0f,0.0f,0.f,1.0f).setBaseLayer(true).setZView(0.0f).build());
        // Both side layers use z view -2.5, while the base uses 0.
        leftAction=new ActionFrame(duration,1200,3000,1200);
        leftAction.setZView(-2.5f);
        leftAction.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5f).translate(-1.0f,0,0,0).build());
        leftAction.setOutAnimation(new MoveActionBuilder(1200).translate(1.0f,0.0f,0.f,2.0f).setZView(-2.5f).build());
        rightAction=new ActionFrame(duration,1200,3000,1200);
        rightAction.setZView(-2.5f);
        rightAction.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5f).translate(1.0f,0,0,0).build());
        rightAction.setOutAnimation(new MoveActionBuilder(1200).translate(1.0f,0.0f,0.f,0.0f).setZView(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases each sub-layer and the sparkle effect after the superclass.
        baseAction.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
        sparkleEffect.onDestroy();
    }
}
