/*
 * Singleton that loads the background music and sound effects from assets through AndEngine and
 * gates playback on the user's music and sound settings. Load must run after
 * ResourcesManager.prepareManager, because it takes the engine's managers and the activity from
 * there. It then reads the two on/off flags from Preferences. The Play methods check those
 * in-memory flags, while the Set...Enabled methods both persist a flag and update it. GlobalPause
 * and GlobalResume are paired through m_bIsPaused, so resume only restarts music that pause
 * actually stopped.
 */
package com.zalremex.hungrybugs.managers;

import com.zalremex.hungrybugs.MainActivity;
import com.zalremex.hungrybugs.utils.Defs;
import com.zalremex.hungrybugs.utils.Preferences;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;

public class GameMusicManager {

	private static final GameMusicManager INSTANCE = new GameMusicManager();
	
	/**
	 * Null until Load has run.
	 */
	public static Music music_sound = null;
	
	/**
	 * Each effect field holds null if its asset could not be created; the Play and Stop helpers
	 * skip null.
	 */
	public Sound sounds_borcan_dreapta = null;
	public Sound sounds_borcan_furculite = null;
	public Sound sounds_box_open = null;
	public Sound sounds_box_swipe = null;
	public Sound sounds_bug_tap_no_tort = null;
	public Sound sounds_bug_tap_with_tort = null;
	public Sound sounds_bugs_take_tort = null;
	 
	public Sound sounds_button_click = null;
	
	public Sound sounds_fly_tap_no_tort = null;
	public Sound sounds_fly_tap_with_tort = null;
	public Sound sounds_fridge_scroll = null;
	public Sound sounds_game_over_show = null;
	public Sound sounds_kaktus = null;
	public Sound sounds_paperoll = null;
	public Sound sounds_pause_hide = null;
	public Sound sounds_pause_show = null;
	public Sound sounds_score_calcul = null;
	public Sound sounds_shtora_down = null;
	public Sound sounds_shtora_up = null;
	public Sound sounds_spider_tap_no_tort = null;
	public Sound sounds_spider_tap_with_tort = null;
	public Sound sounds_tap = null;
	public Sound sounds_tap_miss = null;
	public Sound sounds_thanks_xonix = null;
	public Sound sounds_whats_up = null;
	
	/**
	 * Set after the first Load, so later calls skip reloading and keep the flags already in
	 * memory.
	 */
	private boolean m_bIsMusicLoaded = false;
	
	private MusicManager m_MusicMgr = null;
	private MainActivity m_activity = null;
	private SoundManager m_SoundMgr = null;
	
	/**
	 * True only between a GlobalPause that stopped playing music and the next GlobalResume made
	 * while music is enabled.
	 */
	private boolean m_bIsPaused = false;
	
	private boolean m_bIsMusicON = false;
	private boolean m_bIsSoundsON = false;
	
	private Preferences m_settings;
	
	
	public static GameMusicManager getInstance() {
        return INSTANCE;
    }
   
	public void Load() {
		// Engine managers and the activity are taken first because LoadMusic and LoadSounds use
		// them. The on/off settings are read only after loading.
		if(m_bIsMusicLoaded == false) {
			m_MusicMgr = ResourcesManager.getInstance().engine.getMusicManager();
			m_activity = ResourcesManager.getInstance().activity;
			m_SoundMgr = ResourcesManager.getInstance().engine.getSoundManager();
			
			m_settings = new Preferences(m_activity);
					
			LoadMusic();
			
			LoadSounds();
			
			m_bIsMusicON = m_settings.getBoolean(Preferences.IS_MUSIC_ON);
			m_bIsSoundsON = m_settings.getBoolean(Preferences.IS_SOUNDS_ON);
		}
		
		m_bIsMusicLoaded = true;
	}
		
	public void GlobalPause() {
		if(m_bIsPaused == false) {
			if(m_bIsMusicON == true) {
				// Music that is already stopped leaves the flag false, so a later GlobalResume
				// will not start it.
				if(music_sound.isPlaying() == true) {
					music_sound.pause();
					m_bIsPaused = true;
				}
			}
		}
	}
	
	public void GlobalResume() {
		if(m_bIsPaused == true) {
			if(m_bIsMusicON == true) {
				music_sound.resume();
				m_bIsPaused = false;
			}
		}
	}
	
	/**
	 * Persists the choice, then immediately starts or pauses the background track to match.
	 * music_sound must already be loaded.
	 */
	public void SetMusicEnabled(boolean bEnable) {
		if(m_settings == null) {
			m_settings = new Preferences(m_activity);
		}
		
		m_settings.setBoolean(Preferences.IS_MUSIC_ON, bEnable);
		m_bIsMusicON = bEnable;
		
		if(m_bIsMusicON) {
			if(music_sound.isPlaying() == false) {
				music_sound.play();
			}
		} else {
			if(music_sound.isPlaying() == true) {
				music_sound.pause();
			}
		}
	}
	
	public void SetSoundEnabled(boolean bEnable) {
		if(m_settings == null) {
			m_settings = new Preferences(m_activity);
		}
		
		m_settings.setBoolean(Preferences.IS_SOUNDS_ON, bEnable);
		m_bIsSoundsON = bEnable;
	}
	
	/**
	 * Reports whether the track is playing, not the stored setting. So it returns false while
	 * GlobalPause holds the music, even with music enabled.
	 */
	public boolean IsMusicEnabled() {
		return (music_sound == null ? false : music_sound.isPlaying());
	}
	
	private void LoadMusic() {
		music_sound = AddMusic("background.mp3");
		// The background track repeats until paused.
		music_sound.setLooping(true);
	}
	
	
	private void LoadSounds() {
		sounds_borcan_dreapta = AddSounds("borcan_dreapta.mp3");
		sounds_borcan_furculite = AddSounds("borcan_furculite.mp3");
		sounds_box_open = AddSounds("box_open.mp3");
		sounds_box_swipe = AddSounds("box_open.mp3");
		sounds_bug_tap_no_tort = AddSounds("bug_tap_no_tort.mp3");
		sounds_bug_tap_with_tort = AddSounds("bug_tap_with_tort.mp3");
		sounds_bugs_take_tort = AddSounds("bugs_take_tort.mp3");
		sounds_button_click = AddSounds("button_click.mp3");
		sounds_fly_tap_no_tort = AddSounds("fly_tap_no_tort.mp3");
		sounds_fly_tap_with_tort = AddSounds("fly_tap_with_tort.mp3");
		sounds_fridge_scroll = AddSounds("fridge_scroll.mp3");
		sounds_game_over_show = AddSounds("game_over_show.mp3");
		sounds_kaktus = AddSounds("kaktus.mp3");
		sounds_paperoll = AddSounds("paperoll.mp3");
		sounds_pause_hide = AddSounds("pause_hide.mp3");
		sounds_pause_show = AddSounds("pause_show.mp3");
		sounds_score_calcul = AddSounds("score_calcul.mp3");
		sounds_shtora_down = AddSounds("shtora_down.mp3");
		sounds_shtora_up = AddSounds("shtora_up.mp3");
		sounds_spider_tap_no_tort = AddSounds("spider_tap_no_tort.mp3");
		sounds_spider_tap_with_tort = AddSounds("spider_tap_with_tort.mp3");
		sounds_tap = AddSounds("tap.mp3");
		sounds_tap_miss = AddSounds("tap_miss.mp3");
		sounds_thanks_xonix = AddSounds("thanks_xonix.mp3");
		sounds_whats_up = AddSounds("whats_up.mp3");
	}
	
	/**
	 * Starts only a track that is not playing, and only when music is enabled, always at half
	 * volume.
	 */
	public void PlayMusic(Music obj, boolean bSetLooping) {
		if(obj != null) {
			if(obj.isPlaying() == false) {
				if(m_bIsMusicON == true) {
					obj.setLooping(bSetLooping);
					obj.setVolume(0.5f);
					obj.play();
				}
			}
		}
	}
	
	public void PauseMusic(Music obj) {
		if(obj != null) {
			if(obj.isPlaying() == true) {
				obj.pause();
			}
		}
	}
	
	public void ResumeMusic(Music obj, boolean bLooping) {
		if(obj != null) {
			if(obj.isPlaying() == false) {
				if(m_bIsMusicON == true) {
					obj.setLooping(bLooping);
					obj.resume();
				}
			}
		}
	}
	
	public void PlaySound(Sound obj) {
		if(obj != null) {
			if(m_bIsSoundsON == true) {
				obj.play();
			}
		}
	}
	
	/**
	 * Like PlaySound, this is skipped when sounds are off or the sound is null. The looping flag
	 * is applied before playing.
	 */
	public void PlaySoundLooping(Sound obj, boolean bLooping) {
		if(obj != null) {
			if(m_bIsSoundsON == true) {
				obj.setLooping(bLooping);
				obj.play();
			}
		}
	}
	
	/**
	 * Clears looping before pausing. It runs even when sounds are disabled, so a looping effect
	 * can still be stopped.
	 */
	public void StopSound(Sound obj) {
		if(obj != null) {
			obj.setLooping(false);
			obj.pause();
		}
	}
	
    /**
     * Returns null if the asset cannot be created. The manager and activity are fetched here when
     * they are still null, so this also works before Load has set them.
     */
    private Music AddMusic(String musicName) {
    	Music music = null;
    	
    	if(m_MusicMgr == null) {
    		m_MusicMgr = ResourcesManager.getInstance().engine.getMusicManager();
    	}
		
		if(m_activity == null) {
			m_activity = ResourcesManager.getInstance().activity;
		}
    	
    	try {
    		music = MusicFactory.createMusicFromAsset(m_MusicMgr, m_activity, Defs.MUSIC_FOLDER + musicName);
    	} catch(Exception ex) {
    		
    	}
    	
    	return music;
    }
    
    private Sound AddSounds(String soundName) {
    	Sound sound = null;
    	
    	if(m_SoundMgr == null) {
    		m_SoundMgr = ResourcesManager.getInstance().engine.getSoundManager();
    	}
		
		if(m_activity == null) {
			m_activity = ResourcesManager.getInstance().activity;
		}
		
    	try {
    		sound = SoundFactory.createSoundFromAsset(m_SoundMgr, m_activity, Defs.SOUNDS_FOLDER + soundName);
    	} catch(Exception ex) {
    		
    	}
    	
    	return sound;
    }
    
}
