/*
 * Empty marker type, used here only as the ignored argument to TransitionFactory's methods.
 */
package app.dimen;

public interface TransitionTarget {

}
