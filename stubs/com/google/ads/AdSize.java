// Stand-in for AdMob's com.google.ads.AdSize: a plain width x height value in dp.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int m_width;
	private final int m_height;

	private AdSize(int width, int height) {
		m_width = width;
		m_height = height;
	}

	@Override
	public String toString() {
		return m_width + "x" + m_height;
	}
}
