// Stand-in for the maker's network library (com.bazooka.networklibs), a Gson model written for this app's callers.
package com.bazooka.networklibs.core.model;

/** This app's own entry in the more_app answer (latest version on the server, where to get it). */
public class AppInfo {

    private String packageName;
    private String name;
    private int versionCode;
    private String versionName;
    private String message;
    private String urlTarget;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getMessage() {
        return message;
    }

    public String getUrlTarget() {
        return urlTarget;
    }
}
