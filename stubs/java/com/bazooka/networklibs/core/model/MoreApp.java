// Stand-in for the maker's network library (com.bazooka.networklibs), a Gson model written for this app's callers.
package com.bazooka.networklibs.core.model;

/** One app of the menu drawer list. An empty urlTarget means: open its store page. */
public class MoreApp {

    private String packageName;
    private String name;
    private String urlImage;
    private String urlTarget;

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
}
