// Stand-in for AndEngine's EntityModifier (org.andengine.entity.modifier), written for this app's callers; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Base of every modifier: a finished flag and the start/finish hooks subclasses override. */
public abstract class EntityModifier implements IEntityModifier {
    protected boolean mFinished;
    private boolean mStarted;

    /** Called by subclasses on their first update. */
    protected final void start(IEntity pItem) {
        if (!mStarted) {
            mStarted = true;
            onModifierStarted(pItem);
        }
    }

    /** Called by subclasses when they end. */
    protected final void finish(IEntity pItem) {
        mFinished = true;
        onModifierFinished(pItem);
    }

    /**
     * These hooks do nothing, and no listener can be registered here, unlike AndEngine, whose
     * modifiers notify added listeners on start and finish.
     */
    protected void onModifierStarted(IEntity pItem) {
    }

    protected void onModifierFinished(IEntity pItem) {
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mFinished = false;
        mStarted = false;
    }
}
