/* Stand-in for AndEngine's FontManager: an opaque handle (not the engine; no renderer). */
package org.andengine.opengl.font;

public class FontManager {
}
