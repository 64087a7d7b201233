/*
 * Binds ActionClassRenderer to the BaseThemeAction class through its constructor.
 */
package app.theme.registry3;

import render.ActionClassRenderer;

public class BaseThemeProvider extends ActionClassRenderer
{
    public BaseThemeProvider()
    {
        super(BaseThemeAction.class);
    }
}
