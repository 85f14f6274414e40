// Stand-in for AndEngine's IEntityModifier (org.andengine.entity.modifier), written for this app's callers; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** A change of an entity over time, advanced only by engine steps. */
public interface IEntityModifier {
    /** Advances by up to pSecondsElapsed; returns the seconds actually used. */
    float onUpdate(float pSecondsElapsed, IEntity pItem);

    boolean isFinished();

    float getDuration();

    /** Back to its start, so it can run again. */
    void reset();
}
