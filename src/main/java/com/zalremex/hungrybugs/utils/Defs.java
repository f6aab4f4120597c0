/*
 * Compile-time settings shared across the game: scene IDs, cake IDs with their conditions, audio
 * folders, display size and orientation, and ad and analytics settings.
 */
package com.zalremex.hungrybugs.utils;

import android.view.Gravity;

import com.google.ads.AdSize;

import org.andengine.engine.options.ScreenOrientation;

public class Defs 
{
	/**
	 * A constant false, so branches guarded by it are dropped at compile time.
	 */
	public final static boolean DEBUG = false;
	
	// Scenes
	public final static int SCENE_UNKNOWN = -1;
	/**
	 * SCENE_UNKNOWN above is the value a BaseRes holds until its SetSceneID assigns one; the
	 * negative IDs sit apart from the scenes numbered 0 to 3.
	 */
	public final static int SCENE_COMMON_RES = -2;
	public final static int SCENE_SPLASH = 0;
	public final static int SCENE_MENU   = 1;
	public final static int SCENE_GAME   = 2;
	public final static int SCENE_SCORE  = 3;
	
	public final static int WORLD_KITCHEN = 1;
	
	/**
	 * Each KITCHEN_CAKE ID is paired with the _CONDITION constant right below it.
	 */
	public final static int KITCHEN_CAKE_UNKNOWN = -1;
	public final static int KITCHEN_CAKE_CRISTMAS = 0;
	public final static int KITCHEN_CAKE_CRISTMAS_CONDITION = -99;
	public final static int KITCHEN_CAKE_1 = 1;
	public final static int KITCHEN_CAKE_1_CONDITION = 0;
	public final static int KITCHEN_CAKE_2 = 2;
	public final static int KITCHEN_CAKE_2_CONDITION = 5000;
	public final static int KITCHEN_CAKE_3 = 3;
	public final static int KITCHEN_CAKE_3_CONDITION = 7000;
	public final static int KITCHEN_CAKE_4 = 4;
	public final static int KITCHEN_CAKE_4_CONDITION = 8000;
	public final static int KITCHEN_CAKE_5 = 5;
	public final static int KITCHEN_CAKE_5_CONDITION = -1;
	
	// Sounds
	public final static boolean NEED_MUSIC = true;
	public final static boolean NEED_SOUNDS = true;
	public final static String  MUSIC_FOLDER  = "mfx/";
	/**
	 * Built from MUSIC_FOLDER, giving "mfx/sounds/", so moving the music folder moves the sounds
	 * with it.
	 */
	public final static String  SOUNDS_FOLDER = MUSIC_FOLDER + "sounds/";
	
	// SplashScene
	public final static float   SPLASH_SCENE_MIN_DURATION = 0.001f;
	
	// Custom preferences file name
	public final static String SHARED_PREFERENCES_NAME = "com.apsgamesolutions.cakedefence";
	
	// Display
	public final static int CAMERA_WIDTH = 1280;
	public final static int CAMERA_HEIGHT = 800;
	
	public static final ScreenOrientation SCREEN_ORIENTATION = ScreenOrientation.LANDSCAPE_SENSOR;
	
	/**
	 * Not final, unlike most settings here, so it can change while the game runs; ADS_EXIST below
	 * is the same.
	 */
	public static boolean DOES_MULTITOUCH_SUPORTED = false;
	
	public final static boolean NEED_MULTITOUCH = false;
	
	// Engine options
	public final static int LIMIT_FPS_ENGINE = 600;
	
	// ADS
	public static boolean ADS_EXIST	= false;	
	public static final int ADS_TYPE = 0;
	public static final AdSize ADS_SIZE = AdSize.BANNER;
	/**
	 * Bit flags combined with OR: the banner sits at the top and is centred horizontally.
	 */
	public static final int ADS_GRAVITY = Gravity.TOP | Gravity.CENTER_HORIZONTAL; 
	public static final String ADS_ADMOB_ID = "YOUR_ADMOB_BANNER_ID";
	public static final String ADS_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static final String ADS_TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	// Analytics
	public final static String ANALYTICS_ID = "YOUR_ANALYTICS_ID";
	public final static boolean ANALITYCS_EXIST = true;
}
