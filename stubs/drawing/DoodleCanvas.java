package drawing;

/**
 * Stand-in for the hzw doodle library's IDoodle (the library is not served here): the drawing
 * surface handed to the doodle listener. Only the member the app calls.
 */
public interface DoodleCanvas {
    /** Pen size, in pixels of the picture being drawn on. */
    void setSize(float size);
}
