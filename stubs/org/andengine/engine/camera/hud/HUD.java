/*
 * Stand-in for AndEngine's HUD (not the engine; no renderer): a scene fixed to the camera, whose
 * children and touch areas use camera units unaffected by zoom and pan.
 */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
