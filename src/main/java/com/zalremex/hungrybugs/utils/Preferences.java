/*
 * Wraps the app's private SharedPreferences store with typed getters and setters keyed by the
 * string constants below. The constructor opens the store and fills an in-memory map of per-key
 * defaults. Each getter uses that map only to pick the value returned when the key has never been
 * written, and each setter writes one key and commits it at once. Defaults stay in memory and are
 * never saved, so a key reads as its default until a setter stores a value.
 */
package com.zalremex.hungrybugs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class Preferences 
{
	/**
	 * Keys under which values are stored on the device; changing one of these strings leaves any
	 * value already saved under the old string unread.
	 */
	public static final String IS_MUSIC_ON 						= "is.music.on";
	public static final String IS_SOUNDS_ON 					= "is.sounds.on";
	public static final String NEED_TO_REGISTER_SCORE 			= "need.to.register.score";
	public static final String CURRENT_SCORE					= "current.user.score";
	public static final String IS_SOUNDS_DISABLED				= "is.sounds.disabled";
	public static final String INTERSTITIAL_INTENSITY			= "interstitial.intensity";
	public static final String INTERSTITIAL_SHOWED_LAST_TIME	= "interstitial.showd.last.time";
	public static final String RECLAMA_RATE_IT_APPEARS_ON_EXIT	= "reclama.rate.it.appears.on.exit";
	public static final String RECLAMA_RATE_IT_APPEARS_ON_EXIT_PERIOD =  "reclama.rate.it.appears.on.exit.period";
	public static final String RECLAMA_RATE_IT_APPEARS_ON_EXIT_TIMES	= "reclama.rate.it.appears.on.exit.times";
	public static final String RECLAMA_SHOW_FIRST_TIME			= "reclama.show.first.time";
	public static final String RECLAMA_SHOW_PERIOD_IN_TIMES		= "reclama.show.period.in.times";
	public static final String RECLAMA_SHOW_LAST_TIME			= "reclama.show.last.time";
	public static final String RECLAMA_DOES_USER_RATE_APP		= "reclama.does.user.rate.app";
	public static final String RECLAMA_DOES_USER_INSTALL_XONIX	= "reclama.does.user.show.reclama";
	public static final String ADS_PARAM						= "ads.param";
	public static final String TUTORIAL_TOTAL_GAMES_SHOW		= "tutorial.total.games.show";
	public static final String TUTORIAL_TOTAL_BUGS_SHOW			= "tutorial.total.bugs.show";
	public static final String BOX_KI_CURRENT_SELECTION			= "box.kitchen.invasion.current.selections";
	public static final String CURRENT_USER_TOTAL_SCORE			= "current.user.total.score";
	public static final String CURRENT_USER_NAME				= "current.user.name";
	public static final String CURRENT_USER_BEST_SCORE			= "current.user.best.score";
	public static final String CURRENT_USER_GAMES_PLAYED		= "current.user.games.played";
	public static final String BOX_KI_CURRENT_CAKE_PLAYING		= "box.kitchen.invasion.current.cake.playing";
	
	
	
	

	
	private Context m_context;
	private SharedPreferences m_sharedPref;
	
	/**
	 * Default per key, boxed as Boolean, Integer or String; each getter casts the boxed value, so
	 * a key's default must have the type of the getter used to read it.
	 */
	private Map<String, Object> m_defaults;
	
	public Preferences(Context context)
	{
		m_context = context;
		// The store and the defaults map are both set up here, so every getter and setter relies
		// on the constructor having finished.
		m_sharedPref = m_context.getSharedPreferences(Defs.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		CreateDefaults();		
	}

	public boolean getBoolean(String strPrefKey)
	{
		// A key missing from the defaults map falls back to false when nothing is stored for it.
		boolean bValueDefault = m_defaults.containsKey(strPrefKey)? (Boolean)m_defaults.get(strPrefKey) : false;
		return m_sharedPref.getBoolean(strPrefKey, bValueDefault);
	}
	
	public void setBoolean(String strPrefKey, boolean bValue)
	{
		m_sharedPref.edit().putBoolean(strPrefKey, bValue).commit();
	}
	
	public int getInt(String strPrefKey)
	{
		// For example, RECLAMA_SHOW_PERIOD_IN_TIMES with nothing stored yet returns 4 from the
		// map, while a key with no default and nothing stored returns 0.
		int nValueDefault = m_defaults.containsKey(strPrefKey)? (Integer)m_defaults.get(strPrefKey) : 0;
		return m_sharedPref.getInt(strPrefKey, nValueDefault);
	}
	
	public void setInt(String strPrefKey, int nValue)
	{
		// Each setter opens its own editor and commits a single key synchronously, so the value is
		// written before the call returns.
		m_sharedPref.edit().putInt(strPrefKey, nValue).commit();
	}
	
	public String getString(String strPrefKey)
	{
		// A key with no default and nothing stored reads as an empty string.
		String strValueDefault = m_defaults.containsKey(strPrefKey)? (String)m_defaults.get(strPrefKey) : "";
		return m_sharedPref.getString(strPrefKey, strValueDefault);
	}
	
	public void setString(String strPrefKey, String strValue)
	{
		m_sharedPref.edit().putString(strPrefKey, strValue).commit();
	}
	
	public float getFloat(String strPrefKey)
	{
		float fValueDefault = m_defaults.containsKey(strPrefKey)? (Float)m_defaults.get(strPrefKey) : 0;
		// A key with no default and nothing stored reads as 0.
		return m_sharedPref.getFloat(strPrefKey, fValueDefault);
	}
	
	public void setFloat(String strPrefKey, float fValue)
	{
		m_sharedPref.edit().putFloat(strPrefKey, fValue).commit();
	}
	
	
	
	/**
	 * Called only from the constructor; a key added as a constant above reads as the getter's
	 * fallback until it gets an entry here.
	 */
	private void CreateDefaults()
	{
		m_defaults = new HashMap<String, Object>();
		m_defaults.put(IS_MUSIC_ON, true);
		m_defaults.put(IS_SOUNDS_ON, true);
		m_defaults.put(NEED_TO_REGISTER_SCORE, false);
		m_defaults.put(CURRENT_SCORE, 0);
		m_defaults.put(IS_SOUNDS_DISABLED, false);
		m_defaults.put("just for test", false);
		m_defaults.put(RECLAMA_SHOW_FIRST_TIME, false);
		m_defaults.put(RECLAMA_SHOW_PERIOD_IN_TIMES, 4);
		m_defaults.put(RECLAMA_SHOW_LAST_TIME, 0);
		m_defaults.put(RECLAMA_DOES_USER_RATE_APP, false);
		m_defaults.put(RECLAMA_DOES_USER_INSTALL_XONIX, false);
		m_defaults.put(INTERSTITIAL_INTENSITY, 7);
		m_defaults.put(INTERSTITIAL_SHOWED_LAST_TIME, 0);
		m_defaults.put(RECLAMA_RATE_IT_APPEARS_ON_EXIT, true);
		m_defaults.put(RECLAMA_RATE_IT_APPEARS_ON_EXIT_PERIOD, 7);
		m_defaults.put(RECLAMA_RATE_IT_APPEARS_ON_EXIT_TIMES, 0);
		m_defaults.put(ADS_PARAM, 3);
		m_defaults.put(TUTORIAL_TOTAL_GAMES_SHOW, 3);			
		m_defaults.put(TUTORIAL_TOTAL_BUGS_SHOW, 3);			
		m_defaults.put(BOX_KI_CURRENT_SELECTION, 0);			
		m_defaults.put(CURRENT_USER_TOTAL_SCORE, 0);			
		m_defaults.put(CURRENT_USER_GAMES_PLAYED, 0);			
		m_defaults.put(BOX_KI_CURRENT_CAKE_PLAYING, 0);			
		
	}
}
