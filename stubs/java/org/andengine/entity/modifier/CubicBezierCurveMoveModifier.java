// Stand-in for AndEngine's CubicBezierCurveMoveModifier (org.andengine.entity.modifier), written for this app's callers; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves the entity along the cubic Bezier curve through start (x1,y1), controls 2 and 3, end (x4,y4). */
public class CubicBezierCurveMoveModifier extends DurationEntityModifier {
    private final float mX1, mY1, mX2, mY2, mX3, mY3, mX4, mY4;

    public CubicBezierCurveMoveModifier(float pDuration, float pX1, float pY1, float pX2, float pY2,
                                        float pX3, float pY3, float pX4, float pY4) {
        super(pDuration);
        mX1 = pX1; mY1 = pY1;
        mX2 = pX2; mY2 = pY2;
        mX3 = pX3; mY3 = pY3;
        mX4 = pX4; mY4 = pY4;
    }

    @Override
    protected void onManagedUpdate(IEntity pItem, float t) {
        float u = 1 - t;
        float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
        pItem.setPosition(a * mX1 + b * mX2 + c * mX3 + d * mX4, a * mY1 + b * mY2 + c * mY3 + d * mY4);
    }
}
