/*
 * Initialises SharePrefUtils with the application context when the process starts, before any
 * activity is created.
 */
package com.selravik.picture.grid.art.frame;

import android.app.Application;

import mylibsutil.util.SharePrefUtils;

/** Gives the helper library its context before the first screen uses it. */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharePrefUtils.init(this);
    }
}
