/*
 * Shows three image layers whose corners expand and contract during the stay phase, with enter and
 * exit animations that pair a translate with a rotation about Z. init sets up each layer, records
 * its starting corners from adjustScaling and precomputes a per-frame corner offset. drawWiget
 * then adds or subtracts that offset on each stay frame in six equal half-cycles and pushes the
 * corners to the layers before drawing them. The three grow runs and three shrink runs have equal
 * length, so the corners end where they started, up to float rounding.
 */
package app.transition5;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import app.ixtefen.SpringAction;

import java.util.List;

public class TripleLayerTransition extends ActionFrame {
    /**
     * Created in initWidget, which must run before init, drawWiget and onDestroy.
     */
    private ActionFrame layer1, layer2, layer3;
    /**
     * Frames per half-cycle, a sixth of the 1800 ms stay; integer math, so a frameRate of 30 gives 9.
     */
    private int stepCount = 300 * AppConfig.frameRate / 1000; // 帧数
    /**
     * Current corners of each layer as four x,y pairs, replaced in init by the result of
     * adjustScaling.
     */
    private float[] layer1Vertex = new float[8];
    private float[] layer2Vertex = new float[8];
    private float[] layer3Vertex = new float[8];
    /**
     * Per-frame corner offsets for each layer, from getVertexArray.
     */
    private float[] layer1Dis = new float[8];
    private float[] layer2Dis = new float[8];
    private float[] layer3Dis = new float[8];
    /**
     * One growth step for all three layers; with stepCount 9, nine calls move each corner the full
     * 0.02.
     */
    private void addVertex(){
        for(int i=0;i<8;i++){
            layer1Vertex[i]+=layer1Dis[i];
            layer2Vertex[i]+=layer2Dis[i];
            layer3Vertex[i]+=layer3Dis[i];
        }
    }
    /**
     * Exact inverse of addVertex, so a grow half-cycle followed by a shrink half-cycle restores
     * the corners.
     */
    private void reduceVertex(){
        for(int i=0;i<8;i++){
            layer1Vertex[i]-=layer1Dis[i];
            layer2Vertex[i]-=layer2Dis[i];
            layer3Vertex[i]-=layer3Dis[i];
        }
    }

    // 每帧顶点偏移量：顶点向外扩展0.02，分摊到stepCount帧
    private float[] getVertexArray(float[] vertex) {
        float param=0.02f;
        // Assumes the corners come as x,y pairs in the order top-left, bottom-left, top-right,
        // bottom-right. Each one moves 0.02 outward. With 9 steps that is about 0.00222 per
        // frame.
        float[] vertex1 = {
                vertex[0] - param, vertex[1] + param,
                vertex[2] - param, vertex[3] - param,
                vertex[4] + param, vertex[5] + param,
                vertex[6] + param, vertex[7] - param
        };
        float[] dis = new float[8];
        for (int i = 0; i < vertex1.length; i++) {
            // stepCount must be positive: a frameRate below 4 makes it 0, and this float division
            // then gives infinite offsets.
            dis[i] = (vertex1[i] - vertex[i]) / stepCount;
        }
        // Only the per-frame offsets are returned; the outward target corners are not kept.
        return dis;
    }
    public TripleLayerTransition(int duration,int width,int height){
        super(duration,1200,1800,1200);
        // Y-spring stay of 1800 ms, matching the middle value of the base constructor.
        springAnimation = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        springAnimation.setZ(-2.5f);
        // The enter turns 0 to 360 degrees about Z, and the exit below turns 0 to 180 about Z.
        this.enterAnimation = new MoveActionBuilder(1200)
                .translate(-2f, -2f, 0, 0).rotate(ROTATION.Z_ANXIS, 0, 360).setScreenSize(width, height).setZ(-2.5f)
                .build();
        this.outAnimation = new MoveActionBuilder(1200)
                .translate( 0,  0, 2f, 2f).rotate(ROTATION.Z_ANXIS,0,180).setScreenSize(width, height).setZ(-2.5f)
                .build();
    }

    @Override
    public void drawWiget() {

        // Six half-cycles of 300 ms make 1800 ms, the stay of this frame. Past that the corners
        // hold their last value.
        if(getStatus()== ActionStatus.STAY){
            if(currentFrame<startFrame+stepCount){
                addVertex();
            }else  if(currentFrame<startFrame+stepCount*2){
                reduceVertex();
            }else  if(currentFrame<startFrame+stepCount*3){
                addVertex();
            }else  if(currentFrame<startFrame+stepCount*4){
                reduceVertex();
            }else  if(currentFrame<startFrame+stepCount*5){
                addVertex();
            }else  if(currentFrame<startFrame+stepCount*6){
                reduceVertex();
            }
            // Corners are pushed on every stay frame, including after the sixth half-cycle when
            // they no longer change.
            layer1.setVertex(layer1Vertex);
            layer2.setVertex(layer2Vertex);
            layer3.setVertex(layer3Vertex);
        }
        // Layers draw in every phase, always in the order 1, 2, 3.
        layer1.drawFrame();
        layer2.drawFrame();
        layer3.drawFrame();
    }

    @Override
    public void init(Bitmap gl_bg, Bitmap rl_bg, List<Bitmap> glBitmap, int width, int height) {
        super.init(gl_bg, rl_bg, glBitmap, width, height);
        // Layers 1 and 3 use the first bitmap and layer 2 the second, so glBitmap needs at least
        // two.
        layer1.init(glBitmap.get(0), width, height);
        float scale=5;
        // Scale is 5 for landscape output and 6 when width is at most height; the fifth argument
        // of adjustScaling differs per layer: -0.5, 0 and 0.5.
        if(width<=height) scale=6;
        layer1Vertex = layer1.adjustScaling(width, height, glBitmap.get(0).getWidth(), glBitmap.get(0).getHeight(), -0.5f, 0.8f, scale, scale);
        layer1Dis=getVertexArray(layer1Vertex);
        layer2.init(glBitmap.get(1), width, height);
        layer2Vertex = layer2.adjustScaling(width, height, glBitmap.get(1).getWidth(), glBitmap.get(1).getHeight(), 0f, 0.8f, scale, scale);
        layer2Dis=getVertexArray(layer2Vertex);
        layer3.init(glBitmap.get(0), width, height);
        layer3Vertex = layer3.adjustScaling(width, height, glBitmap.get(0).getWidth(), glBitmap.get(0).getHeight(), 0.5f, 0.8f, scale, scale);
        layer3Dis=getVertexArray(layer3Vertex);

    }

    @Override
    public void initWidget() {
        // Each layer fades in and out over 1200 ms at the same z as the outer frame, built with a
        // middle value of 3000.
        layer1 = new ActionFrame(duration, 1200, 3000, 1200);
        layer1.setZView(-2.5f);
        layer1.setEnterAnimation(new MoveActionBuilder(1200).setZ(-2.5f).fade(0, 1f).build());
        layer1.setOutAnimation(new MoveActionBuilder(1200).fade(1,0).setZ(-2.5f).build());
        layer2 = new ActionFrame(duration, 1200, 3000, 1200);
        layer2.setZView(-2.5f);

        layer2.setEnterAnimation(new MoveActionBuilder(1200).setZ(-2.5f).fade(0, 1f).build());
        layer2.setOutAnimation(new MoveActionBuilder(1200)
                .fade(1,0)
                .setZ(-2.5f)
                .build());


        layer3 = new ActionFrame(duration, 1200, 3000, 1200);
        layer3.setZView(-2.5f);
        layer3.setEnterAnimation(new MoveActionBuilder(1200).setZ(-2.5f).fade(0, 1f).build());
        layer3.setOutAnimation(new MoveActionBuilder(1200).fade(1,0).setZ(-2.5f).build());

    }

    @Override
    public void onDestroy() {
        // Releases the outer frame first, then each layer.
        super.onDestroy();
        layer1.onDestroy();
        layer2.onDestroy();
        layer3.onDestroy();
    }
}
