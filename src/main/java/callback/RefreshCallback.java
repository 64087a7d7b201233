package callback;

/**
 * Base type of a refresh layout's header and footer components (RefreshComponent extends it).
 */
public interface RefreshCallback {
}
