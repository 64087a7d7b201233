package gifttemplate;

import android.view.View;

/** A gift shown in a dialog: builds its view for the current orientation. */
public interface GiftTemplate {
    View createView(boolean landscape);
}
