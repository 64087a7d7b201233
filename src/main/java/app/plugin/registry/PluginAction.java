package app.plugin.registry;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/** Abstract base listed in PluginClassList; passes zero for every BaseAction argument. */
public abstract class PluginAction extends BaseAction {
    protected PluginAction() {
        super(0, 0, 0);
    }
}
