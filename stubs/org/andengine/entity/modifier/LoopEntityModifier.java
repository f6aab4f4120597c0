// Stand-in for AndEngine's LoopEntityModifier: replays a modifier loopCount times (-1: forever).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Counts finished passes of the wrapped modifier and resets it between passes. A negative count
 * loops forever, with an infinite duration.
 */
public class LoopEntityModifier extends EntityModifier {
	private final EntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(EntityModifier pModifier) {
		this(pModifier, -1);
	}

	public LoopEntityModifier(EntityModifier pModifier, int pLoopCount) {
		super(pLoopCount < 0 ? Float.POSITIVE_INFINITY : pModifier.getDuration() * pLoopCount);
		mModifier = pModifier;
		mLoopCount = pLoopCount;
	}

	@Override
	protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		while (!isDone()) {
			float step = mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += step;
			if (!mModifier.isFinished()) {
				break;
			}
			mLoop++;
			if (!isDone()) {
				mModifier.reset();
			}
			// a zero-length pass waits for the next update instead of spinning
			if (step <= 0 || used >= pSecondsElapsed) {
				break;
			}
		}
		return used;
	}

	@Override
	protected boolean isDone() {
		return mLoopCount >= 0 && mLoop >= mLoopCount;
	}

	@Override
	public void reset() {
		super.reset();
		mLoop = 0;
		mModifier.reset();
	}
}
