package app.transition17;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ThemeRenderer;

/**
 * Picks one of four transitions by item index and owns the current action, destroying the one it
 * replaces.
 */
public class TransitionPageRenderer extends ThemeRenderer {
    private int viewHeight;
    private int viewWidth;

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void applyItem(MediaItem item, int i) {
        ThemeAction themeAction = this.currentAction;
        if (themeAction != null) {
            themeAction.onDestroy();
        }
        // i must be non-negative. Java's % keeps the sign, so a negative index matches no branch
        // and the old, already destroyed action stays current.
        int i2 = i % 4;
        if (i2 == 0) {
            this.currentAction = new LeftSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (i2 == 1) {
            this.currentAction = new TopZoomSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (i2 == 2) {
            this.currentAction = new RightSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (i2 == 3) {
            this.currentAction = new TopLeftSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        }
        this.currentAction.init(item, this.viewWidth, this.viewHeight);
        if (item.getAfilter() != null) {
            this.currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void drawFrame() {
        // Needs applyItem or setAction to have run first; currentAction starts null.
        this.currentAction.drawFrame();
    }

    @Override
    public void drawLast() {
        this.currentAction.drawLast();
    }

    @Override
    public void setViewSize(int i, int i2, int width, int height, int i5, int i6) {
        // Only these two sizes are kept. Set them before applyItem or createAction, which pass
        // them to the actions.
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void onResume() {}

    @Override
    public void setAction(ThemeAction themeAction) {
        ThemeAction themeAction2 = this.currentAction;
        if (themeAction2 != null) {
            themeAction2.onDestroy();
        }
        this.currentAction = themeAction;
    }

    @Override
    public ThemeAction createAction(MediaItem item, int i) {
        int i2 = i % 4;
        ThemeAction themeAction = null;
        if (i2 == 0) {
            themeAction = new LeftSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (i2 == 1) {
            themeAction = new TopZoomSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (i2 == 2) {
            themeAction = new RightSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (i2 == 3) {
            themeAction = new TopLeftSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        }
        themeAction.init(item, this.viewWidth, this.viewHeight);
        if (item.getAfilter() != null) {
            themeAction.setFilter(item.getAfilter());
        }
        return themeAction;
    }

    @Override
    public ThemeAction getAction() {
        return this.currentAction;
    }

    @Override
    public void onDestroy() {
        ThemeAction themeAction = this.currentAction;
        if (themeAction != null) {
            themeAction.onDestroy();
        }
    }
}
