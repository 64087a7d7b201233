package androidx.customview.widget;

/**
 * STAND-IN for the one interface of androidx.customview 1.1.0 that the build needs: the local
 * Maven repository holds only customview 1.0.0's AAR (1.1.0 has just its POM), while
 * drawerlayout 1.1.1's DrawerLayout implements this interface and every AppCompatActivity
 * subclass reaches it through ActionBarDrawerToggle at compile time. Same members as the
 * library's interface.
 */
public interface Openable {
    boolean isOpen();

    void open();

    void close();
}
