package photoeditor;

/**
 * Set-up the host app gives the photo editor (ads, image loader, editor config). The launcher runs
 * it each time an editor screen is opened, so the host must make repeated runs cheap.
 */
public interface EditorInitializer {
    void initialize();
}
