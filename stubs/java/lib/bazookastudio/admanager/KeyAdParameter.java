// Plain stand-in for the ad service (lib.bazookastudio.admanager): keeps its settings, shows no ad. Written for this app's callers.
package lib.bazookastudio.admanager;

/** The AdMob and Facebook ad unit keys together. */
public class KeyAdParameter {

    private final KeyAdMobParameter keyAdMobParameter;
    private final KeyFacebookParameter keyFacebookParameter;

    public KeyAdParameter(KeyAdMobParameter keyAdMobParameter, KeyFacebookParameter keyFacebookParameter) {
        this.keyAdMobParameter = keyAdMobParameter;
        this.keyFacebookParameter = keyFacebookParameter;
    }

    public KeyAdMobParameter getKeyAdMobParameter() {
        return keyAdMobParameter;
    }

    public KeyFacebookParameter getKeyFacebookParameter() {
        return keyFacebookParameter;
    }
}
