/*
 * Shows a slide whose foreground rotates in and out over a base layer, with spinning particles
 * drawn on top. The constructor sets the timing, the stay-phase rotation and the enter and exit
 * animations, and creates the particle theme. initWidget builds the base layer. init then fills
 * the base with layers[0] and hands layers[1] and layers[2] to the particles as textures.
 */
package app.theme3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.SpringAction;

import java.util.List;

//旋转粒子效果
public class SpinParticleAction extends ActionFrame{

    private ActionFrame baseAction;

    private ParticleTheme particleAction;

    public SpinParticleAction(int duration, int textureWidth, int textureHeight){
        // The 1800 here matches the stay length given to the SpringAction below.
        super(duration,1200,1800,1200);
        this.springAction= new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z,textureWidth,textureHeight);

        enterAnimation= new MoveActionBuilder(1200).translate(-2,2,0,0).rotate
                (AnimateInfo.ROTATION.Z_ANXIS,0,360).setTextureSize(textureWidth,textureHeight).build();
        outAnimation= new MoveActionBuilder(1200).translate(0,0,2,0).rotate
                (AnimateInfo.ROTATION.Y_ANXIS_RE,0,90).build();
        particleAction=new ParticleTheme();
    }

    @Override
    public void drawWiget() {
        baseAction.drawFrame();
        // Particles are drawn after the base layer so they appear over it.
        particleAction.onDraw();
    }

    @Override
    public void initWidget() {
        baseAction=new ActionFrame(duration,1200,3000,1200,true);
        baseAction.setZView(0.0f);
        baseAction.setEnterAnimation(new MoveActionBuilder(1200).setBaseLayer(true).setZView(0.0f).translate(0.0f,1f,0,0).build());
        baseAction.setOutAnimation(new MoveActionBuilder(1200).translate(0.0f,0.0f,0.f,1.0f).setBaseLayer(true).setZView(0.0f).build());

    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap lastBitmap, List<Bitmap> layers, int textureWidth, int textureHeight) {
        super.init( currentBitmap, lastBitmap, layers, textureWidth, textureHeight);
        // Portrait or square textures use scale 1.5 with offsets 0.1 and 0.8; landscape ones use
        // 2.0, 0.4 and 0.7. For example, 1080 by 1920 takes the first set.
        float scaleX=textureWidth<=textureHeight?1.5f:2.0f;
        float scaleY=textureWidth<=textureHeight?1.5f:2.0f;
        float xl=textureWidth<=textureHeight?0.1f:0.4f;
        float xg=textureWidth<=textureHeight?0.8f:0.7f;
        // baseAction comes from initWidget, which must therefore have run before this.
        baseAction.init( layers.get(0),textureWidth,textureHeight);
        baseAction.adjustScaling(textureWidth,textureHeight,layers.get(0).getWidth(),layers.get(0).getHeight(),xl,xg,scaleX,scaleY );
        // subList(1,3) holds indices 1 and 2, so layers needs at least three entries.
        particleAction.loadTextures(layers.subList(1,3));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       baseAction.onDestroy();
       particleAction.onDestroy();
    }
}
