package app.transition.effects;

import render.ActionFactory;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class EffectsActionFactory extends ActionFactory {
    @Override
    public void reset() {
    }

    @Override
    public ThemeAction createActionAt(MediaItem item, int i, int i2, int i3) {
        // A negative i leaves a negative remainder that matches no branch, so the previous
        // currentAction is returned unchanged.
        int i4 = i % 5;
        if (i4 == 0) {
            this.currentAction = new ThreeLayerSlideAction((int) item.getDuration(), true, i2, i3);
        } else if (i4 == 1) {
            this.currentAction = new SlideLeftAction((int) item.getDuration(), true, i2, i3);
        } else if (i4 == 2) {
            this.currentAction = new FadeSlideAction((int) item.getDuration(), true, i2, i3);
        } else if (i4 == 3) {
            this.currentAction = new SlideDownAction((int) item.getDuration(), true, i2, i3);
        } else if (i4 == 4) {
            this.currentAction = new WobbleAction((int) item.getDuration(), true, i2, i3);
        }
        return this.currentAction;
    }

    @Override
    public void setCurrentAction(ThemeAction themeAction) {
        // Passing the current action again destroys it and then keeps the destroyed instance.
        ThemeAction themeAction2 = this.currentAction;
        if (themeAction2 != null) {
            themeAction2.onDestroy();
        }
        this.currentAction = themeAction;
    }

    @Override
    public ThemeAction createAction(MediaItem item, int i) {
        ThemeAction action;
        // i must be non-negative. Otherwise action stays null and action.init throws
        // NullPointerException.
        int i2 = i % 5;
        if (i2 == 0) {
            action = new ThreeLayerSlideAction((int) item.getDuration(), true, this.width, this.height);
        } else if (i2 != 1) {
            action = i2 != 2 ? i2 != 3 ? i2 != 4 ? null : new WobbleAction(
                    (int) item.getDuration(), true, this.width, this.height) : new SlideDownAction(
                    (int) item.getDuration(), true, this.width, this.height) : new FadeSlideAction(
                    (int) item.getDuration(), true, this.width, this.height);
        } else {
            action = new SlideLeftAction((int) item.getDuration(), true, this.width, this.height);
        }
        // The action is not stored in currentAction, so the factory's onDestroy never reaches it;
        // the caller owns it.
        action.init(item, this.width, this.height);
        if (item.getAfilter() != null) {
            action.setFilter(item.getAfilter());
        }
        return action;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return this.currentAction;
    }

    @Override
    public void onDestroy() {
        ThemeAction themeAction = this.currentAction;
        if (themeAction != null) {
            themeAction.onDestroy();
        }
    }

    @Override
    public void drawTail() {
        // Requires a non-null currentAction.
        this.currentAction.drawLast();
    }
}
