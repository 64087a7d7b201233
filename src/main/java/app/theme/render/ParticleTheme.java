/*
 * Drives particle effects for a theme: each bound frame gets a ParticleFrameAction that draws one
 * entry of the inherited particleFilters list, chosen by its index modulo the list size, at the
 * time last stored by onFrame. While isPlaying() is true, onFrame restarts the chosen filter's
 * play range whenever the frame index changes, and it always records the time as progress.
 * createEntities supplies one BitmapEntity per particle slot for building those filters.
 */
package app.theme.render;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;
import com.prisario.mediasdk.module.opengl.theme.action.ActionBase;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGLayer;

public abstract class ParticleTheme extends BaseThemeRenderer {
    private int progress;
    private boolean playing;
    /**
     * Starts at -1 so that the first playing call sees a changed frame whenever frameIndex is zero
     * or more.
     */
    private int lastFrame = -1;

    public final class ParticleFrameAction extends ActionBase {
        private final int index;

        public ParticleFrameAction(int index) {
            this.index = index;
        }

        @Override
        public void drawWiget() {
            super.drawWiget();
            List list = ParticleTheme.this.particleFilters;
            if (list != null && !list.isEmpty()) {
                // Wraps around the list: index 5 with 3 filters draws filter 2.
                FilterItem filterItem = (FilterItem) list.get(this.index % list.size());
                if (filterItem != null) {
                    filterItem.drawFrame(ParticleTheme.this.getProgress());
                }
            }
        }
    }

    /**
     * Left empty, so drawing happens only through ParticleFrameAction.
     */
    @Override
    public void onDraw(int i) {
    }

    @Override
    public ThemeAction createFrameAction(MediaItem mediaItem, int index, int width, int height) {
        return new ParticleFrameAction(index);
    }

    @Override
    public void onFrame(int time) {
        if (isPlaying()) {
            int previous = this.lastFrame;
            int current = this.frameIndex;
            // The slot is frameIndex modulo getParticleCount(): with 3 slots, frame 4 maps to slot
            // 1, which needs at least 2 built filters. lastFrame is updated only inside this
            // block, so a frame whose slot is beyond the built filters is checked again on every
            // call.
            if (previous != current && this.particleFilters != null
                    && current % getParticleCount() < this.particleFilters.size()) {
                List list = this.particleFilters;
                if (list != null) {
                    FilterItem filterItem = (FilterItem) list.get(this.frameIndex % getParticleCount());
                    if (filterItem != null) {
                        long start = time;
                        PAGNoBgParticle particle = filterItem.getParticle();
                        PAGLayer layer;
                        long duration;
                        // Without a particle or layer the duration is 0, giving the empty range
                        // from time to time. For example, time 500 with a layer duration of 2000
                        // gives the range 500 to 2500.
                        if (particle != null && (layer = particle.getLayer()) != null) {
                            duration = layer.duration();
                        } else {
                            duration = 0L;
                        }
                        filterItem.setPlayRange(start, duration + start);
                    }
                }
                this.lastFrame = this.frameIndex;
            }
        }
        // Stored even when not playing, so actions always draw at the latest time passed in.
        this.progress = time;
    }

    @Override
    protected List createEntities() {
        ArrayList arrayList = new ArrayList();
        int count = getParticleCount();
        for (int i = 0; i < count; i++) {
            arrayList.add(BitmapEntity.create());
        }
        return arrayList;
    }

    public final int getProgress() {
        return this.progress;
    }

    public boolean isPlaying() {
        return this.playing;
    }
}
