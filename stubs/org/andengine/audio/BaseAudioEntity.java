// Stand-in for AndEngine's BaseAudioEntity: keeps the playing, looping and volume state of a sound (no sound is output).
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private boolean mPlaying;
	private boolean mLooping;
	private float mVolume = 1;

	/** Playing from play or resume until pause or stop. */
	public synchronized boolean isPlaying() { return mPlaying; }
	public synchronized void play() { mPlaying = true; }
	public synchronized void pause() { mPlaying = false; }
	public synchronized void resume() { mPlaying = true; }
	public synchronized void stop() { mPlaying = false; }
	public synchronized void setLooping(boolean pLooping) { mLooping = pLooping; }
	public synchronized void setVolume(float pVolume) { mVolume = pVolume; }
}
