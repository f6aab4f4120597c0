// Stand-in for AndEngine's MusicManager: handed to MusicFactory; no audio device, so it holds nothing.
package org.andengine.audio.music;

public class MusicManager {
}
