/*
 * Chooses one of seven transition actions for each media item from its index. Each action is built
 * with the item's duration cast to int and the window size. The chosen action is stored in the
 * inherited currentAction field and returned, so each matching call replaces the previous action.
 * The lifecycle overrides only forward to the parent.
 */
package transitions;

import com.prisario.mediasdk.module.entity.MediaItem;

import app.theme.render.ActionFactory;

public class TransitionFactory extends ActionFactory {
    @Override
    public com.prisario.mediasdk.module.opengl.theme.action.ThemeAction createAction(MediaItem mediaItem, int index, int winW, int winH) {

        // The cast to int narrows the value from getDuration, which becomes the first constructor
        // argument of whichever transition is built.
        int duration = (int)mediaItem.getDuration();

        // cycle through the seven transitions by item index
        switch (index % 7) {
            // Example: index = 9 gives 9 % 7 = 2, which selects CenterSplitTransition.
            case 0:
                // Every case passes true as the second argument, which each transition stores in
                // isNoZaxis.
                currentAction = new ShiftBottomTransition(duration, true, winW, winH);
                break;
            case 1:
                currentAction = new TwoPanelDropTransition(duration, true, winW, winH);
                break;
            case 2:
                currentAction = new CenterSplitTransition(duration, true, winW, winH);
                break;
            case 3:
                currentAction = new FlipTopBottomTransition(duration, true, winW, winH);
                break;
            case 4:
                currentAction = new SplitVerticalTransition(duration, true, winW, winH);
                break;
            case 5:
                currentAction = new FourPanelTransition(duration, true, winW, winH);
                break;
            case 6:
                currentAction = new CornerSplitTransition(duration, true, winW, winH);
                break;
        }
       // A negative index leaves a negative remainder that matches no case. Whatever currentAction
       // already held is then returned.
       return currentAction;


    }

    @Override
    public void prepare() {
        // prepare, reset, draw and onDestroy add nothing beyond calling the parent's version.
        super.prepare();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void draw(int x, int y, int width, int height, int viewWidth, int viewHeight) {
        super.draw(x, y, width, height, viewWidth, viewHeight);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
