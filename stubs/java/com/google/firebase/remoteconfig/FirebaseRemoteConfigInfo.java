// Plain stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): answers its defaults. Written for this app's callers.
package com.google.firebase.remoteconfig;

/** What Remote Config knows about itself: its settings. */
public class FirebaseRemoteConfigInfo {

    FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
