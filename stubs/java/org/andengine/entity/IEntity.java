// Stand-in for AndEngine's IEntity (org.andengine.entity), written for this app's callers; draws nothing.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/** A node of the scene tree: top-left position, size-less transform, colour, children. */
public interface IEntity {
    float getX();
    float getY();
    void setX(float pX);
    void setY(float pY);
    void setPosition(float pX, float pY);
    float getRotation();
    void setRotation(float pRotation);
    float getScaleX();
    float getScaleY();
    void setScale(float pScale);
    void setScale(float pScaleX, float pScaleY);
    float getAlpha();
    void setAlpha(float pAlpha);
    Color getColor();
    void setColor(Color pColor);
    void setColor(float pRed, float pGreen, float pBlue);
    void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
    boolean isVisible();
    void setVisible(boolean pVisible);
    int getZIndex();
    void setZIndex(int pZIndex);

    IEntity getParent();
    void setParent(IEntity pEntity);
    boolean hasParent();
    int getChildCount();
    IEntity getChildByIndex(int pIndex);
    void attachChild(IEntity pEntity);
    boolean detachChild(IEntity pEntity);
    void detachChildren();
    boolean detachSelf();
    void sortChildren();

    void registerEntityModifier(IEntityModifier pEntityModifier);
    boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
    void clearEntityModifiers();
    void registerUpdateHandler(IUpdateHandler pUpdateHandler);
    boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
    void clearUpdateHandlers();

    void onUpdate(float pSecondsElapsed);
    void dispose();
    boolean isDisposed();

    /** Converts a scene point into this entity's local space (inverting every transform up the parent chain). */
    float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY);
}
