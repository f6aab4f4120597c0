// Stand-in for AndEngine's HUD: a scene laid over the camera, in camera coordinates, touched first.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
