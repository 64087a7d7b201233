/*
 * Renders a sequence of media items by turning each one into one of four slide layouts, chosen by
 * the item's index modulo 4. Each layout is drawn over a filter group that has a fixed dark
 * background. onSizeChanged stores the surface size that every later action is built with, so it
 * should come before createAction or applyItem. onDraw and drawLast need currentAction, which
 * replaceAction or applyItem sets.
 */
package app.theme.slide7;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.util2.ColorUtils2;
import app.theme.render.ThemeRenderer;

public class ThemeActionSwitcher extends ThemeRenderer
{
    /**
     * Last surface size from onSizeChanged. It stays zero until then, and any action made earlier
     * receives these zeros.
     */
    private int width9 ;
    private int height9 ;

    @Override
    public void drawLast()
    {
        currentAction.drawLast();
    }

    @Override
    public void initialize()
    {
        int[] colorIntArray = ColorUtils2.parseRgba("#1d1d1d");
        // parseRgba yields 0-255 channels, and dividing by 255f maps them to 0-1 floats, so 255
        // becomes 1.0.
        float[] rgba = {colorIntArray[0] / 255f, colorIntArray[1] / 255f, colorIntArray[2] / 255f, colorIntArray[3] / 255f};
        filterGroup.setBackgroundColor(rgba);
    }

    @Override
    public void onCreate()
    {
        filterGroup.create();
    }

    @Override
    public void onDraw()
    {
        // The background group is drawn before the action, and a null currentAction throws here.
        filterGroup.draw();
        this.currentAction.drawFrame();
    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void onSizeChanged(int id, int index, int w, int h, int normalW, int normalH)
    {
        filterGroup.setSize(w, h);
        this.width9 = w;
        this.height9 = h;
    }

    @Override
    public void replaceAction(ThemeAction themeAction)
    {
        // The outgoing action is destroyed before the new one is stored.
        if (this.currentAction != null)
        {
            this.currentAction.onDestroy();
        }
        this.currentAction = themeAction;
    }

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int i)
    {
        // Builds and initializes an action without installing it, so i = 5 gives 5 % 4 = 1, a
        // LayeredTransition. A negative i yields a negative remainder that matches no case, build
        // stays null, and init throws NullPointerException.
        ThemeAction build = null;
        // Items cycle through the four layouts in order.
        switch (i % 4)
        {
            case 0:
                build = new TripleSlideAction((int) mediaItem.getDuration(), true, width9, height9);
                break;
            case 1:
                build = new LayeredTransition((int) mediaItem.getDuration(), true);
                break;
            case 2:
                build = new FiveSlideAction((int) mediaItem.getDuration(), true);
                break;
            case 3:
                build = new ParticleSlideAction((int) mediaItem.getDuration(), true, width9, height9);
                break;
        }
        build.init(mediaItem, width9, height9);
        if (mediaItem.getAfilter() != null)
        {
            build.setFilter(mediaItem.getAfilter());
        }
        return build;
    }

    @Override
    public ThemeAction getCurrentAction()
    {
        return this.currentAction;
    }

    /**
     * 资源释放
     */
    @Override
    public void onDestroy()
    {
        if(this.currentAction != null)
            this.currentAction.onDestroy();
    }


    @Override
    public void applyItem(MediaItem mediaItem, int i)
    {
        if(this.currentAction != null)
            this.currentAction.onDestroy();
        // Uses the same index-to-layout mapping as createAction, so both switches must change
        // together. This one installs the result as currentAction after destroying the old one.
        switch (i % 4)
        {
            case 0:
                this.currentAction = new TripleSlideAction((int) mediaItem.getDuration(), true, width9, height9);
                break;
            case 1:
                this.currentAction = new LayeredTransition((int) mediaItem.getDuration(), true);
                break;
            case 2:
                this.currentAction = new FiveSlideAction((int) mediaItem.getDuration(), true);
                break;
            case 3:
                this.currentAction = new ParticleSlideAction((int) mediaItem.getDuration(), true, width9, height9);
                break;
        }
        currentAction.init(mediaItem, width9, height9);
        if (mediaItem.getAfilter() != null)
        {
            currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void onStart()
    {

    }
}
