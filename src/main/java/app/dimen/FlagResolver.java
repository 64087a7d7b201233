/*
 * Turns three yes/no conditions into one int; implementations decide its meaning.
 */
package app.dimen;

public interface FlagResolver {
    int resolve(boolean friendVisible, boolean activityVerified, boolean isMember);
}
