// Stand-in for AndEngine's Engine: ticks about every 1/60 s on the main Looper (so Robolectric's clock drives it) and routes touches.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final long TICK_MILLISECONDS = 16;

	private final Camera mCamera;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		public void run() {
			tick();
		}
	};
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final FontManager mFontManager = new FontManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private volatile Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public MusicManager getMusicManager() { return mMusicManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public FontManager getFontManager() { return mFontManager; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, TICK_MILLISECONDS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	private void tick() {
		if (!mRunning) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		float seconds = (now - mLastTickMillis) / 1000f;
		mLastTickMillis = now;
		onUpdate(seconds);
		if (mRunning) {
			mHandler.postDelayed(mTick, TICK_MILLISECONDS);
		}
	}

	/** Safe from any thread: runs at the start of the next tick. */
	public void runOnUpdateThread(Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		synchronized (mUpdateHandlers) {
			mUpdateHandlers.add(pUpdateHandler);
		}
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		synchronized (mUpdateHandlers) {
			mUpdateHandlers.remove(pUpdateHandler);
		}
	}

	/** One tick: queued runnables, the engine's update handlers, the scene, then the camera. */
	public void onUpdate(float pSecondsElapsed) {
		List<Runnable> runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		List<IUpdateHandler> handlers;
		synchronized (mUpdateHandlers) {
			handlers = new ArrayList<IUpdateHandler>(mUpdateHandlers);
		}
		for (IUpdateHandler handler : handlers) {
			boolean registered;
			synchronized (mUpdateHandlers) {
				registered = mUpdateHandlers.contains(handler);
			}
			if (registered) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		mCamera.onUpdate(pSecondsElapsed);
	}

	/**
	 * A touch on the render view, in view pixels: scaled to the camera's size over the view's size
	 * (1:1 while the view has no size yet), then handled as onTouchEvent.
	 */
	public boolean onTouch(View pView, MotionEvent pEvent) {
		float scaleX = pView.getWidth() > 0 ? mCamera.getWidth() / pView.getWidth() : 1;
		float scaleY = pView.getHeight() > 0 ? mCamera.getHeight() / pView.getHeight() : 1;
		int action = pEvent.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			action = MotionEvent.ACTION_DOWN;
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			action = MotionEvent.ACTION_UP;
		}
		return onTouchEvent(TouchEvent.obtain(pEvent.getX() * scaleX, pEvent.getY() * scaleY, action, pEvent.getPointerId(0), pEvent));
	}

	/**
	 * pCameraEvent in camera coordinates (0..width, 0..height from the top-left). The camera's HUD
	 * gets it first; if the HUD doesn't take it, the scene gets it moved by the camera's offset.
	 */
	public boolean onTouchEvent(TouchEvent pCameraEvent) {
		HUD hud = mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(pCameraEvent)) {
			return true;
		}
		Scene scene = mScene;
		return scene != null && scene.onSceneTouchEvent(TouchEvent.obtain(pCameraEvent.getX() + mCamera.getXMin(),
				pCameraEvent.getY() + mCamera.getYMin(), pCameraEvent.getAction(), pCameraEvent.getPointerID(), pCameraEvent.getMotionEvent()));
	}
}
