/*
 * Plays three image layers back to back over 9800 ms under a single particle action loaded from
 * the particle resource folder. prepareParticles rebuilds the renderer and that action, and
 * createTiming gives each layer its time window. applyTarget then adds a fade-in and a bottom flip
 * whose scale depends on the frame's aspect ratio.
 */
package app.scene;

import app.imagecache.AppConfig;

import app.theme.base.LayeredTheme;
import app.theme.render.PagParticleRenderer;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;
import com.prisario.mediasdk.module.opengl.theme.action.ParticleAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public final class ParticleScene extends LayeredTheme {

    @Override
    protected boolean prepareParticles(List particles) {

        // The old renderer is destroyed and the action list cleared before replacing them, so
        // repeated calls keep exactly one renderer and one action.
        if (renderer != null) {
            renderer.onDestroy();
        }
        particleActions.clear();
        renderer = new PagParticleRenderer(width, height);
        // The action spans 0 to 9800 ms, which matches the end of the last layer's window.
        ParticleAction pag = new ParticleAction(new BitmapEntity(0L, 9800L), new PAGNoBgParticle(true, AppConfig.resourceDir + "/particle"), renderer);
        pag.create2();
        particleActions.add(pag);
        return false;
    }

    @Override
    protected BitmapEntity createTiming(int layerIndex) {
        // The windows are 0 to 3400, 3400 to 6600 and 6600 to 9800 ms; any index above 1 gets the
        // last one.
        switch (layerIndex) {
            case 0:
                return new BitmapEntity(1200, 1200, 0, 0L, 3400L);
            case 1:
                return new BitmapEntity(1200, 1000, 0, 3400L, 6600L);
            default:
                return new BitmapEntity(1200, 1000, 0, 6600L, 9800L);
        }
    }

    @Override
    protected void applyTarget(int layerIndex, ActionTarget2 target) {
        float scale = 1.2f;
        float displayTime = 1000;

        if (target != null) {
            // The 1000 ms fade from alpha 0 to 1 is added before any flip for every layer. Indices
            // above 2 get only this fade.
            target.addAction(new MoveActionBuilder((int) displayTime).withAlpha(0, 1));
        }

        switch (layerIndex) {
            case 0: {
                if (target != null) {
                    scale = 1.53f;
                    AnimateInfo.ORIENTATION orientation = AnimateInfo.ORIENTATION.BOTTOM;
                    // The condition reduces to width > height, so landscape frames flip at 1.53
                    // and portrait or square frames at 1.2.
                    target.applyFlip(orientation, 0, width >= height && width > height ? scale : 1.2f);
                }
            }
            break;
            case 1: {
                if (target != null) {
                    scale = 1.4f;
                    AnimateInfo.ORIENTATION orientation = AnimateInfo.ORIENTATION.BOTTOM;
                    // True whenever width differs from height, so only a square frame uses 1.0.
                    target.applyFlip(orientation, 0, width > height || width < height ? scale : 1.0f);
                }
            }
            break;
            case 2: {
                if (target != null) {
                    scale = 1.33f;
                    AnimateInfo.ORIENTATION orientation = AnimateInfo.ORIENTATION.BOTTOM;
                    // Same test as layer 0, giving 1.33 for landscape and 1.2 otherwise.
                    target.applyFlip(orientation, 0, width >= height && width > height ? scale : 1.2f);
                }
            }
            break;
        }
    }
}
