package app.adjust.model;

/**
 * One control of the picture adjust panel (a level or a range slider).
 */
public abstract class AdjustItem {
}
