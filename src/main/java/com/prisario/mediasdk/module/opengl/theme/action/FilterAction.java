/*
 * Adapts a GlEffect to the entity-action lifecycle: create, resize and destroy go straight to the
 * effect, and draw2 runs the effect only while an entity covers the given value.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import app.util2.StringUtils;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.GlEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleEmitter;

/**
 * 解决mediaPlayAction与 filter抽象
 */
public class FilterAction extends EntityActionBase {

    public FilterAction(BitmapEntity entity, GlEffect target) {
        super(entity, target);
    }

    @Override
    public void destroy() {
        ((GlEffect)target).onDestroy();
    }

    @Override
    public void draw2(int textureId) {
        if (StringUtils.isEmpty(entities)) {
            return;
        }
        // The textureId argument is the frame number checked against each entity's range.
        BitmapEntity entity =findEntity(textureId);
        if(entity!=null) {
            ((GlEffect)target).draw();
        }else {
            // Outside every range, a finished particle emitter with a single entity is reset, so
            // it can play again when its range comes round.
            if (target instanceof ParticleEmitter) {
                if(entities.size()==1) {
                    ParticleEmitter particle = (ParticleEmitter) target;
                    if (particle.isDone()) {
                        particle.reset();
                    }
                }
            }

        }
    }

    @Override
    public void onSizeChanged3(int width, int height, int pixelWidth, int pixelHeight, int degree, int textureId) {
        ((GlEffect)target).onSizeChanged(pixelWidth, pixelHeight);
    }

    @Override
    public void create2() {
        ((GlEffect)target).create();
    }

}
