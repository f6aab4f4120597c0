// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Sums its modifiers' durations and hands the seconds one modifier leaves unused to the next in
 * the same update.
 */
public class SequenceEntityModifier extends EntityModifier {
	private final EntityModifier[] mModifiers;
	private int mIndex;

	public SequenceEntityModifier(EntityModifier... pModifiers) {
		super(0);
		mModifiers = pModifiers;
		for (EntityModifier modifier : pModifiers) {
			mDuration += modifier.getDuration();
		}
	}

	@Override
	protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		while (mIndex < mModifiers.length) {
			EntityModifier current = mModifiers[mIndex];
			used += current.onUpdate(pSecondsElapsed - used, pItem);
			if (!current.isFinished()) {
				break;
			}
			mIndex++;
		}
		return used;
	}

	@Override
	protected boolean isDone() {
		return mIndex >= mModifiers.length;
	}

	@Override
	public void reset() {
		super.reset();
		mIndex = 0;
		for (EntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
