/*
 * Runs a six-slot picture theme on top of EffectBase. getBitmapEntity gives each slot a 2240 ms
 * window, made of a 1000 ms fade and a 1240 ms stay, and setupAction attaches an entrance motion
 * to each slot. prepareBitmaps adds a particle controller whose five bursts fall in the stay part
 * of the windows. Each frame the full-surface filter is drawn before the base drawing. init must
 * run before onSurfaceChanged or drawFrame, because both use the filter it creates. onDestroy
 * releases the main action, cached bitmaps, particle controller and filter.
 */
package app.effect2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.FilterGroup;
import com.prisario.mediasdk.module.opengl.filter.GlEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FadeEnterAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SlideEnterAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.VideoControl;

import app.effect.EffectBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CenterExpandTheme extends EffectBase
{
    /**
     * Raw map whose values are cast to Bitmap and recycled in onDestroy, so any value put here
     * must be a Bitmap or that cast throws.
     */
    Map bitmapCache = new HashMap();
    /**
     * Built in prepareBitmaps and null until then, which is why onSurfaceChanged and onDestroy
     * check it before use.
     */
    VideoControl playController;
    /**
     * Created by initFilter and null until init has run.
     */
    protected GlEffect filter;

    @Override
    public void init()
    {
        super.init();
        // Entries 1 and 5 of the main action's vertex array are set to 0.8, and the array is then
        // handed back through setVertex rather than relying on the edit alone.
        float[] pos=mainAction.getPos();
        pos[1]=0.8f;
        pos[5]=0.8f;
        mainAction.setVertex(pos);
        initFilter();
    }


    @Override
    public void onSurfaceChanged(int x, int y, int surfaceW, int surfaceH, int imageW, int imageH)
    {
        super.onSurfaceChanged(x, y, surfaceW, surfaceH, imageW, imageH);
        resizeFilter(surfaceW, surfaceH);
        // The particle controller only exists once prepareBitmaps has run, so a resize before that
        // only reaches the base and the filter.
        if (this.playController != null)
        {
            this.playController.onSurfaceChanged(x, y, surfaceW, surfaceH, imageW, imageH);
        }
    }

    /**
     * Creates the filter group on the first call only, so repeat calls reuse it, but the colour is
     * reset to opaque white (all four channels 1.0) on every call.
     */
    protected void initFilter()
    {
        if (filter == null)
        {
            filter = new FilterGroup();
            filter.create();
        }
        ((FilterGroup) filter).setColor(new float[]
        {
                1.0f, 1f, 1f, 1f
        });
    }

    @Override
    public void drawFrame(int particleTexture)
    {
        // The filter is drawn first, so whatever super.drawFrame draws lands over it.
        filter.draw();
        super.drawFrame(particleTexture);
    }

    protected void resizeFilter(int surfaceWidth, int surfaceHeight)
    {
        filter.onSizeChanged(surfaceWidth, surfaceHeight);
    }

    /**
     * Forwards straight to the base binding with textureId as the third argument; unlike
     * bindMediaItem below it is not an override.
     */
    public void bindMediaItemDefault(ParticleTransitionRenderer renderer, MediaItem item, int textureId)
    {
        super.bindMediaItem(renderer, item, textureId);
    }

    @Override
    protected boolean shouldClear()
    {
        return false;
    }


    @Override
    protected BitmapEntity getBitmapEntity(int index)
    {
        // Slot k spans k*2240 to (k+1)*2240 ms, and the 1000 ms fade and 1240 ms stay are passed
        // along with it. Index 3 reuses index 2's window (4480 to 6720), so index 4 runs 6720 to
        // 8960 and index 5 runs 8960 to 11200. Any index outside 0 to 5 returns null.
        int stayTime = 1240;
        int fadeTime = 1000;
        BitmapEntity entity=null;

        switch (index){
            case 0:
                entity=new BitmapEntity(fadeTime,stayTime,0,0,fadeTime+stayTime);
                break;
            case 1:
                entity=new BitmapEntity(fadeTime,stayTime,0,fadeTime+stayTime,2*(fadeTime+stayTime));
                break;
            case 2:
            case 3:
                entity=new BitmapEntity(fadeTime,stayTime,0,2*(fadeTime+stayTime),3*(fadeTime+stayTime));
                break;
            case 4:
                entity=new BitmapEntity(fadeTime,stayTime,0,3*(fadeTime+stayTime),4*(fadeTime+stayTime));
                break;
            case 5:
                entity=new BitmapEntity(fadeTime,stayTime,0,4*(fadeTime+stayTime),5*(fadeTime+stayTime));
                break;
        }
        return entity;
    }

    @Override
    protected void setupAction(int index, ActionTarget2 mThemeActionBase)
    {
        // Slots 0 and 5 get a fixed bottom-right slide at once. Slots 1 to 4 register a size
        // listener and call onSizeChanged with the current surface size, so their motion is built
        // now and built again for the new shape after each resize.
        switch (index)
        {
            case 0:
                mThemeActionBase.setOrientation(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.5f);
                // Float.MIN_VALUE is the smallest positive float, so this x offset is just above
                // zero.
                mThemeActionBase.setMoveAction(new MoveActionBuilder(1000)
                        .setOffset(Float.MIN_VALUE, 0, 0, 0));
                mThemeActionBase.prepare();
                mThemeActionBase.getEnterAnimation().addEffect(new SlideEnterAnimation(true, false, false, false));
                break;
            case 1:
                mThemeActionBase.setOnSizeChangedListener((w, h) ->
                {
                    animateEnterTop(mThemeActionBase, w, h);
                });
                mThemeActionBase.onSizeChanged(surfaceWidth, surfaceHeight);
                break;
            case 2:
                mThemeActionBase.setOnSizeChangedListener((w, h) ->
                {
                    animateEnterLeftBottom(mThemeActionBase, w, h);
                });
                mThemeActionBase.onSizeChanged(surfaceWidth, surfaceHeight);
                break;
            case 3:
                mThemeActionBase.setOnSizeChangedListener((w, h) ->
                {
                    animateEnterRightBottom(mThemeActionBase, w, h);
                });
                mThemeActionBase.onSizeChanged(surfaceWidth, surfaceHeight);
                break;
            case 4:
                mThemeActionBase.setOnSizeChangedListener((w, h) ->
                {
                    animateEnterTopMirror(mThemeActionBase, w, h);
                });
                mThemeActionBase.onSizeChanged(surfaceWidth, surfaceHeight);
                break;
            case 5:
                mThemeActionBase.setOrientation(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.5f);
                mThemeActionBase.setMoveAction(new MoveActionBuilder(1000)
                        .setOffset(Float.MIN_VALUE, 0, 0, 0));
                mThemeActionBase.prepare();
                mThemeActionBase.getEnterAnimation().addEffect(new SlideEnterAnimation(true, false, false, false));
                break;
            default:
                break;
        }
    }

    /**
     * Picks the orientation's third argument by shape. Portrait (width below height) gives 1, and
     * landscape or square gives 2, so 1080x1920 gives 1 and 1920x1080 gives 2.
     */
    private static void animateEnterTop(ActionTarget2 action, int w, int h)
    {
        if (w < h)//竖屏
        {
            action.setOrientation(AnimateInfo.ORIENTATION.TOP, 0, 1);
        }
        else
        {
            action.setOrientation(AnimateInfo.ORIENTATION.TOP, 0, 2);
        }
        action.setMoveAction(new MoveActionBuilder(1000)
                .setOffset(0, Float.MIN_VALUE, 0, 0));
        action.prepare();
        action.getEnterAnimation().addEffect(new FadeEnterAnimation(true, false, false, false));
    }

    /**
     * Uses the opposite mapping from animateEnterTop: portrait gives 2, and landscape or square
     * gives 1. The y offset is Float.MAX_VALUE rather than the near-zero value the top entrances
     * use.
     */
    private static void animateEnterLeftBottom(ActionTarget2 action, int w, int h)
    {
        if (w < h)//竖屏
        {
            action.setOrientation(AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 2);
        }
        else
        {
            action.setOrientation(AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 1);
        }
        action.setMoveAction(new MoveActionBuilder(1000)
                .setOffset(0, Float.MAX_VALUE, 0, 0));
        action.prepare();
        action.getEnterAnimation().addEffect(new FadeEnterAnimation(true, false, false, false));
    }

    /**
     * Same steps and values as animateEnterLeftBottom, but with the bottom-right orientation.
     */
    private static void animateEnterRightBottom(ActionTarget2 action, int w, int h)
    {
        if (w < h)//竖屏
        {
            action.setOrientation(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 2);
        }
        else
        {
            action.setOrientation(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1);
        }
        action.setMoveAction(new MoveActionBuilder(1000)
                .setOffset(0, Float.MAX_VALUE, 0, 0));
        action.prepare();
        action.getEnterAnimation().addEffect(new FadeEnterAnimation(true, false, false, false));
    }

    /**
     * Same steps and values as animateEnterTop, used for slot 4.
     */
    private static void animateEnterTopMirror(ActionTarget2 action, int w, int h)
    {
        if (w < h)//竖屏
        {
            action.setOrientation(AnimateInfo.ORIENTATION.TOP, 0, 1);
        }
        else
        {
            action.setOrientation(AnimateInfo.ORIENTATION.TOP, 0, 2);
        }
        action.setMoveAction(new MoveActionBuilder(1000)
                .setOffset(0, Float.MIN_VALUE, 0, 0));
        action.prepare();

        action.getEnterAnimation().addEffect(new FadeEnterAnimation(true, false, false, false));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mainAction != null)
        {
            mainAction.onDestroy();
        }

        // Each cached bitmap is recycled, and the map is then cleared so no recycled bitmap stays
        // reachable through it.
        Iterator iterator = bitmapCache.values().iterator();

        while (iterator.hasNext())
        {
            Bitmap bitmap = (Bitmap) iterator.next();

            bitmap.recycle();
        }

        this.bitmapCache.clear();

        if (this.playController != null)
        {
            this.playController.onDestroy();
        }
        if (this.filter != null)
        {
            this.filter.onDestroy();
        }
    }

    @Override
    public void bindMediaItem(ParticleTransitionRenderer context, MediaItem item, int index) {
        super.bindMediaItem(context, item, index);
    }

    @Override
    protected boolean prepareBitmaps(List<Bitmap> bitmapList)
    {
        // Positions 6 to 9 become the four particle images, copied into a new list. bitmapList
        // must hold at least ten entries or subList throws IndexOutOfBoundsException.
        List<Bitmap> paticleBitmaps = new ArrayList<>(bitmapList.subList(6, 10));
        // Sixteen non-looping particles sized 3 to 40 that rotate and fade, in the centre-expand
        // pattern.
        playController = (new ParticleConfig(ParticleType.CENTER_EXPAND, paticleBitmaps))
                .setParticleCount(16).setSizeRange(3, 40).setRotateEnabled(true).setFadeEnabled(true)
                .setLoopEnabled(false).build();
        playController.init();
        // Each window starts 1000 ms into a 2240 ms slot and lasts 1240 ms, which is the stay part
        // after the fade in getBitmapEntity. Slot 0 gives 0+1000 to 2240, and slot 4 gives
        // 8960+1000 to 11200.
        List bitmapEntities=Arrays.asList(new BitmapEntity[]{
                new BitmapEntity(0,1240,0,1000,2240),
                new BitmapEntity(0,1240,0,3240,4480),
                new BitmapEntity(0,1240,0,5480,6720),
                new BitmapEntity(0,1240,0,7720,8960),
                new BitmapEntity(0,1240,0,9960,11200),
        });
        MediaPlayAction action= MediaPlayAction.ofList(bitmapEntities,playController);
        // The action joins the inherited actions list next to the picture slots.
        actions.add(action);
        return false;
    }


}
