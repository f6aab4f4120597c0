// Stand-in for AndEngine's DelayModifier: does nothing for its duration, then finishes.
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
	public DelayModifier(float pDuration) {
		super(pDuration);
	}
}
