// Stand-in for AndEngine's AlphaModifier (org.andengine.entity.modifier), written for this app's callers; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Takes the entity's alpha from `from` to `to` over the duration. */
public class AlphaModifier extends SingleValueSpanEntityModifier {
    public AlphaModifier(float pDuration, float pFrom, float pTo) {
        super(pDuration, pFrom, pTo);
    }

    @Override
    protected void onSetValue(IEntity pItem, float pValue) {
        pItem.setAlpha(pValue);
    }
}
