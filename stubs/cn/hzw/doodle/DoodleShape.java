package cn.hzw.doodle;

/**
 * Stand-in for the hzw doodle library's DoodleShape (the library is not served here): the shape a
 * doodle pen draws. Only the shape the app picks.
 */
public enum DoodleShape {
    HAND_WRITE
}
