// Stand-in for AndEngine's RectangularShape (org.andengine.entity.shape), written for this app's callers; draws nothing.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An entity covering (0,0)-(width,height) in local space (top-left origin, y down), scaled and
 * rotated about its centre. It can be registered as a scene touch area.
 */
public abstract class RectangularShape extends Entity implements ITouchArea {
    protected float mWidth, mHeight;
    private final VertexBufferObjectManager mVertexBufferObjectManager;

    public RectangularShape(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
        mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
    public void setWidth(float pWidth) { mWidth = pWidth; }
    public void setHeight(float pHeight) { mHeight = pHeight; }
    public float getWidthScaled() { return mWidth * mScaleX; }
    public float getHeightScaled() { return mHeight * mScaleY; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

    @Override
    protected float getCenterX() { return mWidth * 0.5f; }

    @Override
    protected float getCenterY() { return mHeight * 0.5f; }

    /** True when the scene point falls inside this shape's (transformed) bounds. */
    @Override
    public boolean contains(float pX, float pY) {
        float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
