// Stand-in for AndEngine's Color: an RGBA colour (0..1 each) and its packed-int forms.
package org.andengine.util.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color YELLOW = new Color(1, 1, 0);
	public static final int WHITE_ABGR_PACKED_INT = WHITE.getABGRPackedInt();
	public static final int BLACK_ABGR_PACKED_INT = BLACK.getABGRPackedInt();

	private final float mRed, mGreen, mBlue, mAlpha;

	public Color(float pRed, float pGreen, float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public int getARGBPackedInt() {
		return pack(mAlpha, mRed, mGreen, mBlue);
	}

	public int getABGRPackedInt() {
		return pack(mAlpha, mBlue, mGreen, mRed);
	}

	private static int pack(float pHigh, float pUpper, float pLower, float pLow) {
		return ((int) (pHigh * 255) << 24) | ((int) (pUpper * 255) << 16) | ((int) (pLower * 255) << 8) | (int) (pLow * 255);
	}
}
