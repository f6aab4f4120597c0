// Stand-in for AndEngine's EntityModifier: a timed change applied to an entity on each update.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Counts elapsed time up to the duration. It calls onModifierStarted on the first update,
 * onSetValue with progress from 0 to 1 (for example 0.5 s of 2 s gives 0.25), and
 * onModifierFinished once done. No listener can be attached in this stub.
 */
public abstract class EntityModifier {
	protected float mDuration;
	protected float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;
	private boolean mAutoUnregisterWhenFinished = true;

	public EntityModifier(float pDuration) {
		mDuration = pDuration;
	}

	/** Returns the seconds used, so that a sequence or loop hands the rest to what follows. */
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		float used = onManagedUpdate(pSecondsElapsed, pItem);
		if (isDone()) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}

	protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
		float used = pSecondsElapsed;
		if (mSecondsElapsed + pSecondsElapsed >= mDuration) {
			used = Math.max(mDuration - mSecondsElapsed, 0);
			mSecondsElapsed = mDuration;
		} else {
			mSecondsElapsed += pSecondsElapsed;
		}
		onSetValue(pItem, mDuration <= 0 ? 1 : mSecondsElapsed / mDuration);
		return used;
	}

	protected boolean isDone() {
		return mSecondsElapsed >= mDuration;
	}

	protected void onSetValue(IEntity pItem, float pPercentage) {
	}

	protected void onModifierStarted(IEntity pItem) {
	}

	protected void onModifierFinished(IEntity pItem) {
	}

	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	public boolean isFinished() { return mFinished; }
	public float getDuration() { return mDuration; }
	public boolean isAutoUnregisterWhenFinished() { return mAutoUnregisterWhenFinished; }
	public void setAutoUnregisterWhenFinished(boolean pAuto) { mAutoUnregisterWhenFinished = pAuto; }
}
