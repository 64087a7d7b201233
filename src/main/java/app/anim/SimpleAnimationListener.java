/*
 * Adapter for Animation.AnimationListener that leaves the start and repeat callbacks empty, so
 * subclasses only have to implement onAnimationEnd.
 */
package app.anim;

import android.view.animation.Animation;

public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
