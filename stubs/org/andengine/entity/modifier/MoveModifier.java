// Stand-in for AndEngine's MoveModifier: moves an entity linearly from (fromX, fromY) to (toX, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Sets the position from progress p as from + (to − from) × p. reset(...) reuses the modifier with
 * a new duration and new endpoints.
 */
public class MoveModifier extends EntityModifier {
	private float mFromX, mToX, mFromY, mToY;

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		super(pDuration);
		set(pFromX, pToX, pFromY, pToY);
	}

	public void reset(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		mDuration = pDuration;
		set(pFromX, pToX, pFromY, pToY);
		reset();
	}

	private void set(float pFromX, float pToX, float pFromY, float pToY) {
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		pItem.setPosition(mFromX + (mToX - mFromX) * pPercentage, mFromY + (mToY - mFromY) * pPercentage);
	}
}
