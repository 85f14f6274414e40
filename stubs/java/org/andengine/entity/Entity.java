// Stand-in for AndEngine's Entity (org.andengine.entity), written for this app's callers; draws nothing.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scene-tree node. Local space: position (x, y) is where the local origin sits in the parent;
 * scale and rotation (degrees, clockwise on screen since y grows down) act about the centre
 * (0,0 here; the width/height centre for shapes). Colour and alpha belong to this entity only.
 * Lists are copy-on-write because the app builds parts of its scene on worker threads while the
 * engine steps on the main thread.
 */
public class Entity implements IEntity {
    private static final Comparator<IEntity> Z_ORDER = new Comparator<IEntity>() {
        @Override
        public int compare(IEntity a, IEntity b) {
            return Integer.compare(a.getZIndex(), b.getZIndex());
        }
    };

    protected float mX, mY;
    protected float mRotation;
    protected float mScaleX = 1, mScaleY = 1;
    protected final Color mColor = new Color(1, 1, 1, 1);
    protected boolean mVisible = true;
    protected int mZIndex;
    protected boolean mDisposed;
    private IEntity mParent;
    private final List<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
    private final List<IEntityModifier> mModifiers = new CopyOnWriteArrayList<IEntityModifier>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public void setX(float pX) { mX = pX; }
    public void setY(float pY) { mY = pY; }
    public void setPosition(float pX, float pY) { mX = pX; mY = pY; }
    public float getRotation() { return mRotation; }
    public void setRotation(float pRotation) { mRotation = pRotation; }
    public float getScaleX() { return mScaleX; }
    public float getScaleY() { return mScaleY; }
    public void setScaleX(float pScaleX) { mScaleX = pScaleX; }
    public void setScaleY(float pScaleY) { mScaleY = pScaleY; }
    public void setScale(float pScale) { mScaleX = mScaleY = pScale; }
    public void setScale(float pScaleX, float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }

    public float getAlpha() { return mColor.getAlpha(); }
    public void setAlpha(float pAlpha) { mColor.setAlpha(pAlpha); }
    public Color getColor() { return mColor; }
    public void setColor(Color pColor) { mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha()); }
    public void setColor(float pRed, float pGreen, float pBlue) { mColor.set(pRed, pGreen, pBlue, mColor.getAlpha()); }
    public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) { mColor.set(pRed, pGreen, pBlue, pAlpha); }

    public boolean isVisible() { return mVisible; }
    public void setVisible(boolean pVisible) { mVisible = pVisible; }
    public int getZIndex() { return mZIndex; }
    public void setZIndex(int pZIndex) { mZIndex = pZIndex; }

    /** Centre of scaling and rotation, in local coordinates. */
    protected float getCenterX() { return 0; }
    protected float getCenterY() { return 0; }

    // ---- tree ----
    public IEntity getParent() { return mParent; }
    public void setParent(IEntity pEntity) { mParent = pEntity; }
    public boolean hasParent() { return mParent != null; }
    public int getChildCount() { return mChildren.size(); }
    public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

    public void attachChild(IEntity pEntity) {
        if (pEntity.hasParent()) {
            throw new IllegalStateException("pEntity already has a parent: " + pEntity);
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    public boolean detachChild(IEntity pEntity) {
        boolean removed = mChildren.remove(pEntity);
        if (removed) {
            pEntity.setParent(null);
        }
        return removed;
    }

    public void detachChildren() {
        for (IEntity child : mChildren) {
            detachChild(child);
        }
    }

    public boolean detachSelf() {
        IEntity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    /** Stable sort of the children by z-index (equal z keeps attach order). */
    public void sortChildren() {
        mChildren.sort(Z_ORDER);
    }

    // ---- modifiers and update handlers ----
    public void registerEntityModifier(IEntityModifier pEntityModifier) { mModifiers.add(pEntityModifier); }
    public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) { return mModifiers.remove(pEntityModifier); }
    public void clearEntityModifiers() { mModifiers.clear(); }
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
    public void clearUpdateHandlers() { mUpdateHandlers.clear(); }

    /** One engine step: modifiers, update handlers, then children (each over a snapshot). */
    public void onUpdate(float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IEntityModifier modifier : mModifiers) {
            if (!mModifiers.contains(modifier)) {
                continue; // cleared or unregistered earlier in this step
            }
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mModifiers.remove(modifier);
            }
        }
        for (IUpdateHandler handler : mUpdateHandlers) {
            handler.onUpdate(pSecondsElapsed);
        }
        for (IEntity child : mChildren) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * A second call just sets the flag again here; AndEngine's Entity throws
     * AlreadyDisposedException instead.
     */
    public void dispose() { mDisposed = true; }
    public boolean isDisposed() { return mDisposed; }

    // ---- coordinates ----
    public float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY) {
        float[] p = mParent == null ? new float[]{pSceneX, pSceneY} : mParent.convertSceneToLocalCoordinates(pSceneX, pSceneY);
        // Undo, in reverse, local -> parent = translate(x, y) . rotate(about centre) . scale(about centre).
        float x = p[0] - mX;
        float y = p[1] - mY;
        float cx = getCenterX();
        float cy = getCenterY();
        if (mRotation != 0) {
            double rad = Math.toRadians(-mRotation);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            float dx = x - cx;
            float dy = y - cy;
            x = cx + dx * cos - dy * sin;
            y = cy + dx * sin + dy * cos;
        }
        if (mScaleX != 1 || mScaleY != 1) {
            x = cx + (x - cx) / mScaleX;
            y = cy + (y - cy) / mScaleY;
        }
        return new float[]{x, y};
    }

    /** The inverse of convertSceneToLocalCoordinates. */
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        float cx = getCenterX();
        float cy = getCenterY();
        float x = cx + (pX - cx) * mScaleX;
        float y = cy + (pY - cy) * mScaleY;
        if (mRotation != 0) {
            double rad = Math.toRadians(mRotation);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            float dx = x - cx;
            float dy = y - cy;
            x = cx + dx * cos - dy * sin;
            y = cy + dx * sin + dy * cos;
        }
        x += mX;
        y += mY;
        // The chain stops at a parent that is an IEntity but not an Entity, because IEntity here
        // lacks convertLocalToSceneCoordinates, which AndEngine's IEntity declares.
        return mParent instanceof Entity ? ((Entity) mParent).convertLocalToSceneCoordinates(x, y) : new float[]{x, y};
    }
}
