/* Stand-in for AndEngine's VertexBufferObjectManager: an opaque handle (not the engine; no renderer). */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
