// Stand-in for AndEngine's AnimatedSprite: a sprite over a tiled region that steps through tiles in time.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Keeps at most one Animation, advanced after the base update. It steps through frames in
 * milliseconds, sets the tile index, and reports start, frame changes, loop ends and the finish to
 * an optional listener. If a listener calls animate or stopAnimation, the old animation stops
 * stepping.
 */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mCurrentTileIndex;
	private Animation mAnimation;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getTileCount() { return mTileCount; }
	public int getCurrentTileIndex() { return mCurrentTileIndex; }
	public void setCurrentTileIndex(int pTileIndex) { mCurrentTileIndex = pTileIndex; }
	public boolean isAnimationRunning() { return mAnimation != null; }
	public void stopAnimation() { mAnimation = null; }

	/** Every tile in turn, looping forever. */
	public void animate(long pFrameDurationEach) {
		long[] durations = new long[mTileCount];
		Arrays.fill(durations, pFrameDurationEach);
		animate(durations, 0, mTileCount - 1, -1, null);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop, IAnimationListener pListener) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? -1 : 0, pListener);
	}

	/**
	 * One duration (ms) per tile from pFirstTileIndex to pLastTileIndex. pLoopCount 0 plays the frames
	 * once, n plays them n + 1 times, -1 forever. The listener hears of the start and of frame 0 (as a
	 * change from -1) at the animation's first update.
	 */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, int pLoopCount, IAnimationListener pListener) {
		int count = pLastTileIndex - pFirstTileIndex + 1;
		if (pFrameDurations.length != count) {
			throw new IllegalArgumentException("pFrameDurations must have " + count + " entries, not " + pFrameDurations.length);
		}
		mAnimation = new Animation(pFrameDurations, pFirstTileIndex, pLoopCount, pListener);
		mCurrentTileIndex = pFirstTileIndex;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mAnimation != null) {
			mAnimation.onUpdate(pSecondsElapsed);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}

	private class Animation {
		private final long[] mDurations;
		private final int mFirstTileIndex;
		private final int mLoopCount;
		private final IAnimationListener mListener;
		private int mRemainingLoops;
		private int mFrame = -1;
		private float mFrameElapsedMs;

		Animation(long[] pDurations, int pFirstTileIndex, int pLoopCount, IAnimationListener pListener) {
			mDurations = new long[pDurations.length];
			for (int i = 0; i < pDurations.length; i++) {
				// Durations below 1 ms are raised to 1, so each pass of the frame loop uses up
				// time and cannot spin.
				mDurations[i] = Math.max(1, pDurations[i]);
			}
			mFirstTileIndex = pFirstTileIndex;
			mLoopCount = pLoopCount;
			mRemainingLoops = pLoopCount;
			mListener = pListener;
		}

		/** Steps frame by frame, so that every frame is reported even after a long update. */
		void onUpdate(float pSecondsElapsed) {
			if (mFrame < 0) {
				if (mListener != null) {
					mListener.onAnimationStarted(AnimatedSprite.this, mLoopCount);
				}
				if (mAnimation != this || !setFrame(0)) {
					return;
				}
			}
			// For example, with durations {100, 100} and a first update of 0.25 s, 250 ms moves
			// from frame 0 to frame 1 at 100 ms and ends the loop at 200 ms. If looping, it
			// returns to frame 0 with 50 ms carried over.
			mFrameElapsedMs += pSecondsElapsed * 1000;
			while (mFrameElapsedMs >= mDurations[mFrame]) {
				mFrameElapsedMs -= mDurations[mFrame];
				if (mFrame + 1 < mDurations.length) {
					if (!setFrame(mFrame + 1)) {
						return;
					}
					continue;
				}
				boolean last = mRemainingLoops == 0;
				if (mRemainingLoops > 0) {
					mRemainingLoops--;
				}
				if (last) {
					mAnimation = null;
				}
				if (mListener != null) {
					mListener.onAnimationLoopFinished(AnimatedSprite.this, mRemainingLoops, mLoopCount);
					if (last) {
						mListener.onAnimationFinished(AnimatedSprite.this);
					}
				}
				if (last || mAnimation != this || !setFrame(0)) {
					return;
				}
			}
		}

		/** Returns false when a listener replaced or stopped this animation. */
		private boolean setFrame(int pFrame) {
			int old = mFrame;
			mFrame = pFrame;
			mCurrentTileIndex = mFirstTileIndex + pFrame;
			if (mListener != null) {
				mListener.onAnimationFrameChanged(AnimatedSprite.this, old, pFrame);
			}
			return mAnimation == this;
		}
	}
}
