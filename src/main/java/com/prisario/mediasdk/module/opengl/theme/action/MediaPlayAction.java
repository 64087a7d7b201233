/*
 * Drives a playback target through the entity-action lifecycle: create2 starts it, draw2 pauses it
 * on frames where findEntity finds an entity, destroy tears it down, and onSizeChanged3 passes on
 * the layout rectangle and output size. Every lifecycle method casts target to VideoControl, so a
 * target given through the protected constructor must also be a VideoControl for those calls to
 * succeed.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.particle.ParticleEmitter;
import com.prisario.mediasdk.module.playControl.VideoControl;

import app.util2.StringUtils;

import java.util.List;

/**
 * 用于控制视频播放，配格音乐粒子等控制
 */
public class MediaPlayAction extends EntityActionBase {

    /**
     * Builds the same action as the single-entity constructor.
     */
    public static MediaPlayAction ofPlaylist(BitmapEntity entity, VideoControl videoControl) {
        return new MediaPlayAction(entity, videoControl);
    }

    public static MediaPlayAction ofList(List<BitmapEntity> list, VideoControl videoControl) {
        return new MediaPlayAction(list, videoControl);
    }

    public MediaPlayAction(BitmapEntity entity, VideoControl videoControl) {
        super(entity, videoControl);
    }

    public MediaPlayAction(List<BitmapEntity> list, VideoControl videoControl) {
        super(list, videoControl);
    }

    /** A play action whose target its subclass drives itself (e.g. a PAG particle). */
    protected MediaPlayAction(BitmapEntity entity, Object target) {
        super(entity, target);
    }

    /** Draws frame {@code frame} of the target (layer {@code index}); the same as draw2 here. */
    public void updateParticle(int frame, int index) {
        draw2(frame);
    }

    @Override
    public void create2() {
        ((VideoControl) target).onStart();
    }

    @Override
    public void draw2(int currentFrame) {
        // Does nothing when StringUtils reports the entity list empty.
        if (!StringUtils.isEmpty(entities)) {
            // A matching entity takes priority, so the particle check runs only on frames where
            // findEntity returns null.
            if (findEntity(currentFrame) != null) {
                ((VideoControl) target).onPause();
            } else if (target instanceof ParticleEmitter && entities.size() == 1) {
                // a single-entity particle target restarts once it reports it needs to
                ParticleEmitter emitter = (ParticleEmitter) target;
                // Resets only when the emitter asks for it, not on every unmatched frame.
                if (emitter.needsReset()) {
                    emitter.reset();
                }
            }
        }
    }

    @Override
    public void destroy() {
        ((VideoControl) target).onDestroy();
    }

    /**
     * Passes the placement and output size straight to the video layout.
     */
    @Override
    public void onSizeChanged3(int x, int y, int width, int height, int outWidth, int outHeight) {
        ((VideoControl) target).setVideoLayout(x, y, width, height, outWidth, outHeight);
    }
}
