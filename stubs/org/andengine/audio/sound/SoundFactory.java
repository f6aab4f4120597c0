// Stand-in for AndEngine's SoundFactory: makes a Sound from an asset path, failing as a phone would when it is missing.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	/** pAssetPath is relative to the assets folder. Throws IOException when there is no such asset. */
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		return new Sound();
	}
}
