// Stand-in for AndEngine's JumpModifier (org.andengine.entity.modifier), written for this app's callers; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** A MoveModifier whose path arcs up (towards smaller y) by jumpHeight at its middle. */
public class JumpModifier extends MoveModifier {
    private final float mJumpHeight;

    public JumpModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, float pJumpHeight) {
        super(pDuration, pFromX, pToX, pFromY, pToY);
        mJumpHeight = pJumpHeight;
    }

    @Override
    protected void onManagedUpdate(IEntity pItem, float pPercentage) {
        float lift = (float) (mJumpHeight * Math.sin(Math.PI * pPercentage));
        pItem.setPosition(mFromX + (mToX - mFromX) * pPercentage, mFromY + (mToY - mFromY) * pPercentage - lift);
    }
}
