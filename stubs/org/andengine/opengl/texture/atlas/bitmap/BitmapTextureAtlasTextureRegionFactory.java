// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: makes regions the size of asset images.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static volatile String sAssetBasePath = "";
	private static final ThreadLocal<String> sThreadAssetBasePath = new ThreadLocal<String>();

	/**
	 * Global as in AndEngine, but a thread that set it also keeps its own value, so the splash (main
	 * thread) and the resource loader (its own thread) don't race on it.
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
		sThreadAssetBasePath.set(pAssetBasePath);
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
		int[] size = readImageSize(pContext, pAssetPath);
		return new TextureRegion(pAtlas, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
		int[] size = readImageSize(pContext, pAssetPath);
		return new TiledTextureRegion(pAtlas, size[0], size[1], pTileColumns, pTileRows);
	}

	/** A missing or unreadable asset is an error, as it would be on a phone. */
	private static int[] readImageSize(Context pContext, String pAssetPath) {
		String basePath = sThreadAssetBasePath.get();
		String path = (basePath != null ? basePath : sAssetBasePath) + pAssetPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot open asset " + path, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Asset " + path + " is not an image");
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
