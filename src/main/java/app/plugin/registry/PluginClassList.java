/*
 * Gives the action factory a list holding only PluginAction.class, built once and returned on
 * every call.
 */
package app.plugin.registry;

import java.util.List;

import app.util.ListUtils;

import app.theme.render.ActionFactory;

public final class PluginClassList extends ActionFactory.ActionListProvider {
    private final List classes = ListUtils.listOf(new Class[]{PluginAction.class});

    @Override
    public List getClasses() {
        return this.classes;
    }
}
