/*
 * Holds one app version number, zero until set.
 */
package app.version;

public class AppVersion {
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
