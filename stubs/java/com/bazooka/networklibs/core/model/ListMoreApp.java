// Stand-in for the maker's network library (com.bazooka.networklibs), a Gson model written for this app's callers.
package com.bazooka.networklibs.core.model;

import java.util.List;

/** The more_app answer: this app's info and the apps shown in the menu drawer. */
public class ListMoreApp {

    private AppInfo appInfo;
    private List<MoreApp> listMoreApp;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public List<MoreApp> getListMoreApp() {
        return listMoreApp;
    }
}
