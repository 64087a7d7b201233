/*
 * Chooses one of five transition actions by index modulo 5: ThreeLayerSlide, SlideLeft, FadeSlide,
 * SlideDown, then Wobble, each given the item's duration cast to int. createActionAt stores the
 * new action in currentAction without destroying the one it replaces, while setCurrentAction
 * destroys the old one first. createAction returns a separately initialised action built from the
 * factory's width and height fields and leaves currentAction alone. drawTail and onDestroy both
 * act on whatever currentAction holds.
 */
package app.transition.effects;

import render.ActionFactory;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class EffectsActionFactory extends ActionFactory {
    @Override
    public void reset() {
    }

    @Override
    public ThemeAction createActionAt(MediaItem item, int index, int width, int height) {
        // A negative index leaves a negative remainder that matches no branch, so the previous
        // currentAction is returned unchanged.
        int type = index % 5;
        // Example: index 7 gives 7 % 5 = 2, so a FadeSlideAction is built.
        if (type == 0) {
            this.currentAction = new ThreeLayerSlideAction((int) item.getDuration(), true, width, height);
        } else if (type == 1) {
            this.currentAction = new SlideLeftAction((int) item.getDuration(), true, width, height);
        } else if (type == 2) {
            this.currentAction = new FadeSlideAction((int) item.getDuration(), true, width, height);
        } else if (type == 3) {
            this.currentAction = new SlideDownAction((int) item.getDuration(), true, width, height);
        } else if (type == 4) {
            this.currentAction = new WobbleAction((int) item.getDuration(), true, width, height);
        }
        return this.currentAction;
    }

    @Override
    public void setCurrentAction(ThemeAction themeAction) {
        // The previous action is destroyed before it is replaced, so callers must stop using it
        // after this call.
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        this.currentAction = themeAction;
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        ThemeAction action;
        // index must be non-negative. Otherwise action stays null and action.init throws
        // NullPointerException.
        int type = index % 5;
        if (type == 0) {
            action = new ThreeLayerSlideAction((int) item.getDuration(), true, this.width, this.height);
        } else if (type != 1) {
            // Nested ternaries keep the same order as createActionAt: 2 FadeSlide, 3 SlideDown, 4
            // Wobble.
            action = type != 2 ? type != 3 ? type != 4 ? null : new WobbleAction(
                    (int) item.getDuration(), true, this.width, this.height) : new SlideDownAction(
                    (int) item.getDuration(), true, this.width, this.height) : new FadeSlideAction(
                    (int) item.getDuration(), true, this.width, this.height);
        } else {
            action = new SlideLeftAction((int) item.getDuration(), true, this.width, this.height);
        }
        // The action is initialised with the factory's own width and height, not with values
        // passed in by the caller.
        action.init(item, this.width, this.height);
        // A filter is applied only when the item carries one; otherwise the action keeps its
        // default.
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
        // Does nothing before any action is set. currentAction is not cleared, so a second call
        // destroys the same action again.
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
    }

    @Override
    public void drawTail() {
        // Requires currentAction to be set; with null this throws NullPointerException.
        this.currentAction.drawLast();
    }
}
