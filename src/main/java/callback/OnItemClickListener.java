package callback;

import android.view.View;

/**
 * Told when an item of a list is clicked: its data, the view clicked and its position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T data, View target, int position);
}
