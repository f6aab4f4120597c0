/*
 * Hosts the game in an AndEngine layout activity: it decides whether ads are shown, builds the
 * view tree, sets up a frame-limited engine with a smooth camera, and hands resource loading and
 * scene changes to the singleton managers. The engine callbacks run in a fixed order:
 * onCreateEngineOptions builds the shared static camera, onCreateResources passes that camera and
 * the ads manager to ResourcesManager, onCreateScene shows the splash scene, and onPopulateScene
 * polls until resources are loaded before asking SceneManager for the next scene. Lifecycle
 * callbacks pause the game scene and music, open and close analytics sessions, and end the process
 * on some scenes.
 */
package com.zalremex.hungrybugs;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalremex.hungrybugs.managers.AdsManager;
import com.zalremex.hungrybugs.managers.GAnalyticsManager;
import com.zalremex.hungrybugs.managers.GameMusicManager;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.managers.SceneManager;
import com.zalremex.hungrybugs.scenes.GameScene;
import com.zalremex.hungrybugs.scenes.MenuScene;
import com.zalremex.hungrybugs.utils.Defs;
import com.zalremex.hungrybugs.utils.Preferences;

import java.util.Calendar;
import java.util.Date;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.LayoutGameActivity;

public class MainActivity extends LayoutGameActivity {
	/**
	 * Static so that the camera built in onCreateEngineOptions can be handed to ResourcesManager
	 * later, in onCreateResources.
	 */
	private static SmoothCamera m_camera;
	/**
	 * Assigned only in the ads branch of onSetContentView; otherwise it keeps its earlier value,
	 * which is null if it was never set, and that value is what ResourcesManager receives.
	 */
	private static AdsManager m_adsManager;
	
	Preferences m_settings;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with stopSession in onStop, so each visible period of the activity is one
		// analytics session.
		GAnalyticsManager.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GAnalyticsManager.stopSession(this);
	}

	protected void onSetContentView() {
		// Must run first, because it sets Defs.ADS_EXIST, which picks the branch below.
		VerifyAdsState();

		// With ads, the layout is built in code as a full-size FrameLayout with the render surface
		// and ad views stacked in it; without ads, the base class inflates getLayoutID's layout
		// and finds the surface by getRenderSurfaceViewID.
		if (Defs.ADS_EXIST == true) {
			final FrameLayout frameLayout = new FrameLayout(this);
			FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			this.mRenderSurfaceView = new RenderSurfaceView(this);
			// The surface has to be bound to the engine as its renderer, or nothing is drawn.
			this.mRenderSurfaceView.setRenderer(this.mEngine, this);
			final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) this.createSurfaceViewLayoutParams());
			frameLayout.addView(this.mRenderSurfaceView,
					surfaceViewLayoutParams);

			m_adsManager = new AdsManager(this, AdsManager.ADS_SIMPLE);
			m_adsManager.SetGravity(Gravity.CENTER | Gravity.TOP);
			m_adsManager.SetAnotherID("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			// A banner and an interstitial are both prepared against the same frame layout, after
			// the gravity and ID above are set.
			m_adsManager.AdsCreate(frameLayout, false, AdsManager.ADS_SIMPLE);
			m_adsManager.AdsCreate(frameLayout, false, AdsManager.ADS_INTERSTITIAL);
	
			this.setContentView(frameLayout, frameLayoutLayoutParams);
		} else {
			super.onSetContentView();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to SceneManager to step to the previous scene; the method reports every
		// key as not handled by returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SceneManager.getInstance().SetPreviousScene();
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		// When the game scene is current, it is told to pause before the music is paused and
		// before the base onPause runs.
		if (SceneManager.getInstance().GetCurrentSceneID() == Defs.SCENE_GAME) {
			((GameScene) SceneManager.getInstance().GetCurrentSceneObject()).MakePauseRoutine(true);
		}
		GameMusicManager.getInstance().GlobalPause();
		super.onPause();
		
		// Pausing on scene 0 terminates the whole process
		if (SceneManager.getInstance().GetCurrentSceneID() == Defs.SCENE_SPLASH) {
			// finish, exit and killProcess are tried in turn, and any exception is swallowed so
			// onPause still returns normally.
			try {
				MainActivity.this.finish();
				System.exit(1);
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception ex) {}
		}
	}
	
	@Override
	protected synchronized void onResume() {
		super.onResume();
		// Returning to the menu after an ad was shown terminates the process
		if (SceneManager.getInstance().GetCurrentSceneID() == Defs.SCENE_MENU 
			&& ((MenuScene) SceneManager.getInstance().GetCurrentSceneObject()).m_bAdsShown) {
			try {
				MainActivity.this.finish();
				System.exit(1);
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception ex) {}
		} else {
			// Otherwise music resumes and the analytics instance is fetched again for this
			// activity.
			GameMusicManager.getInstance().GlobalResume();
			GAnalyticsManager.GetGAInstance(this);
		}
	}

	// ================================================================================================================
	// Routines
	// ================================================================================================================
	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameSurfaceView;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// LimitedFPSEngine caps engine updates at Defs.LIMIT_FPS_ENGINE per second.
		return new LimitedFPSEngine(pEngineOptions, Defs.LIMIT_FPS_ENGINE);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The last three SmoothCamera arguments are the maximum x velocity, the maximum y velocity
		// and the maximum zoom change, so smooth motion is limited to 0 horizontally and 1000
		// units per second vertically.
		m_camera = new SmoothCamera(0, 0, Defs.CAMERA_WIDTH, Defs.CAMERA_HEIGHT, 0.0f, 1000.0f, 10.0f);
		// true requests fullscreen; FillResolutionPolicy stretches the camera area over the whole
		// surface.
		EngineOptions engineOptions = new EngineOptions(true, Defs.SCREEN_ORIENTATION, 
				new FillResolutionPolicy(), m_camera);
    	
    	// The engine gets no multitouch, yet device support is still recorded in Defs for other
    	// code; the flag is only ever set to true here, never cleared.
    	engineOptions.getTouchOptions().setNeedsMultiTouch(false);
    	
    	if (MultiTouch.isSupported(this)) 
    		 Defs.DOES_MULTITOUCH_SUPORTED = true;

    	engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);

    	engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
    
    	return engineOptions;
	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// prepareManager has to come before InitResources so the manager already holds the engine,
		// camera and activity while loading.
		ResourcesManager.getInstance().prepareManager(mEngine, this, m_camera,
				getVertexBufferObjectManager(), m_adsManager);
		ResourcesManager.getInstance().InitResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		Scene splash = SceneManager.getInstance().GenerateSplashScene();
		pOnCreateSceneCallback.onCreateSceneFinished(splash);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// Poll until resources are loaded, then switch to the next scene
		mEngine.registerUpdateHandler(new TimerHandler(0.001f,
				new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (!ResourcesManager.getInstance()
								.IsResourcesLoaded()) {
							pTimerHandler.reset();
						} else {
							mEngine.unregisterUpdateHandler(pTimerHandler);
							SceneManager.getInstance().SetNextScene(null);
						}
					}
				}));

		// The splash scene finishes populating at once; the scene change comes later, from the
		// timer.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	// Ads stay off before the cut-off date or while the stored "ads.param" is 0
	private void VerifyAdsState() {
		try {
			Date date = new Date();
			
			Calendar c = Calendar.getInstance();
			// clear() zeroes every field first, so the cut-off falls at the start of that day
			// instead of taking on the current time of day.
			c.clear();
			c.set(2013, 11, 20);
			Date dateEnter = c.getTime();
			
			if (date.getTime() < dateEnter.getTime()) {
				Defs.ADS_EXIST = false; 
			} else {
				// ADS_PARAM is written by ServerCom.ParseScoreXML from the adv element in server
				// responses.
				int nParam = new Preferences(this).getInt(Preferences.ADS_PARAM);
				if (nParam == 0) {
					Defs.ADS_EXIST = false; 
				} else {
					Defs.ADS_EXIST = true; 
				}
			}
		} catch (Exception ex) {}
	}
}
