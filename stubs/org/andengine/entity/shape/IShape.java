// Stand-in for AndEngine's IShape: an entity with a size that can be touched and can collide.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;

public interface IShape extends IEntity {
	float getWidth();
	float getHeight();

	/** pX, pY in scene coordinates. */
	boolean contains(float pX, float pY);

	boolean collidesWith(IShape pOtherShape);

	/** pTouchAreaLocalX, pTouchAreaLocalY are relative to the shape's top-left corner. */
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
