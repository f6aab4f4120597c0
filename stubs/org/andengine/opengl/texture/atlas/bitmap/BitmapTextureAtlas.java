// Stand-in for AndEngine's BitmapTextureAtlas: a plain holder of its size and loaded state.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	private final int mWidth, mHeight;
	private volatile boolean mLoaded;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
	/**
	 * Marked loaded at once, whereas AndEngine only queues the upload for the GL thread.
	 */
	public void load() { mLoaded = true; }
	public void unload() { mLoaded = false; }
	public boolean isLoadedToHardware() { return mLoaded; }
}
