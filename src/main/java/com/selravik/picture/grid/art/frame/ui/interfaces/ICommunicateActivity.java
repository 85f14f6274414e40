/*
 * Lets a fragment push an event with data and a position to its activity, and pull data back from
 * it.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** Link between a fragment and its host activity. */
public interface ICommunicateActivity {
    void onPassDataToActivity(Redirect redirect, Object data, int position);

    Object getDataFromActivity();
}
