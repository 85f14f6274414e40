// Stand-in for AndEngine's ITimerCallback (org.andengine.engine.handler.timer), written for this app's callers; draws nothing.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
