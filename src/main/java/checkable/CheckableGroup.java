package checkable;

/** A group of CheckableViews of which one, picked by id, is checked. */
public interface CheckableGroup {
    void check(int id);
}
