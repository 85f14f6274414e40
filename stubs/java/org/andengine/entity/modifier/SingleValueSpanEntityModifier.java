// Stand-in for AndEngine's SingleValueSpanEntityModifier (org.andengine.entity.modifier), written for this app's callers; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves one value linearly from `from` to `to` over the duration. */
public abstract class SingleValueSpanEntityModifier extends DurationEntityModifier {
    protected final float mFromValue, mToValue;

    public SingleValueSpanEntityModifier(float pDuration, float pFromValue, float pToValue) {
        super(pDuration);
        mFromValue = pFromValue;
        mToValue = pToValue;
    }

    @Override
    protected void onManagedUpdate(IEntity pItem, float pPercentage) {
        // Always linear here; AndEngine's span modifiers also accept an optional ease function.
        onSetValue(pItem, mFromValue + (mToValue - mFromValue) * pPercentage);
    }

    protected abstract void onSetValue(IEntity pItem, float pValue);
}
