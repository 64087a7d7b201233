/*
 * Single-method callback that hands an implementer a Bitmap through setImageBg.
 */
package app.ui2;

import android.graphics.Bitmap;

public interface ImageBackgroundListener {

    void setImageBg(Bitmap bitmap);
}
