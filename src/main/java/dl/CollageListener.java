package dl;

/** What a collage view tells its screen about the user's work on the cells and photos. */
public interface CollageListener {

    /** A cell holding a photo was pressed. */
    void onLayoutSelected(CollageCell cell);

    /** A cell was tapped once (no second tap followed). */
    void onLayoutClicked(CollageCell cell);

    /** The selection was cleared, or a press fell outside every cell. */
    void onLayoutUnselected();

    /** A photo was added but every cell was already filled. */
    void onNoEmptyLayout();

    /** One or more photos left the collage's list. */
    void onPhotosRemoved();

    /** A new template is about to replace the cells. */
    void onTemplateChanged();
}
