/*
 * Combines a ParticleBaseTheme background with a widget strip and a particle layer drawn on top
 * each frame. The background enters, springs, scales and leaves at a depth chosen by orientation.
 * The constructor builds the background actions, and initWidget gives the strip its own enter and
 * out moves. init sends the first bitmap to the strip and bitmaps 1 to 4 to the particle layer.
 */
package app.theme.particle6;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;

import java.util.List;

public class ParticleWithActionTheme extends ParticleBaseTheme {
    private ActionFrame actionLayer;
    private ParticleTextureLayer particleLayer;
    public ParticleWithActionTheme(int duration, int width, int height) {
        super(duration, 1200, 2000, 1000, 1200);
        // Portrait views sit further back (-2.5) than square or landscape ones (-2).
        float disZ=width<height?-2.5f:-2f;
        springAction = new SpringAction(2000, AnimateInfo.STAY.SPRING_Y, disZ);
        stayAction = new MoveActionBuilder(stayFrames).scale(1, 1.1f).setZ(disZ).build();
        enterAction = new MoveActionBuilder(1200).translate(0, -2.5f, 0, 0).setZ(disZ).build();
        outAction =  new ActionWrapper(  new MoveActionBuilder(1200).scale(1.1f, 1.1f).translate(0, 0, 0, 2.5f).setZ(disZ));
        setZView(disZ);
        particleLayer=new ParticleTextureLayer();
    }

    @Override
    public void drawWiget() {
        // actionLayer exists by now because the base constructor calls initWidget.
        actionLayer.drawFrame();
        particleLayer.draw();
    }

    @Override
    public void init(Bitmap background, Bitmap wigetBitmap, List<Bitmap> particleBitmaps, int width, int height) {
        super.init(background, width, height);
        // particleBitmaps needs at least five entries: index 0 goes to the strip and subList(1,5)
        // takes four for the shader's four samplers. Fewer entries throw
        // IndexOutOfBoundsException.
        actionLayer.init(particleBitmaps.get(0), width, height);
        float[] floats;
        // Strip corners are x,y pairs near the top edge. The strip is widest in portrait (±0.7),
        // narrowest in landscape (±0.4), and taller in landscape (0.95 down to 0.8).
        if(width<height){
            floats=new float[]{-0.7f, 0.95f,-0.7f, 0.88f,0.7f, 0.95f,0.7f, 0.88f};
        }else if(width==height){
            floats=new float[]{-0.55f, 0.95f,-0.55f, 0.88f,0.55f, 0.95f,0.55f, 0.88f};
        }else{
            floats=new float[]{-0.4f, 0.95f,-0.4f, 0.8f,0.4f, 0.95f,0.4f, 0.8f};
        }
        actionLayer.setVertex(floats);
        particleLayer.loadTextures(particleBitmaps.subList(1,5));
    }

    @Override
    public void initWidget() {
        actionLayer = new ActionFrame(duration, 1200, 3000, 1200, true);
        actionLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1.5f, 0, 0).setZ(0).setFillAfter(true).build());
        actionLayer.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setFillAfter(true).translate(0, 0, 0, 1.5f).build());
        actionLayer.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        actionLayer.onDestroy();
        if(particleLayer!=null){
            particleLayer.onDestroy();
        }
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // translateM post-multiplies, so the -0.2 y shift applies in model space before the action
        // and projection.
        Matrix.translateM(finalMatrix, 0, 0, -0.2f, 0);
    }

}
