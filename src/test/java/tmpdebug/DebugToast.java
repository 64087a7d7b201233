package tmpdebug;

import android.widget.Toast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class DebugToast extends ShadowToast {
    @Override
    @Implementation
    protected void show() {
        new Exception("TOAST SHOWN").printStackTrace(System.out);
        super.show();
    }
}
