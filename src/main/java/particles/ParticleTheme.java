package particles;

/** A widget time theme with particles over its clips; its parts are named as in {@link stay.StayTheme}. */
public class ParticleTheme extends stay.StayTheme {
}
