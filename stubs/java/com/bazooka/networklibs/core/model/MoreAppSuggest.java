// Stand-in for the maker's network library (com.bazooka.networklibs), a Gson model written for this app's callers.
package com.bazooka.networklibs.core.model;

import java.util.List;

/** The more_app_suggest answer (field listMoreApp) and each suggested app in it. */
public class MoreAppSuggest {

    private List<MoreAppSuggest> listMoreApp;
    private String packageName;
    private String name;
    private String urlImage;
    private String urlTarget;
    private String appDescription;

    public List<MoreAppSuggest> getListMoreApp() {
        return listMoreApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlTarget() {
        return urlTarget;
    }

    public String getAppDescription() {
        return appDescription;
    }
}
