// Stand-in for AndEngine's FontManager: handed to fonts; without a GPU it holds nothing.
package org.andengine.opengl.font;

public class FontManager {
}
