/*
 * Drives a PAG particle animation through a PagParticleRenderer: every lifecycle call is forwarded
 * to that renderer, and updateParticle renders a frame only while one of the entities covers the
 * given value.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import app.theme.render.PagParticleRenderer;
import app.util2.StringUtils;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;

/**
 * usage:
 * 1.一组pag粒子动画，里面包含多个特效
 */
public class ParticleAction extends MediaPlayAction {

    private PagParticleRenderer particleController;

    public ParticleAction(BitmapEntity entity,PAGNoBgParticle target, PagParticleRenderer particleController){
        super(entity,target);
        this.particleController = particleController;
    }

    @Override
    public void destroy() {
        particleController.onDestroy();
    }

    @Override
    public void onSizeChanged3(int width, int height, int pixelWidth, int pixelHeight, int degree, int textureId) {
        particleController.onSizeChanged3(width, height, pixelWidth, pixelHeight, degree, textureId);
    }

    @Override
    public void create2() {
        particleController.create();
    }

    @Override
    public void updateParticle(int textureId, int idx){
        if(StringUtils.isEmpty(entities)){
            return ;
        }
        // textureId is the frame number for the entity range check.
        BitmapEntity entity =findEntity(textureId);
        if(entity==null || !entity.containsFrame(textureId))
        {
            return;
        }
        // The renderer is given this action's particle only when it holds a different one, so
        // repeated frames skip setParticle.
        if (particleController.getParticle() != target){
            particleController.setParticle((PAGNoBgParticle)target);
        }
        // idx goes to renderFrame unchanged, with the same value used for the range check.
        particleController.renderFrame(textureId, idx);
    }

}
