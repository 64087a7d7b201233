package start;

import android.app.Application;
import org.robolectric.annotation.Config;

/** The start while MyApplication is still in build-excludes.txt: the screen runs on a plain Application. */
@Config(application = Application.class)
public class StartPlain extends Start {
}
