/*
 * Binds the theme reference base to the ThemeActionBase class.
 */
package app.transition13;

import app.theme.render.ThemeRefBase;

public class ThemeActionRef extends ThemeRefBase {
    public ThemeActionRef() {
        super(ThemeActionBase .class);
    }
}
