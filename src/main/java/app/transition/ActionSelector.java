package app.transition;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class ActionSelector extends ActionFactory {
    @Override
    public ThemeAction createAction(MediaItem item, int i, int i1, int i2) {
        // 按序号在四种动画间循环
        int type = i % 4;
        switch (type) {
            case 0:
                // i1 and i2 reach the constructors as width and height. All four transitions get
                // isNoZaxis true.
                action = new ThreeLayerSlide((int) item.getDuration(), true, i1, i2);
                break;
            case 1:
                action = new ThreeLayerZoom((int) item.getDuration(), true, i1, i2);
                break;
            case 2:
                action = new ThreeLayerFade((int) item.getDuration(), true, i1, i2);
                break;
            case 3:
                action = new FourLayerSlide((int) item.getDuration(), true, i1, i2);
                break;
        }
        return action;
    }

}
