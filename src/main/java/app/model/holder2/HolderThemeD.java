package app.model.holder2;

/**
 * A theme holder kind that the draft repository recognises as a theme effect class
 * (DraftDataRepository checks a theme's particle class against it with isAssignableFrom).
 */
public abstract class HolderThemeD {}
