// Stand-in for AndEngine's TiledTextureRegion: an image of columns x rows tiles; width and height are a tile's.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final int mColumns, mRows;

	/** pWidth and pHeight are the whole image's. */
	public TiledTextureRegion(ITexture pTexture, float pWidth, float pHeight, int pColumns, int pRows) {
		super(pTexture, pWidth, pHeight);
		mColumns = pColumns;
		mRows = pRows;
	}

	@Override
	public float getWidth() { return super.getWidth() / mColumns; }

	@Override
	public float getHeight() { return super.getHeight() / mRows; }

	public int getTileCount() { return mColumns * mRows; }
}
