// Stand-in for AndEngine's SequenceEntityModifier (org.andengine.entity.modifier), written for this app's callers; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs its modifiers one after another, handing leftover time to the next. */
public class SequenceEntityModifier extends EntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mIndex;

    public SequenceEntityModifier(IEntityModifier... pModifiers) {
        // An empty list is accepted here and then never finishes, using no time; AndEngine's
        // SequenceModifier throws IllegalArgumentException for it.
        mModifiers = pModifiers;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        start(pItem);
        float remaining = pSecondsElapsed;
        while (mIndex < mModifiers.length) {
            IEntityModifier current = mModifiers[mIndex];
            remaining -= current.onUpdate(remaining, pItem);
            if (!current.isFinished()) {
                break;
            }
            mIndex++;
            if (mIndex == mModifiers.length) {
                finish(pItem);
            } else if (remaining <= 0) {
                break;
            }
        }
        return pSecondsElapsed - Math.max(0, remaining);
    }

    @Override
    public float getDuration() {
        float duration = 0;
        for (IEntityModifier modifier : mModifiers) {
            duration += modifier.getDuration();
        }
        return duration;
    }

    @Override
    public void reset() {
        super.reset();
        mIndex = 0;
        for (IEntityModifier modifier : mModifiers) {
            modifier.reset();
        }
    }
}
