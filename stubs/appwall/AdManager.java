package appwall;

/** STAND-IN for the cross-promotion (app wall / gift) service of the ad network, which cannot be had here: prepare loads nothing. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void prepare() {
    }
}
