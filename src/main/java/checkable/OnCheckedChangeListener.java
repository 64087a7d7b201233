package checkable;

/** Told which view of a CheckableGroup became checked. */
public interface OnCheckedChangeListener {
    void onCheckedChanged(CheckableGroup group, int checkedId);
}
