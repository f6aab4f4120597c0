// Stand-in for AndEngine's FontFactory: makes Fonts from a Typeface or from a TTF under the asset base path.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {
	private static volatile String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Measured as java.awt's SansSerif of the typeface's style and the size. */
	public static Font create(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		// Only the typeface's style is kept, and anti-aliasing and colour are ignored since
		// nothing is drawn; AndEngine renders the glyphs with the given typeface itself.
		int style = pTypeface != null ? pTypeface.getStyle() : Typeface.NORMAL;
		return new Font(new BitmapTextureAtlas(pTextureManager, pTextureWidth, pTextureHeight, TextureOptions.BILINEAR), new java.awt.Font(java.awt.Font.SANS_SERIF, style, 1).deriveFont(pSize));
	}

	public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, TextureOptions pTextureOptions, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		return createFromAsset(pFontManager, new BitmapTextureAtlas(pTextureManager, pTextureWidth, pTextureHeight, pTextureOptions), pAssetManager, pAssetPath, pSize, pAntiAlias, pColor);
	}

	public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		return createFromAsset(pFontManager, pTextureManager, pTextureWidth, pTextureHeight, TextureOptions.BILINEAR, pAssetManager, pAssetPath, pSize, pAntiAlias, pColor);
	}

	/** Throws IllegalArgumentException when the asset is missing or is not a TrueType font. */
	public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pAssetManager.open(path)) {
			byte[] ttf = in.readAllBytes();
			return new Font(pTexture, java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new ByteArrayInputStream(ttf)).deriveFont(pSize));
		} catch (IOException | java.awt.FontFormatException e) {
			throw new IllegalArgumentException("Cannot load font asset " + path, e);
		}
	}

	/** The stroke is not drawn, so it doesn't change the measure. */
	public static Font createStrokeFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor, float pStrokeWidth, int pStrokeColor) {
		return createStrokeFromAsset(pFontManager, pTexture, pAssetManager, pAssetPath, pSize, pAntiAlias, pColor, pStrokeWidth, pStrokeColor, false);
	}

	/**
	 * Stroke width, stroke colour and the stroke-only flag are dropped and a plain Font comes
	 * back, whereas AndEngine returns a StrokeFont that draws the outline.
	 */
	public static Font createStrokeFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor, float pStrokeWidth, int pStrokeColor, boolean pStrokeOnly) {
		return createFromAsset(pFontManager, pTexture, pAssetManager, pAssetPath, pSize, pAntiAlias, pColor);
	}
}
