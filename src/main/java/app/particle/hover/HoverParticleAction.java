/*
 * Runs a looping hover-particle effect over a run of media and can overlay frame sequences through
 * a shared GlFilter. onPrepare starts the particle control and queues it as a play action.
 * bindItem builds or rebuilds the filter, loads its frames, then hands binding to the base class.
 * adjustFilter and drawFrame use that same filter, and onDestroy releases it and clears the field.
 */
package app.particle.hover;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction;
import com.prisario.mediasdk.module.playControl.VideoControl;

import app.util2.StringUtils;
import mitmap.MitmapFrame;
import particletheme.ParticleActionBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HoverParticleAction extends ParticleActionBase {
    /**
     * Null until bindItem meets media with dynamic frames; each method that touches it checks for
     * null first.
     */
    private GlFilter filter;

    @Override
    protected BitmapEntity createRange(int index) {
        return null;
    }

    @Override
    protected boolean onPrepare(List<MediaItem> media) {
        // Twenty looping particles sized 3 to 30, coloured by RandomParticleColor; the control is
        // started before it is handed to the play action.
        VideoControl VideoControl = new ParticleConfig(ParticleType.HOVER, media).setCount(20)
            .setSizeRange(3, 30).setLoop(true).setColors(true, new RandomParticleColor()).build();
        VideoControl.onStart();

        // The entity is built from 4000 and 10040 (4040 + 6000), the same end value getDurationMs
        // returns.
        actions.add(
            new MediaPlayAction(Arrays.asList(new BitmapEntity(4000L, 4040L + 6000L)),
                VideoControl));
        return true;
    }

    @Override
    protected int getDurationMs() {
        return 4040 + 6000;
    }

    @Override
    protected void prepareTarget(int selfIndex, ActionTarget2 target) {

    }

    @Override
    protected void adjustFilter(int index, int screenWidth, int screenHeight) {
        if (filter == null){
            return;
        }
        // Slots pair up on the remainder: index 8 gives 8 % 6 = 2, so offset (-0.5, 0.6) at scale
        // 1.8. A negative index gives a negative remainder, matches no case and leaves the scaling
        // untouched.
        switch (index%6) {
            case 0:
            case 1:
                filter.adjustScaling(screenWidth, screenHeight,0,0,1.1f,1.1f);
                break;
            case 2:
            case 4:
                filter.adjustScaling(screenWidth, screenHeight,-0.5f,0.6f,1.8f,1.8f);
                break;
            case 3:
            case 5:
                filter.adjustScaling(screenWidth, screenHeight,0.6f,-0.7f,2.5f,2.5f);
                break;
        }
    }

    @Override
    public void drawFrame(int callCount) {
        super.drawFrame(callCount);
        if (filter != null) {
            filter.draw();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filter != null) {
            filter.onDestroy();
            filter = null;
        }
    }

    @Override
    public void bindItem(ParticleTransitionRenderer renderer, MediaItem media, int selfIndex) {
        // With no dynamic frames the base class binds with the original selfIndex, and an existing
        // filter is left as it was.
        if (StringUtils.isEmpty(media.getDynamicMitmaps())) {
            super.bindItem(renderer, media, selfIndex);
            return;
        }
        int currentIndex = selfIndex % 6;
        if (filter == null) {
            filter = new GlFilter();
            filter.onCreate();
        } else {
            filter.onDestroy();
            filter.reset();
            filter.onCreate();
        }

        // Only the first frame list is used; a null entry is replaced by an empty list.
        List<MitmapFrame> mitmapFrames = media.getDynamicMitmaps().get(0);
        if (mitmapFrames == null) {
            filter.setFrames(Collections.emptyList());
        } else {
            filter.setFrames(mitmapFrames);
        }
        // Unlike the early return above, the base class receives the slot folded into 0..5.
        super.bindItem(renderer, media, currentIndex);
    }

}
