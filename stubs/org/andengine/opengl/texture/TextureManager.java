// Stand-in for AndEngine's TextureManager: handed to textures; without a GPU it holds nothing.
package org.andengine.opengl.texture;

public class TextureManager {
}
