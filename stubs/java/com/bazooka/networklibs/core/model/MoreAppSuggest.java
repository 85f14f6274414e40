// Stand-in for the maker's network library (com.bazooka.networklibs), a Gson model written for this app's callers.
package com.bazooka.networklibs.core.model;

import java.util.List;

/** The more_app_suggest answer (field listMoreApp) and each suggested app in it. */
public class MoreAppSuggest extends MoreApp {

    private List<MoreAppSuggest> listMoreApp;
    private String appDescription;

    public List<MoreAppSuggest> getListMoreApp() {
        return listMoreApp;
    }

    public String getAppDescription() {
        return appDescription;
    }
}
