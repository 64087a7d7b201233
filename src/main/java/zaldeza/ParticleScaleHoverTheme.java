/*
 * Builds a 7800-unit sparkle theme with two particle effects that take turns, plus a GlFilter that
 * draws the item's first dynamic bitmap. In portrait the filter is drawn once more, anchored at
 * the top, on each setVolume call. initParticles must receive at least six renders. initFilter
 * creates the filter list, which setVolume and onSizeChanged depend on.
 */
package zaldeza;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.VideoControl;

import app.util2.StringUtils;

import app.particle.effects.SparkleTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ParticleScaleHoverTheme extends SparkleTheme {

    @Override
    protected boolean initParticles(List renders) {
        // Returns false without adding any action when renders is empty or holds fewer than six
        // entries.
        if (StringUtils.isEmpty(renders) || renders.size() < 6) return false;
        // The scale-loop effect uses only the first render: 24 looping particles sized 3 to 10.
        VideoControl scaleLoopControl = new ParticleConfig(ParticleType.SCALE_LOOP, new ArrayList<>(renders.subList(0, 1)))
                .count(24).sizeRange(3, 10).loop(true).build();
        scaleLoopControl.prepare();
        // The scale loop plays during 0–2000 and 4000–6000.
        actionList.add(new MediaPlayAction(Arrays.asList(new BitmapEntity(0, 2000), new BitmapEntity(4000, 6000)), scaleLoopControl));
        // The hover effect uses renders 1 through 5 (five entries) with random position and size
        // and rotation.
        VideoControl hoverControl = new ParticleConfig(ParticleType.HOVER, new ArrayList<>(renders.subList(1, 6)))
                .count(15).sizeRange(3, 25).randomPosition(true).randomSize(true).rotate(true).build();
        hoverControl.prepare();
        // The hover effect plays during 2000–4000 and 6000–7800, filling the gaps left by the
        // scale loop, so together they cover 0–7800, the value from getTotalDuration.
        actionList.add(new MediaPlayAction(Arrays.asList(new BitmapEntity(2000, 4000), new BitmapEntity(6000, 7800)), hoverControl));
        return true;
    }

    @Override
    protected void initFilter(MediaItem item, int jndex) {
        GlFilter glFilter = new GlFilter();
        // A singleton list, so it holds exactly this one filter and cannot be changed.
        filterList = Collections.singletonList(glFilter);
        glFilter.setBitmaps(item.getDynamicMitmaps().get(0));
    }

    @Override
    public void setVolume(int volume) {
        super.setVolume(volume);
        // Before initFilter runs, filterList is null and only the base call happens.
        if (filterList == null) {
            return;
        }
        GlFilter glFilter = (GlFilter) filterList.get(0);
        if (viewWidth < viewHeight) {
            // in portrait the filter is drawn once more at the top
            glFilter.setOrientation(viewWidth, viewHeight, AnimateInfo.ORIENTATION.TOP);
            glFilter.draw();
            // Setting BOTTOM again afterwards leaves the filter with the orientation onSizeChanged
            // gives it.
            glFilter.setOrientation(viewWidth, viewHeight, AnimateInfo.ORIENTATION.BOTTOM);
        }
    }

    @Override
    protected void onSizeChanged(int index, int width, int height) {
        // Nothing to resize until initFilter has created the filter list.
        if (filterList == null) return;
        GlFilter glFilter = (GlFilter) filterList.get(0);
        glFilter.setOrientation(width, height, AnimateInfo.ORIENTATION.BOTTOM);
    }

    @Override
    protected int getTotalDuration() {
        return 7800;
    }
}
