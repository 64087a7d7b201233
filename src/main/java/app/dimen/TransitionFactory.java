/*
 * Supplies the material fragments and drawable ids for the transition store entry. Each method
 * ignores its TransitionTarget argument. So every call returns a new fragment of a fixed class, or
 * the same resource id.
 */
package app.dimen;

import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.fragment.material.InnerBorderCategoryFragment;
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment;

import photo.music.video.maker.slideshow.R;

public abstract class TransitionFactory {

    public static BaseFragment createInnerBorderFragment(TransitionTarget target) {
        return new InnerBorderCategoryFragment();
    }

    public static BaseFragment createParticleFragment(TransitionTarget target) {
        return new ParticleCategoryFragment();
    }

    public static int getIconRes(TransitionTarget target) {
        int id = R.drawable.vector_drawable_transition_store;
        return id;
    }

    public static int getBackgroundRes(TransitionTarget target) {
        int id = R.mipmap.pvm_transition_more_bg;
        return id;
    }
}
