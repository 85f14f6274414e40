// Stand-in for AndEngine's SpriteGroup (org.andengine.entity.sprite.batch), written for this app's callers; draws nothing.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A batch of up to `capacity` sprites that all use one texture; children still update normally. */
public class SpriteGroup extends Entity {
    private final ITexture mTexture;
    private final int mCapacity;

    /**
     * The vertex buffer object manager is ignored here, while AndEngine's SpriteGroup builds its
     * batch's vertex buffer with it.
     */
    public SpriteGroup(ITexture pTexture, int pCapacity, VertexBufferObjectManager pVertexBufferObjectManager) {
        mTexture = pTexture;
        mCapacity = pCapacity;
    }

    @Override
    public void attachChild(IEntity pEntity) {
        if (!(pEntity instanceof Sprite) || ((Sprite) pEntity).getTextureRegion().getTexture() != mTexture) {
            throw new IllegalArgumentException("A SpriteGroup only takes sprites of its own texture.");
        }
        if (getChildCount() >= mCapacity) {
            throw new IllegalStateException("SpriteGroup capacity " + mCapacity + " reached.");
        }
        super.attachChild(pEntity);
    }

    public ITexture getTexture() { return mTexture; }
}
