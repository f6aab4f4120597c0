// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: nothing is packed here, so it keeps nothing.
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
	public BlackPawnTextureAtlasBuilder(int pBorder, int pSpacing, int pPadding) {
	}
}
