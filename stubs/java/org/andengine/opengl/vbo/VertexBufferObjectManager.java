// Stand-in for AndEngine's VertexBufferObjectManager (org.andengine.opengl.vbo), written for this app's callers; draws nothing.
package org.andengine.opengl.vbo;

/** Handed to every shape; there are no vertex buffers in the stand-in. */
public class VertexBufferObjectManager {
}
