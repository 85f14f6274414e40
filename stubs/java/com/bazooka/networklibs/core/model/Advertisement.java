// Stand-in for the maker's network library (com.bazooka.networklibs), a Gson model written for this app's callers.
package com.bazooka.networklibs.core.model;

/**
 * Ad settings. The navigate_ads answer holds them under {@code data.advertisement}; the cached
 * copy is this object itself, with the country in {@code local}.
 */
public class Advertisement {

    private Advertisement advertisement;
    private String admobBanner;
    private String admobInterstitial;
    private String admobNative;
    private String facebookBanner;
    private String facebookInterstitial;
    private String facebookNative;
    private String local;

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public String getAdmobNative() {
        return admobNative;
    }

    public String getFacebookBanner() {
        return facebookBanner;
    }

    public String getFacebookInterstitial() {
        return facebookInterstitial;
    }

    public String getFacebookNative() {
        return facebookNative;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    @Override
    public String toString() {
        return "Advertisement{admobBanner=" + admobBanner + ", admobInterstitial=" + admobInterstitial
                + ", admobNative=" + admobNative + ", facebookBanner=" + facebookBanner
                + ", facebookInterstitial=" + facebookInterstitial + ", facebookNative=" + facebookNative
                + ", local=" + local + "}";
    }
}
