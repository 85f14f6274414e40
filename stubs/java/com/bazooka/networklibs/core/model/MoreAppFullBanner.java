// Stand-in for the maker's network library (com.bazooka.networklibs), a Gson model written for this app's callers.
package com.bazooka.networklibs.core.model;

import java.util.List;

/** The more_app_full_banner answer (field moreAppFullBanners) and each banner in it. */
public class MoreAppFullBanner {

    private List<MoreAppFullBanner> moreAppFullBanners;
    private String packageName;
    private String urlImage;
    private String urlTarget;

    public List<MoreAppFullBanner> getMoreAppFullBanners() {
        return moreAppFullBanners;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlTarget() {
        return urlTarget;
    }
}
