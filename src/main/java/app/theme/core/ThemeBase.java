/*
 * Declares nothing of its own, so it behaves exactly like DirectionalBlurAction.
 */
package app.theme.core;

import app.blur.DirectionalBlurAction;

public class ThemeBase extends DirectionalBlurAction {

}
