package checkable;

import android.widget.Checkable;

/** A view that can be checked, with an id its CheckableGroup checks it by. */
public interface CheckableView extends Checkable {
    int getId();
}
