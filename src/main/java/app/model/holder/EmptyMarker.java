/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package app.model.holder;

public class EmptyMarker {
}
