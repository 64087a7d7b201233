package appwall;

/** STAND-IN for the cross-promotion (app wall / gift) service of the ad network, which cannot be had here: the app wall's server settings; no server, so both are empty. */
public class AppWallConfig {

    public String getImageBaseUrl() {
        return "";
    }

    public String getMarketUrlSuffix() {
        return "";
    }
}
