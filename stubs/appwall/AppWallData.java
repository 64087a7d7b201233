package appwall;

/** STAND-IN for the cross-promotion (app wall / gift) service of the ad network, which cannot be had here: the gift list data; there are never any gifts. */
public class AppWallData {

    /** Told when the gift list changed. */
    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
