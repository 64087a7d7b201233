package drawing;

/**
 * Stand-in for the hzw doodle library's IDoodleSelectableItem (the library is not served here):
 * an item on the drawing the user can select. The app only passes it through.
 */
public interface DoodleElement {
}
