// Stand-in for AndEngine's SoundManager: handed to SoundFactory; no audio device, so it holds nothing.
package org.andengine.audio.sound;

public class SoundManager {
}
