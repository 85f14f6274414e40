// Stand-in for AndEngine's IUpdateHandler (org.andengine.engine.handler), written for this app's callers; draws nothing.
package org.andengine.engine.handler;

/** Called on every engine step with the seconds since the previous step. */
public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
