// Stand-in for AndEngine's ScrollDetector: turns down, move, up into scroll start, scroll, scroll end.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	private final IScrollDetectorListener mListener;
	private boolean mEnabled = true;
	private boolean mScrolling;
	private int mPointerID;
	private float mLastX, mLastY;

	public ScrollDetector(IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }

	/** A down starts a scroll, each move reports the distance since the last event, an up ends it. */
	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		if (!mEnabled) {
			return false;
		}
		float x = getX(pTouchEvent), y = getY(pTouchEvent);
		float dx = x - mLastX, dy = y - mLastY;
		switch (pTouchEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScrolling = true;
			mPointerID = pTouchEvent.getPointerID();
			mLastX = x;
			mLastY = y;
			// Starts the scroll on the down itself with zero distance, and later moves and ups are
			// taken from any pointer; AndEngine's detector waits until a move passes a minimum
			// distance and follows only the pointer that began.
			mListener.onScrollStarted(this, mPointerID, 0, 0);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling) {
				return false;
			}
			mLastX = x;
			mLastY = y;
			mListener.onScroll(this, mPointerID, dx, dy);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mScrolling) {
				return false;
			}
			mScrolling = false;
			mListener.onScrollFinished(this, mPointerID, dx, dy);
			return true;
		default:
			return false;
		}
	}

	protected float getX(TouchEvent pTouchEvent) { return pTouchEvent.getX(); }
	protected float getY(TouchEvent pTouchEvent) { return pTouchEvent.getY(); }

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
