// Stand-in for AndEngine's Font: measures text with a java.awt font of the same face and size (headless, nothing drawn).
package org.andengine.opengl.font;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import org.andengine.opengl.texture.ITexture;

public class Font {
	private static final FontRenderContext FONT_RENDER_CONTEXT = new FontRenderContext(null, false, false);

	private final ITexture mTexture;
	private final java.awt.Font mAwtFont;
	private final float mLineHeight;

	Font(ITexture pTexture, java.awt.Font pAwtFont) {
		mTexture = pTexture;
		mAwtFont = pAwtFont;
		LineMetrics metrics = pAwtFont.getLineMetrics("Ag", FONT_RENDER_CONTEXT);
		mLineHeight = metrics.getAscent() + metrics.getDescent();
	}

	public void load() { mTexture.load(); }
	public void unload() { mTexture.unload(); }
	public float getLineHeight() { return mLineHeight; }

	/** The width of one line of text. */
	public float measureText(String pText) {
		return (float) mAwtFont.getStringBounds(pText, FONT_RENDER_CONTEXT).getWidth();
	}
}
