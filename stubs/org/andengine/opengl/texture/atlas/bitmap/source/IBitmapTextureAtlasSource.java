// Stand-in for AndEngine's IBitmapTextureAtlasSource: the kind of image an atlas builder packs.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
