/* Stand-in for AndEngine's TextureManager: an opaque handle (not the engine; no renderer). */
package org.andengine.opengl.texture;

public class TextureManager {
}
