// Stand-in for AndEngine's Scene: the root entity, with a background, touch areas and a touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.IShape;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final List<IShape> mTouchAreas = new ArrayList<IShape>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Background mBackground;

	public void setBackground(Background pBackground) { mBackground = pBackground; }
	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	public void registerTouchArea(IShape pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(IShape pTouchArea) { return mTouchAreas.remove(pTouchArea); }

	/**
	 * pSceneTouchEvent is in this scene's coordinates. Touch areas are asked from the last registered
	 * to the first, whatever their visibility; the first whose onAreaTouched returns true takes the
	 * touch. Otherwise the scene touch listener gets it.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		List<IShape> areas = new ArrayList<IShape>(mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			IShape area = areas.get(i);
			if (area.contains(x, y)) {
				float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
