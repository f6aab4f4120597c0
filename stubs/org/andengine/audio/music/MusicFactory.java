// Stand-in for AndEngine's MusicFactory: makes a Music from an asset path, failing as a phone would when it is missing.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	/** pAssetPath is relative to the assets folder. Throws IOException when there is no such asset. */
	public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		return new Music();
	}
}
