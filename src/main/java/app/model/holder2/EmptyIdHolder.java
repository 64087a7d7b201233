/*
 * Declares a final subclass of OpenFilterTheme that adds no members or behavior.
 */
package app.model.holder2;

import app.theme2.OpenFilterTheme;

public final class EmptyIdHolder extends OpenFilterTheme {}
