// Plain stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no ad ever fills. Written for this app's callers.
package com.google.android.gms.ads;

/** An ad request; no request ever fills. */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
