// Stand-in for AndEngine's DurationEntityModifier (org.andengine.entity.modifier), written for this app's callers; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** A modifier running for a fixed time; subclasses set the entity from the elapsed fraction. */
public abstract class DurationEntityModifier extends EntityModifier {
    protected final float mDuration;
    private float mSecondsElapsed;

    public DurationEntityModifier(float pDuration) {
        mDuration = pDuration;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        start(pItem);
        float remaining = mDuration - mSecondsElapsed;
        float used;
        if (pSecondsElapsed >= remaining) {
            used = Math.max(0, remaining);
            mSecondsElapsed = mDuration;
        } else {
            used = pSecondsElapsed;
            mSecondsElapsed += pSecondsElapsed;
        }
        onManagedUpdate(pItem, mDuration <= 0 ? 1 : mSecondsElapsed / mDuration);
        if (mSecondsElapsed >= mDuration) {
            finish(pItem);
        }
        return used;
    }

    /** Sets the entity for the fraction 0..1 of the duration. */
    protected abstract void onManagedUpdate(IEntity pItem, float pPercentage);

    @Override
    public void reset() {
        super.reset();
        mSecondsElapsed = 0;
    }
}
