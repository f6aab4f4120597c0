/*
 * Builds the game's main menu scene on AndEngine and runs it. CreateTheScene attaches eight shared
 * layer entities in drawing order and fills them through CreateBackground: the window view, the
 * room, the pull-down stats panel, the props, the fridge letters and a carousel of selectable
 * boxes. Each UpdateTheScene call refreshes the sound icon, the stats texts and the locked-box
 * overlays, and restarts a poster routine. In that routine a one-second timer slides an animated
 * character in from a screen edge with a sign on it. The carousel index is stored in the
 * BOX_KI_CURRENT_SELECTION preference, which the arrows, bubbles and StartGame all read.
 */
package com.zalremex.hungrybugs.scenes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Toast;

import com.zalremex.hungrybugs.managers.GAnalyticsManager;
import com.zalremex.hungrybugs.managers.GameMusicManager;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.managers.SceneManager;
import com.zalremex.hungrybugs.resources.CommonRes;
import com.zalremex.hungrybugs.resources.MenuResources;
import com.zalremex.hungrybugs.utils.BaseScene;
import com.zalremex.hungrybugs.utils.Defs;
import com.zalremex.hungrybugs.utils.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Registers itself as the scene touch listener, but onSceneTouchEvent always returns false. All
 * interaction therefore goes through the touch areas registered on single sprites.
 */
public class MenuScene extends BaseScene implements IOnSceneTouchListener
{
	/**
	 * Codes passed to SceneManager.SetNextScene to say which menu action chose the next scene. In
	 * this class the fridge release passes SCORE_PRESSED and StartGame passes GAME_PRESSED.
	 */
	public static final int GAME_PRESSED = 	1;
	public static final int CREDITS_PRESSED = 2;
	public static final int SCORE_PRESSED = 3;
	public static final int EXIT_PRESSED = 	4;
	
	/**
	 * m_resources holds this scene's assets and m_resourcesCommon holds the shared ones. Both are
	 * fetched at the start of CreateTheScene, and every Create method dereferences them, so they
	 * must be set before CreateBackground runs.
	 */
	MenuResources m_resources;
	CommonRes m_resourcesCommon;
	
	/**
	 * These layers are static, so every MenuScene instance reuses the same eight Entity objects.
	 * CreateTheScene attaches them in a fixed order, and children draw in attach order. The window
	 * view is therefore at the back and the box carousel at the front.
	 */
	static Entity LAYER_FEREASTRA = new Entity();
	static Entity LAYER_BACKGROUND = new Entity();
	static Entity LAYER_SHTORKA = new Entity();
	static Entity LAYER_CRISTMASS1 = new Entity();
	static Entity LAYER_CRISTMASS2 = new Entity();
	static Entity LAYER_OBIECTE = new Entity();
	static Entity LAYER_MAGNETII = new Entity();
	static Entity LAYER_BOX = new Entity();
	/**
	 * Created in CreateArrowsAndBubbles and nested inside LAYER_BOX, so the bubble row can be
	 * centred by moving this one entity.
	 */
	private Entity LAYER_BUBBLES;
	
	/**
	 * Rebuilt on every cactus press, because each press registers a fresh pulse sequence.
	 */
	SequenceEntityModifier kaktus_modifier;
	/**
	 * The poster character. StartReclamaRoutine recreates it, StopReclamaRoutine detaches it and
	 * sets it to null, and the six sign sprites are attached as its children.
	 */
	AnimatedSprite tarakanReclama;
	
	private Sprite fb;
	
	/**
	 * Sound toggle sprite. It is attached straight to the scene, not to a layer, so it draws above
	 * all eight layers.
	 */
	AnimatedSprite sounds;
	
	Sprite shtorka;
	/**
	 * The most recent panel slide modifiers. Before a new slide starts, each direction checks that
	 * the opposite modifier is null or finished.
	 */
	MoveModifier shtorka_move_down, shtorka_move_up;
	
	AnimatedSprite paperoll;
	
	Sprite kaktus;
	
	AnimatedSprite fridge;
	
	AnimatedSprite banca_cu_furculitze;
	
	AnimatedSprite banka;
	
	AnimatedSprite brad;
	
	private Sprite m_BoxAarrowLeft;
	private Sprite m_BoxAarrowRight;
	
	/**
	 * Both lists share the same indexes, which match the BOX_KI_CURRENT_SELECTION preference.
	 * EnableCurrentBox depends on them having equal length.
	 */
	private List<TheBox> m_lstBoxes;
	private List<Sprite> m_lstBubbles;
	
	/**
	 * Stats text pairs attached to the panel. Only the best score shows while the panel is up;
	 * only the three totals show while it is down.
	 */
	Text m_txtBestScoreTitle;
	Text m_txtBestScoreText;
	
	Text m_txtTotalScoreTitle;
	Text m_txtTotalScoreText;
	
	Text m_txtTotalGamesPlayedTitle;
	Text m_txtTotalGamesPlayedText;
	
	Text m_txtTotalMediumPerGameTitle;
	Text m_txtTotalMediumPerGameText;
	
	/**
	 * mTouchShtoraY is the raw MotionEvent Y at touch-down. The offset is the current Y minus that
	 * value and drives the open and close thresholds of ±25.
	 */
	private float mTouchShtoraY = 0;
	private float mTouchOffsetShtoraY = 0;
	
	/**
	 * bStorkaIsUp tracks where the panel rests. bStorkaMoving blocks a second slide from starting
	 * while one is running.
	 */
	boolean bStorkaIsUp = true;
	boolean bStorkaMoving = false;
	
	boolean bFridgeTouched;
	
	public boolean m_bAdsShown = false;
	
	/**
	 * Set to 2 on each touch-down on a letter or the fridge and decreased by each letter move. The
	 * fridge only opens the score scene on release while it is still above 0.
	 */
	private int m_nLettersMoveCounter = 2;
	
	Sprite sprReclamaXonix1, sprReclamaXonix2, sprReclamaXonix3;
	Sprite sprReclamaRate;
	Sprite sprReclamaWhatsUp;
	Sprite sprReclamaCredits;
	Sprite sprCreditsWnd;
	
	/**
	 * Poster kinds. m_nCurrentType selects which sign is shown and what a tap on the poster does.
	 */
	private final static int RECLAMA_TYPE_UNKNOWN = -1;
	private final static int RECLAMA_TYPE_RATE_IT = 0;
	private final static int RECLAMA_TYPE_XONIX = 1;
	private final static int RECLAMA_TYPE_WHATS_UP = 2;
	private final static int RECLAMA_TYPE_CREDITS = 3;
	
	private int m_nCurrentType = RECLAMA_TYPE_UNKNOWN;
	
	/**
	 * m_timer drives the poster decision every second. m_timerGriliande cycles the garland colours
	 * during the holiday window.
	 */
	TimerHandler m_timer, m_timerGriliande;
	
	/**
	 * m_bNeedShowReclama chooses between the sales posters and the other characters.
	 * m_bIsTaraknWorking stays true for the whole time a poster cycle is running.
	 */
	boolean m_bNeedShowReclama = false;
	boolean m_bDoesUserRateIt = false;
	boolean m_bDoesUserDwnXonix = false;
	boolean m_bIsTaraknWorking = false;
	boolean m_bIsTaracanRight = false;
	
	/**
	 * True once the first poster of this routine has been queued, so later ones wait 15 s instead
	 * of 4 s.
	 */
	boolean m_bShowedOnceThisSession = false;
	
	/**
	 * Builds the whole scene once. It attaches the layers, fills them, starts the menu music and
	 * spends one unit of the tutorial counter.
	 */
	@Override
	public void CreateTheScene() 
	{
		InitTrace("MENU_SCENE");
		
		// Must come before CreateBackground, because every layer builder reads from these resource
		// holders.
		m_resources = (MenuResources) m_ResourcesManager.GetResources(GetSceneID());
		m_resourcesCommon = (CommonRes) m_ResourcesManager.GetResources(Defs.SCENE_COMMON_RES);
		m_lstBoxes = new ArrayList<TheBox>();
		
		// Attach order is the drawing order, from back to front. CreateBoxLayer and
		// CreateMagnetsLayer fill the last two layers, so they land on top.
		attachChild(LAYER_FEREASTRA);
		attachChild(LAYER_BACKGROUND);
		attachChild(LAYER_CRISTMASS1);
		attachChild(LAYER_SHTORKA);
		attachChild(LAYER_OBIECTE);
		attachChild(LAYER_CRISTMASS2);
		attachChild(LAYER_MAGNETII);
		attachChild(LAYER_BOX);
		
		CreateBackground();
		
		// play menu music again, if need
		GameMusicManager.getInstance().PlayMusic(GameMusicManager.music_sound, true);
		
		// Decreases the tutorial counter by one and clamps it at 0. A stored 3 becomes 2; a stored
		// 0 becomes -1, which is reset to 0.
		int i = m_settings.getInt(Preferences.TUTORIAL_TOTAL_GAMES_SHOW);
		i--;
		if (i < 0)
		{
			i = 0;
		}
		m_settings.setInt(Preferences.TUTORIAL_TOTAL_GAMES_SHOW, i);
		
		// set touch listener
		setOnSceneTouchListener(this);
	}

	/**
	 * Posts the teardown to the engine update thread, where the poster timer and modifiers also
	 * run. Detaching sprites there avoids changing the scene graph in the middle of a frame. Any
	 * exception is ignored.
	 */
	@Override
	public void ResetTheScene() 
	{
		m_engine.runOnUpdateThread(new Runnable() 
		{	
			@Override
			public void run()
			{
				try
				{
					StopReclamaRoutine();
				}
				catch (Exception ex)
				{
					
				}
			}
		});
	}

	@Override
	public void UpdateTheScene() 
	{
		try
		{
			// Clearing this allows one interstitial on the next back press after each update.
			m_bAdsShown = false;
			RefreshSoundsIcon();
			
			// Every call builds a new poster sprite, credits window and 1 s timer;
			// StopReclamaRoutine removes all three.
			StartReclamaRoutine();
			
			// The texts exist only after CreateShtorkaLayer has run, so this check skips the
			// refresh if they were never built.
			if (m_txtBestScoreText != null)
			{
				UpdateHighScore();
			}
			
			// Unlocks or updates the score-gated boxes, because the total score may have grown
			// since the last visit.
			RefreshLockedCakesIfNeed();
		}
		catch (Exception ex)
		{
			
		}
		
		try
		{
			// Centres the best-score pair as one row with a 25 px gap. With a title 150 wide, a
			// value 90 wide and a panel 800 wide, the row is 265 wide and the title starts at x =
			// 400 − 132.5 = 267.5.
			float tmpScoreWidth = m_txtBestScoreTitle.getWidth()+25+m_txtBestScoreText.getWidth();
			m_txtBestScoreTitle.setPosition(shtorka.getWidth()/2-tmpScoreWidth/2, shtorka.getHeight()-m_txtBestScoreTitle.getHeight()-80);
			m_txtBestScoreText.setPosition(shtorka.getWidth()/2-tmpScoreWidth/2+25+m_txtBestScoreTitle.getWidth(), shtorka.getHeight()-m_txtBestScoreTitle.getHeight()-85);
			
			// Each total text is centred alone on the panel. They stack at the fixed heights
			// 30/60, 115/145 and 200/230, which show once the panel slides down.
			m_txtTotalScoreTitle.setPosition(shtorka.getWidth()/2-m_txtTotalScoreTitle.getWidth()/2, 30);
			m_txtTotalScoreText.setPosition(shtorka.getWidth()/2-m_txtTotalScoreText.getWidth()/2, 60);
			
			m_txtTotalGamesPlayedTitle.setPosition(shtorka.getWidth()/2-m_txtTotalGamesPlayedTitle.getWidth()/2, 115);
			m_txtTotalGamesPlayedText.setPosition(shtorka.getWidth()/2-m_txtTotalGamesPlayedText.getWidth()/2, 145);
			
			m_txtTotalMediumPerGameTitle.setPosition(shtorka.getWidth()/2-m_txtTotalMediumPerGameTitle.getWidth()/2, 200);
			m_txtTotalMediumPerGameText.setPosition(shtorka.getWidth()/2-m_txtTotalMediumPerGameText.getWidth()/2, 230);
		}
		catch (Exception ex)
		{
			
		}
	}

	/**
	 * Returns false when it consumed the press by closing the credits window, showing the rate
	 * dialog or showing an interstitial. It returns true only when none of these applied or an
	 * exception was caught.
	 */
	@Override
	public boolean OnBackPressed() 
	{
		try
		{
			// if credits window is visible, close it and return
			if (sprCreditsWnd != null && sprCreditsWnd.isVisible())
			{
				sprCreditsWnd.setVisible(false);
				return false;
			}
			
			// logic with "rate it" dialog on back button click
			if (!m_settings.getBoolean(Preferences.RECLAMA_DOES_USER_RATE_APP) &&
					m_settings.getBoolean(Preferences.RECLAMA_RATE_IT_APPEARS_ON_EXIT))
			{
				// Counts back presses between rate prompts. With a period of 3, the first three
				// presses raise the count to 1, 2 and 3, and the fourth sees 3 >= 3, shows the
				// dialog and resets to 0. A period of 0 prompts on every press.
				int nPeriod = m_settings.getInt(Preferences.RECLAMA_RATE_IT_APPEARS_ON_EXIT_PERIOD);
				int nTimes = m_settings.getInt(Preferences.RECLAMA_RATE_IT_APPEARS_ON_EXIT_TIMES);
				if (nTimes >= nPeriod)
				{
					nTimes = 0;
					
					// show rate dialog if need
					ShowRateItDialog(false);
					GAnalyticsManager.LogButtonClick("Rate it on exit");
					
					m_settings.setInt(Preferences.RECLAMA_RATE_IT_APPEARS_ON_EXIT_TIMES, nTimes);
					return false;
				}
				else
				{
					nTimes++;
					m_settings.setInt(Preferences.RECLAMA_RATE_IT_APPEARS_ON_EXIT_TIMES, nTimes);
				}
			}
			
			// try to show interstitial add
			if (m_ads != null && !m_bAdsShown)
			{
				// The flag is set before showing, so the next back press skips the ad and falls
				// through to return true.
				m_bAdsShown = true;
				m_ads.ShowInterstitial();
				return false;
			}
		}
		catch (Exception ex)
		{
			
		}
		
		// Reached only when nothing above consumed the press.
		return true;
	}

	@Override
	public int GetSceneID() 
	{
		return Defs.SCENE_MENU;
	}
	
	/**
	 * Shows the rating dialog. The argument only picks the message: a thank-you when the poster's
	 * rate sign was tapped, a question when prompted on exit. The Rate button stores the rated
	 * flag and opens the store page.
	 */
	private void ShowRateItDialog(final boolean bDoesPressOnRateIt)
	{
		try 
		{
			String strMessage;
			if (bDoesPressOnRateIt)
			{
				strMessage = "Thank you for your rating. Your opinion is important for us.";
			}
			else
			{
				strMessage = "Would you like to rate this app?";
			}
			
			// 1. Instantiate an AlertDialog.Builder with its constructor
			AlertDialog.Builder builder = new AlertDialog.Builder(ResourcesManager.getInstance().activity);
			// Cancelable, so back or an outside tap closes the dialog without logging either
			// button.
			builder.setCancelable(true);
			
			// set title
			builder.setTitle("Rate it!");
			
			// set message
			builder.setMessage(strMessage);
			
			// 2. set the buttons
			builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					try
					{
						// remember in settings that the user rated the app
						m_settings.setBoolean(Preferences.RECLAMA_DOES_USER_RATE_APP, true);
						
						// Builds a market URI from this app's own package name. The rated flag
						// above is stored even if no store activity exists.
						final Uri uri = Uri.parse("market://details?id=" + ResourcesManager.getInstance().activity.getApplicationContext().getPackageName());
						final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
						// The intent starts only if at least one activity resolves it, so a device
						// without a store app just closes the dialog.
						if (ResourcesManager.getInstance().activity.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
						{
							ResourcesManager.getInstance().activity.startActivity(rateAppIntent);
						}
						
						GAnalyticsManager.LogButtonClick("Rate it: clicked OK");
						dialog.dismiss();
					}
					catch (Exception ex)
					{
					}
				}
			});
			
			// Cancel only logs and dismisses. The rated flag stays false, so the exit prompt and
			// the rate poster can return.
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{
			   @Override
			   public void onClick(DialogInterface dialog, int id) 
			   {
				   GAnalyticsManager.LogButtonClick("Rate it: clicked Cancel");
				   dialog.dismiss();
			   }
			});
			
			//3. Get the AlertDialog from create() 
			AlertDialog alert = builder.create();
			
			// 4. show it!
			alert.show();
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Runs the layer builders in dependency order: CreateMagnetsLayer uses the fridge built in
	 * CreateObjectsLayer, and CreateBoxLayer fills the lists that later methods index. One try
	 * wraps them all, so an exception in any step skips every later step.
	 */
	private void CreateBackground()
	{
		try
		{
			CreateFereastraLayer();
			CreateBackgroungLayer();
			CreateShtorkaLayer();
			CreateCristmassLayer1();
			CreateCristmassLayer2();
			CreateObjectsLayer();
			CreateMagnetsLayer();
			CreateBoxLayer();
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Copies the stored stats into the panel texts. The average uses integer division: a total of
	 * 1000 over 3 games shows 333.
	 */
	private void UpdateHighScore()
	{
		try
		{
			String strCurrScore = String.valueOf(m_settings.getInt(Preferences.CURRENT_USER_BEST_SCORE));
			m_txtBestScoreText.setText(strCurrScore);
			
			String strTotalScore = String.valueOf(m_settings.getInt(Preferences.CURRENT_USER_TOTAL_SCORE));
			m_txtTotalScoreText.setText(strTotalScore);
			
			int iGamesPlayed = m_settings.getInt(Preferences.CURRENT_USER_GAMES_PLAYED);
			String strTotalPlayed = String.valueOf(iGamesPlayed);
			m_txtTotalGamesPlayedText.setText(strTotalPlayed);
			
			int iAvg = 0;
			// Avoids division by zero; with no games played the average shows 0.
			if (iGamesPlayed > 0)
			{
				iAvg = m_settings.getInt(Preferences.CURRENT_USER_TOTAL_SCORE)/iGamesPlayed;
			}
			String strAvgScore = String.valueOf(iAvg);
			m_txtTotalMediumPerGameText.setText(strAvgScore);
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Builds the sound toggle and slides it into view. A touch-down flips the music and sound
	 * state and plays the matching icon animation.
	 */
	private void SoundsOnOff() 
	{
		try
		{
			// Starts 200 px above the screen; the modifier at the end of this method drops it to y
			// 0.
			sounds = new AnimatedSprite(1100, -200, m_resources.imgSoundsOnOff, m_vbom) 
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
				{
					if(pSceneTouchEvent.isActionDown())	
					{
						try
						{
							// Reads the current state before toggling, so bEnabled describes the
							// state being left and !bEnabled the one being entered.
							boolean bEnabled = m_settings.getBoolean(Preferences.IS_MUSIC_ON);
							if (bEnabled == false)
							{
								// When switching on, plays the frames 10 to 12 once, then loops
								// frames 0 to 3 at 200 ms each as the 'on' idle icon.
								long[] frameduration = new long[] {100, 100, 100};
								sounds.animate(frameduration, 10, 12, false, new IAnimationListener()
								{
									@Override
									public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
									{
										long[] frameduration = new long[] {200, 200, 200, 200};
										sounds.animate(frameduration, 0, 3, true);
									}
									
									@Override
									public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex){}
									
									@Override
									public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){}
									
									@Override
									public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount){}
								});
								
								GAnalyticsManager.LogButtonClick("Menu: sounds on");
							}
							else
							{
								// When switching off, plays frames 4 to 9 once and pins the icon
								// on frame 9, the same end state RefreshSoundsIcon shows.
								long[] frameduration = new long[] {100, 100, 100, 100, 100, 100};
								sounds.animate(frameduration, 4, 9, false);
								sounds.setCurrentTileIndex(9);
								
								GAnalyticsManager.LogButtonClick("Menu: sounds off");
							}
							
							// enable/disable music
							m_music.SetMusicEnabled(!bEnabled);
							
							// enable/disable sound
							m_music.SetSoundEnabled(!bEnabled);
						}
						catch (Exception ex)
						{
						}
					}
					
					return true;
				}
			};
			
			attachChild(sounds);
			registerTouchArea(sounds);
			
			RefreshSoundsIcon();
			
			// Waits 3 s, then moves the icon from y −200 to y 0 in 0.1 s.
			sounds.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(3), new MoveModifier(0.1f, 1100, 1100, -200, 0)));
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Makes the icon match the IS_MUSIC_ON preference: frames 4 to 9 ending on frame 9 when off, a
	 * looping 0 to 3 when on. It needs sounds to exist, so before SoundsOnOff has run the call
	 * throws and the catch ignores it.
	 */
	private void RefreshSoundsIcon()
	{
		try
		{
			boolean bSet = m_settings.getBoolean(Preferences.IS_MUSIC_ON);
			if (bSet == false)
			{
				long[] frameduration = new long[] {100, 100, 100, 100, 100, 100};
				sounds.animate(frameduration, 4, 9, false, new AnimatedSprite.IAnimationListener()
				{
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
					{
						sounds.setCurrentTileIndex(9);
					}
					
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex){}
					
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){}
					
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount){}
				});
			}
			else
			{
				long[] frameduration = new long[] {200, 200, 200, 200};
				sounds.animate(frameduration, 0, 3, true);
			}
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Places eleven draggable letter magnets on the fridge door in LAYER_MAGNETII, which draws
	 * above the fridge. Each letter sends every touch to MakeLetterMove and consumes it.
	 */
	private void AttachLetters()
	{
		Sprite sprL = new Sprite(848, 271, m_resources.imgL, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprL);
		registerTouchArea(sprL);
		
		Sprite sprE = new Sprite(872, 264, m_resources.imgE, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprE);
		registerTouchArea(sprE);
		
		Sprite sprA = new Sprite(892, 277, m_resources.imgA, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprA);
		registerTouchArea(sprA);
		
		Sprite sprD = new Sprite(923, 269, m_resources.imgD, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprD);
		registerTouchArea(sprD);
		
		Sprite sprE2 = new Sprite(953, 278, m_resources.imgE2, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprE2);
		registerTouchArea(sprE2);
		
		Sprite sprR = new Sprite(977, 268, m_resources.imgR, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprR);
		registerTouchArea(sprR);
		
		Sprite sprB = new Sprite(998, 278, m_resources.imgB, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprB);
		registerTouchArea(sprB);
		
		Sprite sprO = new Sprite(1030, 270, m_resources.imgO, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprO);
		registerTouchArea(sprO);
		
		Sprite sprA2 = new Sprite(1060, 276, m_resources.imgA2, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprA2);
		registerTouchArea(sprA2);
		
		Sprite sprR2 = new Sprite(1080, 263, m_resources.imgR2, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
				MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprR2);
		registerTouchArea(sprR2);
		
		Sprite sprD2 = new Sprite(1112, 274, m_resources.imgD2, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	MakeLetterMove(pTouchEvent, this);
            	return true;
            };
		};
		LAYER_MAGNETII.attachChild(sprD2);
		registerTouchArea(sprD2);
	}
	
	/**
	 * On touch-down, vibrates and arms the fridge-click counter. On each move, centres the letter
	 * under the finger inside a fixed box on the fridge door and spends one count.
	 */
	private void MakeLetterMove(TouchEvent pTouchEvent, final Sprite spr)
	{
		// if were action DOWN
		if (pTouchEvent.isActionDown())
		{
			try
			{
				// 20 ms buzz. A missing vibrator service or any other failure is ignored, so
				// dragging still works.
				Vibrator v = (Vibrator) ResourcesManager.getInstance().activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
				v.vibrate(20);
			}
			catch (Exception ex)
			{
				
			}
			
			// Re-arms the counter. If the finger is then released on the fridge without moving,
			// that release counts as a click.
			m_nLettersMoveCounter = 2;
		}
		else if (pTouchEvent.isActionMove())
		{
			// Centres the sprite on the touch point and clamps it to x 825 to 1150 and y 200 to
			// 450. A touch at (1200, 300) on a 20×30 letter gives (1190, 285), which clamps to
			// (1150, 285).
			float MoveX = pTouchEvent.getX()-spr.getWidth()/2;
			float MoveY = pTouchEvent.getY()-spr.getHeight()/2;
			
			if (MoveX < 825)
			{
				MoveX = 825;
			}
			
			if (MoveX > 1150)
			{
				MoveX = 1150;
			}
			
			if (MoveY < 200)
			{
				MoveY = 200;
			}
			
			if (MoveY > 450)
			{
				MoveY = 450;
			}
			
			spr.setPosition(MoveX, MoveY);
			
			// After two move events the counter reaches 0, so releasing over the fridge at the end
			// of a drag does not open the score scene.
			m_nLettersMoveCounter--;
		}
	}
	
	/**
	 * Tears down everything StartReclamaRoutine built and clears the scheduling flags, so the next
	 * start decides from scratch.
	 */
	private void StopReclamaRoutine() 
	{
		try
		{
			// The touch area is unregistered before the sprite is detached, so no touch can reach
			// the sprite once it leaves the scene. Detaching its children drops the six sign
			// sprites with it.
			unregisterTouchArea(tarakanReclama);
			tarakanReclama.detachChildren();
			detachChild(tarakanReclama);
			tarakanReclama = null;
			unregisterTouchArea(sprCreditsWnd);
			detachChild(sprCreditsWnd);
			
			// Back to the unknown kind, so a poster tap has no action until a new cycle sets a
			// kind.
			m_nCurrentType = RECLAMA_TYPE_UNKNOWN;
			
			// Stops the one-second decision callback. Modifiers already queued on the old poster
			// leave with it.
			unregisterUpdateHandler(m_timer);
			m_timer = null;
			
			m_bNeedShowReclama = false;
			m_bDoesUserRateIt = false;
			m_bDoesUserDwnXonix = false;
			m_bShowedOnceThisSession = false;
			m_bIsTaraknWorking = false;
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Builds the poster sprite, its six signs and the credits window, and decides whether sales
	 * posters are due this time. It then starts a one-second timer that keeps queuing poster
	 * cycles.
	 */
	private void StartReclamaRoutine()
	{
		try
		{
			// create begin position
			tarakanReclama = new AnimatedSprite(-300, 500, m_resourcesCommon.imgTarakanPoster, m_vbom) 
			{
				// Acts only on release. What it does depends on the kind chosen for the current
				// cycle, and the handler returns false while the poster is hidden.
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
				{
					if (pSceneTouchEvent.isActionUp())
					{
						switch (m_nCurrentType)
						{
							case RECLAMA_TYPE_RATE_IT:
								try
								{
									// A hidden poster returns false, so a touch on its empty area
									// can reach other touch areas.
									if (tarakanReclama.isVisible())
									{
										// Android dialogs must be built on the UI thread, while
										// this handler runs on the engine's thread.
										ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() 
										{
											@Override
											public void run()
											{
												ShowRateItDialog(true);
												GAnalyticsManager.LogButtonClick("tarakanReclama: Rate it!");
											}
										});
										
										tarakanReclama.setVisible(false);
									}
									else
									{
										return false;
									}
								}
								catch (Exception ex)
								{
									
								}
								break;
								
							case RECLAMA_TYPE_XONIX:
								try
								{
									if (tarakanReclama.isVisible())
									{
										GAnalyticsManager.LogButtonClick("Xonix pressed");
										m_music.PlaySound(m_music.sounds_thanks_xonix);
										
										// Opens the store page for a fixed package, but only if
										// some activity handles the intent.
										final Uri uri = Uri.parse("market://details?id=kidsxonix.game.sp");
										final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
										if (ResourcesManager.getInstance().activity.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
										{
											ResourcesManager.getInstance().activity.startActivity(rateAppIntent);
										}
										
										// Recorded so the next routine's kind choice drops this
										// sign.
										m_settings.setBoolean(Preferences.RECLAMA_DOES_USER_INSTALL_XONIX, true);
										tarakanReclama.setVisible(false);
									}
									else
									{
										return false;
									}
								}
								catch (Exception ex)
								{
									
								}
								break;
								
							case RECLAMA_TYPE_WHATS_UP:
								try
								{
									if (tarakanReclama.isVisible())
									{
										m_music.PlaySound(m_music.sounds_whats_up);
										tarakanReclama.setVisible(false);
										GAnalyticsManager.LogButtonClick("tarakanReclama: Whats Up");
									}
									else
									{
										return false;
									}
								}
								catch (Exception ex)
								{
									
								}
								break;
								
							// Opens the credits window. This is the one kind whose hidden poster
							// does not return false.
							case RECLAMA_TYPE_CREDITS:
								try
								{
									if (tarakanReclama.isVisible())
									{
										sprCreditsWnd.setVisible(true);
										tarakanReclama.setVisible(false);
									}
								}
								catch (Exception ex)
								{
									
								}
								break;
						}
					}
					
					// Consumes the touch whenever no branch above returned false.
					return true;
				}
			};
			// The touch area is registered and the sprite attached directly to the scene, so the
			// poster draws above every layer.
			registerTouchArea(tarakanReclama);
			
			attachChild(tarakanReclama);
			
			// create credits window in the center of the screen
			sprCreditsWnd = new Sprite(0, 0, m_resources.imgCreditsWnd, m_vbom) 
			{
				// Any touch on the window hides it. The false return lets the touch reach other
				// areas as well.
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
				{
					sprCreditsWnd.setVisible(false);
					return false;
				}
			};
			// Centres the window on the point (640, 400).
			sprCreditsWnd.setPosition(640-sprCreditsWnd.getWidth()/2, 400-sprCreditsWnd.getHeight()/2);
			registerTouchArea(sprCreditsWnd);
			attachChild(sprCreditsWnd);
			// Kept hidden until the credits sign is tapped or OnBackPressed runs.
			sprCreditsWnd.setVisible(false);
			
			// create reclama sprites for animation
			sprReclamaXonix1 	= new Sprite(0, 0, m_resources.imgReclamaXonix1, m_vbom);
			sprReclamaXonix2 	= new Sprite(0, 0, m_resources.imgReclamaXonix2, m_vbom);
			sprReclamaXonix3 	= new Sprite(0, 0, m_resources.imgReclamaXonix3, m_vbom);
			sprReclamaRate 		= new Sprite(0, 0, m_resources.imgReclamaRate, m_vbom);
			sprReclamaWhatsUp 	= new Sprite(0, 0, m_resources.imgReclamaWhatsUp, m_vbom);
			sprReclamaCredits 	= new Sprite(0, 0, m_resources.imgReclamaCredits, m_vbom);
			
			// All six signs start hidden. During a cycle, onAnimationFrameChanged shows exactly
			// one of them from frame 5 on.
			sprReclamaXonix1.setVisible(false);
			sprReclamaXonix2.setVisible(false);
			sprReclamaXonix3.setVisible(false);
			sprReclamaRate.setVisible(false);
			sprReclamaWhatsUp.setVisible(false);
			sprReclamaCredits.setVisible(false);
			
			// As children, the signs move with the poster, and their positions and rotations are
			// relative to it.
			tarakanReclama.attachChild(sprReclamaXonix1);
			tarakanReclama.attachChild(sprReclamaXonix2);
			tarakanReclama.attachChild(sprReclamaXonix3);
			tarakanReclama.attachChild(sprReclamaRate);
			tarakanReclama.attachChild(sprReclamaWhatsUp);
			tarakanReclama.attachChild(sprReclamaCredits);
			
			// verify if have internet connection, and if not then do not show reclama
			if (!IsNetworkConnect())
			{
				// With no connection, only the non-sales characters appear.
				m_bNeedShowReclama = false;
			}
			else
			{
				// Refreshes the install preference from the package manager before it is read
				// below.
				VerifyIfXonixExist();
				
				boolean bFirstTime = m_settings.getBoolean(Preferences.RECLAMA_SHOW_FIRST_TIME);
				int nIntensisty = m_settings.getInt(Preferences.RECLAMA_SHOW_PERIOD_IN_TIMES);
				int nLastTime = m_settings.getInt(Preferences.RECLAMA_SHOW_LAST_TIME);
				
				// First-time rule: if the show counter is already above 0 and the first-time flag
				// is unset, the posters are due now and the flag is set so this branch runs only
				// once.
				if (nLastTime > 0 && !bFirstTime)
				{
					m_bNeedShowReclama = true;
					m_settings.setBoolean(Preferences.RECLAMA_SHOW_FIRST_TIME, true);
					m_settings.setInt(Preferences.RECLAMA_SHOW_LAST_TIME, 0);
				}
				else if (nLastTime >= nIntensisty)
				{
					m_bNeedShowReclama = true;
					m_settings.setInt(Preferences.RECLAMA_SHOW_LAST_TIME, 0);
				}
				else
				{
					// Otherwise it counts starts. With a period of 3, the stored count goes
					// 0→1→2→3, and the start that finds 3 shows the posters and resets the count
					// to 0.
					m_settings.setInt(Preferences.RECLAMA_SHOW_LAST_TIME, nLastTime+1);
					m_bNeedShowReclama = false;
				}
				
				// not show reclama if user does rate it and user downloaded Xonix already
				m_bDoesUserRateIt = m_settings.getBoolean(Preferences.RECLAMA_DOES_USER_RATE_APP);
				m_bDoesUserDwnXonix = m_settings.getBoolean(Preferences.RECLAMA_DOES_USER_INSTALL_XONIX);
				// If the user has both rated the app and installed the other package, the sales
				// posters are never due.
				if (m_bDoesUserRateIt && m_bDoesUserDwnXonix)
				{
					m_bNeedShowReclama = false;
				}
				
				m_bShowedOnceThisSession = false;
			}
			
			// decide once per second whether to show reclama (or other characters)
			m_timer = new TimerHandler(1, true, new ITimerCallback()
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler)
				{
					MakeReclamaDecision();
				}
			});
			// Registered as an update handler, so the callback runs on the engine's update thread
			// once per second.
			registerUpdateHandler(m_timer);
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Called every second. It queues a new poster cycle only when none is running;
	 * m_bIsTaraknWorking is set inside that cycle and cleared when the character walks back out.
	 */
	private void MakeReclamaDecision()
	{
		try
		{
			// if there is no Taracan working
			if (!m_bIsTaraknWorking)
			{
				// Sales posters wait 4 s for the first appearance in a routine and 15 s after
				// that, and stay for 5000 ms.
				if (m_bNeedShowReclama)
				{
					// show the first time
					if (!m_bShowedOnceThisSession)
					{
						m_bShowedOnceThisSession = true;
						ShowTaracanReclama(4000, RECLAMA_TYPE_UNKNOWN, 5000);
					}
					else // show any other time
					{
						ShowTaracanReclama(15000, RECLAMA_TYPE_UNKNOWN, 5000);
					}
				}
				else // show other characters
				{
					// Non-sales cycle: waits 20 s, the kind is RECLAMA_TYPE_WHATS_UP (turned into
					// credits half the time), and it stays for 3000 ms.
					ShowTaracanReclama(20000, RECLAMA_TYPE_WHATS_UP, 3000);
				}
			}
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Queues one complete poster cycle: choose a kind and a side, wait, slide in, play the frame
	 * animation that reveals a sign, wait, then slide out and reset.
	 */
	private void ShowTaracanReclama(final long lDelayInMiliseconds, final int nType, final long lDurationStayInMiliseconds)
	{
		try
		{
			// Runs on the update thread, where StopReclamaRoutine also runs. The flag set inside
			// marks the cycle busy until move_back finishes.
			m_engine.runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					// take decision
					Random random = new Random();
					
					// working
					m_bIsTaraknWorking = true;
					
					// set tip reclama
					if (nType == RECLAMA_TYPE_UNKNOWN)
					{
						// For an unknown kind, picks a sales sign: a coin flip when neither action
						// is done, otherwise the one the user has not done yet.
						if (!m_bDoesUserRateIt && !m_bDoesUserDwnXonix)
						{
							boolean bRnd = random.nextBoolean();
							if (bRnd)
							{
								m_nCurrentType = RECLAMA_TYPE_RATE_IT;
							}
							else
							{
								m_nCurrentType = RECLAMA_TYPE_XONIX;
							}
						}
						else if (m_bDoesUserRateIt)
						{
							m_nCurrentType = RECLAMA_TYPE_XONIX;
						}
						else if (m_bDoesUserDwnXonix)
						{
							m_nCurrentType = RECLAMA_TYPE_RATE_IT;
						}
						else
						{
							m_nCurrentType = RECLAMA_TYPE_WHATS_UP;
						}
					}
					else
					{
						m_nCurrentType = nType;
					}
					
					// Resets to frame 0 and shows the poster, because a tap in the last cycle may
					// have hidden it.
					tarakanReclama.setCurrentTileIndex(0);
					tarakanReclama.setVisible(true);
					float PosStartX, PosStartY, PosEndX, PosEndY;
					float fRotation;
					
					float PosReclamaX, PosReclamaY;
					
					// Picks one of three install-sign variants and one of two sides for this
					// cycle.
					int nTipReclamaXonix = random.nextInt(3);
					
					boolean bIsAppearsLeft = random.nextBoolean();
					m_bIsTaracanRight = !bIsAppearsLeft;
					
					// Left entry slides from x −300 to 0, with the sign tilted +22° at offset (50,
					// 50). Right entry slides from 1340 to 1040 mirrored, with the sign at −22°
					// and offset (35, 45).
					if (bIsAppearsLeft)
					{
						PosStartX = -300;
						PosStartY = 500;
						PosEndX = 0;
						PosEndY = 500;
						fRotation = 22;
						tarakanReclama.setFlippedHorizontal(false);
						PosReclamaX = 50;
						PosReclamaY = 50;
					}
					else
					{
						PosStartX = 1340;
						PosStartY = 500;
						PosEndX = 1040;
						PosEndY = 500;
						fRotation = -22;
						tarakanReclama.setFlippedHorizontal(true);
						PosReclamaX = 35;
						PosReclamaY = 45;
					}
					
					// Starts off-screen, so delay_start passes with the poster out of view.
					tarakanReclama.setPosition(PosStartX, PosStartY);
					
					// Every sign gets the same offset and tilt; visibility decides which one
					// shows.
					sprReclamaXonix1.setPosition(PosReclamaX, PosReclamaY);
					sprReclamaXonix2.setPosition(PosReclamaX, PosReclamaY);
					sprReclamaXonix3.setPosition(PosReclamaX, PosReclamaY);
					sprReclamaRate.setPosition(PosReclamaX, PosReclamaY);
					sprReclamaWhatsUp.setPosition(PosReclamaX, PosReclamaY);
					sprReclamaCredits.setPosition(PosReclamaX, PosReclamaY);
					
					sprReclamaXonix1.setRotation(fRotation);
					sprReclamaXonix2.setRotation(fRotation);
					sprReclamaXonix3.setRotation(fRotation);
					sprReclamaRate.setRotation(fRotation);
					sprReclamaWhatsUp.setRotation(fRotation);
					sprReclamaCredits.setRotation(fRotation);
					
					// select type of reclama by random
					if (m_nCurrentType == RECLAMA_TYPE_WHATS_UP)
					{
						// The greeting kind becomes the credits kind on a coin flip.
						boolean bRnd = random.nextBoolean();
						if (bRnd)
						{
							m_nCurrentType = RECLAMA_TYPE_CREDITS;
						}
					}
					
					// Timings for the frames 0 to 7 in ms. The sign shows from frame 5, after 500
					// + 4×100 = 900 ms, and the last frame lasts the requested stay time.
					long[] frameduration = new long[] {500, 100, 100, 100, 100, 2000, 2000, lDurationStayInMiliseconds};
					// Integer division gives whole seconds: 4000 → 4 s, 15000 → 15 s, 20000 → 20
					// s.
					final DelayModifier delay_start = new DelayModifier(lDelayInMiliseconds/1000);
					// Slides in over 0.2 s.
					final MoveModifier move_to_ecran = new MoveModifier(0.2f, PosStartX, PosEndX, PosStartY, PosEndY);
					// One second after arriving, starts the one-shot frame animation.
					final DelayModifier delay_after_move = new DelayModifier(1)
					{
						@Override
						protected void onModifierFinished(IEntity pItem)
						{
							tarakanReclama.animate(frameduration, 0, 7, false, new AnimatedSprite.IAnimationListener() 
							{
								@Override
								public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount){}
								@Override
								public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){}
								@Override
								public void onAnimationFinished(AnimatedSprite pAnimatedSprite){}
								
								@Override
								public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex)
								{
									// From frame 5 on, exactly one sign matching m_nCurrentType is
									// shown and the others are hidden. The choice is re-applied on
									// each later frame change.
									if (pNewFrameIndex >= 5)
									{
										switch (m_nCurrentType)
										{
											case RECLAMA_TYPE_RATE_IT:
												sprReclamaXonix1.setVisible(false);
												sprReclamaXonix2.setVisible(false);
												sprReclamaXonix3.setVisible(false);
												sprReclamaRate.setVisible(true);
												sprReclamaWhatsUp.setVisible(false);
												sprReclamaCredits.setVisible(false);
												break;
												
											case RECLAMA_TYPE_XONIX:
												sprReclamaXonix1.setVisible(false);
												sprReclamaXonix2.setVisible(false);
												sprReclamaXonix3.setVisible(false);
												sprReclamaRate.setVisible(false);
												sprReclamaWhatsUp.setVisible(false);
												sprReclamaCredits.setVisible(false);
												// The variant drawn at the start of the cycle picks
												// which of the three install signs appears.
												if (nTipReclamaXonix == 0)
												{
													sprReclamaXonix1.setVisible(true);
												}
												else if (nTipReclamaXonix == 1)
												{
													sprReclamaXonix2.setVisible(true);
												}
												else
												{
													sprReclamaXonix3.setVisible(true);
												}
												break;
												
											case RECLAMA_TYPE_WHATS_UP:
												sprReclamaXonix1.setVisible(false);
												sprReclamaXonix2.setVisible(false);
												sprReclamaXonix3.setVisible(false);
												sprReclamaRate.setVisible(false);
												sprReclamaWhatsUp.setVisible(true);
												sprReclamaCredits.setVisible(false);
												break;
												
											case RECLAMA_TYPE_CREDITS:
												sprReclamaXonix1.setVisible(false);
												sprReclamaXonix2.setVisible(false);
												sprReclamaXonix3.setVisible(false);
												sprReclamaRate.setVisible(false);
												sprReclamaWhatsUp.setVisible(false);
												sprReclamaCredits.setVisible(true);
												break;
										}
									}
								}
							});
							
							super.onModifierFinished(pItem);
						}
					};
					
					// 15 s of stay on screen. That covers the longest animation: 900 + 4000 + 5000
					// = 9900 ms.
					DelayModifier delay_while_animation = new DelayModifier(15);
					
					// move back
					MoveModifier move_back = new MoveModifier(0.1f, PosEndX, PosStartX, PosEndY, PosStartY)
					{
						// Ends the cycle: frame back to 0, the busy flag cleared so the timer may
						// queue the next cycle, and all signs hidden.
						@Override
						protected void onModifierFinished(IEntity pItem)
						{
							try
							{
								tarakanReclama.setCurrentTileIndex(0);
								m_bIsTaraknWorking = false;
								m_bIsTaracanRight = false;
								
								sprReclamaXonix1.setVisible(false);
								sprReclamaXonix2.setVisible(false);
								sprReclamaXonix3.setVisible(false);
								sprReclamaRate.setVisible(false);
								sprReclamaWhatsUp.setVisible(false);
								sprReclamaCredits.setVisible(false);
							}
							catch (Exception ex)
							{
								
							}
							
							super.onModifierFinished(pItem);
						}
					};
					
					// Timeline of a first sales cycle: 4 s wait + 0.2 s in + 1 s pause + 15 s stay
					// + 0.1 s out ≈ 20.3 s. The modifier removes itself when done.
					final SequenceEntityModifier sequence = new SequenceEntityModifier(delay_start, move_to_ecran, 
							delay_after_move, delay_while_animation, move_back);
					tarakanReclama.registerEntityModifier(sequence);
					sequence.setAutoUnregisterWhenFinished(true);
				}
			});
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Stores whether the fixed package is installed in RECLAMA_DOES_USER_INSTALL_XONIX. This
	 * replaces any value stored before, including the one set by tapping the install sign.
	 */
	private void VerifyIfXonixExist()
	{
		PackageManager packman = ResourcesManager.getInstance().activity.getPackageManager();
		try 
		{
			// getPackageInfo throws when the package is not installed, which lands in the catch
			// and stores false.
			packman.getPackageInfo("kidsxonix.game.sp", PackageManager.GET_ACTIVITIES);
			m_settings.setBoolean(Preferences.RECLAMA_DOES_USER_INSTALL_XONIX, true);
		} 
		catch (Exception ex)
		{
			m_settings.setBoolean(Preferences.RECLAMA_DOES_USER_INSTALL_XONIX, false);
		}
	}
	
	//**************************************** UTILS **************************************
	private static boolean IsNetworkConnect()
	{
		// Any failure to reach the connectivity service counts as offline.
		try
		{
			ConnectivityManager cm = (ConnectivityManager) ResourcesManager.getInstance().activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// A network that is still connecting counts as available; a null active network means
			// none.
			if (netInfo != null && netInfo.isConnectedOrConnecting()) 
			{
				return true;
			}
			else 
			{
				return false;
			}
		}
		catch (Exception ex)
		{
			return false;
		}
	}
	
	/**
	 * Opens the page in a native handler if one resolves the app-scheme URI, otherwise in whatever
	 * handles the web address.
	 */
	public final void Facebook()
	{
		GAnalyticsManager.LogButtonClick("facebook clicked");
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("fb://page/000000000000000"));
		// MATCH_DEFAULT_ONLY limits the check to activities that can receive an implicit VIEW
		// intent; an empty result switches to the web URI.
		List<ResolveInfo> list = ResourcesManager.getInstance().activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) 
        {
        	intent.setData(Uri.parse("https://www.facebook.com/examplepage"));
        }
        
        // Launch is not checked here; the fb touch handler wraps this call in a try that ignores
        // failures.
        ResourcesManager.getInstance().activity.startActivity(intent);
	}
	
	private void CreateCristmassLayer1()
	{
		int nMounth = Calendar.getInstance().get(Calendar.MONTH);
		int nDays = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Decorations appear from December 1 through January 15. The Calendar month constants are
		// zero-based and are compared as constants, not numbers.
		if (nMounth == Calendar.DECEMBER || (nMounth == Calendar.JANUARY && nDays <= 15))
		{
			// add grilliande first
			Sprite griliande = new Sprite(49, 146, m_resourcesCommon.imgCristmassGriliande, m_vbom);
			LAYER_CRISTMASS1.attachChild(griliande);
			
			// add blue grill balls
			final Sprite gb1 	= new Sprite(184, 418, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb2 	= new Sprite(246, 398, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb3 	= new Sprite(265, 328, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb4 	= new Sprite(261, 260, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb5 	= new Sprite(259, 175, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb6 	= new Sprite(319, 156, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb7 	= new Sprite(398, 152, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb8 	= new Sprite(488, 152, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb9 	= new Sprite(563, 155, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb10 	= new Sprite(568, 226, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb11 	= new Sprite(558, 309, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			final Sprite gb12 	= new Sprite(565, 403, m_resourcesCommon.imgCristmassGrillBlue, m_vbom);
			
			// Twelve blue, eleven green and eleven yellow balls sit along the garland. All are
			// visible until the first timer tick.
			LAYER_CRISTMASS1.attachChild(gb1);
			LAYER_CRISTMASS1.attachChild(gb2);
			LAYER_CRISTMASS1.attachChild(gb3);
			LAYER_CRISTMASS1.attachChild(gb4);
			LAYER_CRISTMASS1.attachChild(gb5);
			LAYER_CRISTMASS1.attachChild(gb6);
			LAYER_CRISTMASS1.attachChild(gb7);
			LAYER_CRISTMASS1.attachChild(gb8);
			LAYER_CRISTMASS1.attachChild(gb9);
			LAYER_CRISTMASS1.attachChild(gb10);
			LAYER_CRISTMASS1.attachChild(gb11);
			LAYER_CRISTMASS1.attachChild(gb12);
			
			// add green grill balls
			final Sprite gg1 	= new Sprite(211, 417, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg2 	= new Sprite(252, 378, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg3 	= new Sprite(265, 301, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg4 	= new Sprite(258, 201, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg5 	= new Sprite(291, 149, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg6 	= new Sprite(376, 149, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg7 	= new Sprite(463, 148, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg8 	= new Sprite(546, 147, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg9 	= new Sprite(585, 205, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg10 	= new Sprite(562, 285, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			final Sprite gg11 	= new Sprite(576, 372, m_resourcesCommon.imgCristmassGrillGreen, m_vbom);
			
			LAYER_CRISTMASS1.attachChild(gg1);
			LAYER_CRISTMASS1.attachChild(gg2);
			LAYER_CRISTMASS1.attachChild(gg3);
			LAYER_CRISTMASS1.attachChild(gg4);
			LAYER_CRISTMASS1.attachChild(gg5);
			LAYER_CRISTMASS1.attachChild(gg6);
			LAYER_CRISTMASS1.attachChild(gg7);
			LAYER_CRISTMASS1.attachChild(gg8);
			LAYER_CRISTMASS1.attachChild(gg9);
			LAYER_CRISTMASS1.attachChild(gg10);
			LAYER_CRISTMASS1.attachChild(gg11);
			
			// add yellow grill balls
			final Sprite gy1 	= new Sprite(237, 419, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy2 	= new Sprite(261, 351, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy3 	= new Sprite(242, 279, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy4 	= new Sprite(265, 234, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy5 	= new Sprite(266, 152, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy6 	= new Sprite(353, 156, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy7 	= new Sprite(439, 155, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy8 	= new Sprite(519, 156, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy9 	= new Sprite(572, 182, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy10 	= new Sprite(559, 253, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			final Sprite gy11 	= new Sprite(564, 346, m_resourcesCommon.imgCristmassGrillYellow, m_vbom);
			
			LAYER_CRISTMASS1.attachChild(gy1);
			LAYER_CRISTMASS1.attachChild(gy2);
			LAYER_CRISTMASS1.attachChild(gy3);
			LAYER_CRISTMASS1.attachChild(gy4);
			LAYER_CRISTMASS1.attachChild(gy5);
			LAYER_CRISTMASS1.attachChild(gy6);
			LAYER_CRISTMASS1.attachChild(gy7);
			LAYER_CRISTMASS1.attachChild(gy8);
			LAYER_CRISTMASS1.attachChild(gy9);
			LAYER_CRISTMASS1.attachChild(gy10);
			LAYER_CRISTMASS1.attachChild(gy11);
			
			// show timer
			m_timerGriliande = new TimerHandler(0.15f, true, new ITimerCallback()
			{
				// The counter lives in the anonymous callback, so it persists between ticks of
				// this one timer.
				int nCount = 0;
				@Override
				public void onTimePassed(TimerHandler pTimerHandler)
				{
					// Shows one colour at a time: 0 blue, 1 green, anything else yellow. At 0.15 s
					// per tick a full colour cycle takes 0.45 s.
					if (nCount == 0)
					{
						gb1.setVisible(true);
						gb2.setVisible(true);
						gb3.setVisible(true);
						gb4.setVisible(true);
						gb5.setVisible(true);
						gb6.setVisible(true);
						gb7.setVisible(true);
						gb8.setVisible(true);
						gb9.setVisible(true);
						gb10.setVisible(true);
						gb11.setVisible(true);
						gb12.setVisible(true);
						
						gg1.setVisible(false);
						gg2.setVisible(false);
						gg3.setVisible(false);
						gg4.setVisible(false);
						gg5.setVisible(false);
						gg6.setVisible(false);
						gg7.setVisible(false);
						gg8.setVisible(false);
						gg9.setVisible(false);
						gg10.setVisible(false);
						gg11.setVisible(false);
						
						gy1.setVisible(false);
						gy2.setVisible(false);
						gy3.setVisible(false);
						gy4.setVisible(false);
						gy5.setVisible(false);
						gy6.setVisible(false);
						gy7.setVisible(false);
						gy8.setVisible(false);
						gy9.setVisible(false);
						gy10.setVisible(false);
						gy11.setVisible(false);
					}
					else if (nCount == 1)
					{
						gb1.setVisible(false);
						gb2.setVisible(false);
						gb3.setVisible(false);
						gb4.setVisible(false);
						gb5.setVisible(false);
						gb6.setVisible(false);
						gb7.setVisible(false);
						gb8.setVisible(false);
						gb9.setVisible(false);
						gb10.setVisible(false);
						gb11.setVisible(false);
						gb12.setVisible(false);
						
						gg1.setVisible(true);
						gg2.setVisible(true);
						gg3.setVisible(true);
						gg4.setVisible(true);
						gg5.setVisible(true);
						gg6.setVisible(true);
						gg7.setVisible(true);
						gg8.setVisible(true);
						gg9.setVisible(true);
						gg10.setVisible(true);
						gg11.setVisible(true);
						
						gy1.setVisible(false);
						gy2.setVisible(false);
						gy3.setVisible(false);
						gy4.setVisible(false);
						gy5.setVisible(false);
						gy6.setVisible(false);
						gy7.setVisible(false);
						gy8.setVisible(false);
						gy9.setVisible(false);
						gy10.setVisible(false);
						gy11.setVisible(false);
					}
					else
					{
						gb1.setVisible(false);
						gb2.setVisible(false);
						gb3.setVisible(false);
						gb4.setVisible(false);
						gb5.setVisible(false);
						gb6.setVisible(false);
						gb7.setVisible(false);
						gb8.setVisible(false);
						gb9.setVisible(false);
						gb10.setVisible(false);
						gb11.setVisible(false);
						gb12.setVisible(false);
						
						gg1.setVisible(false);
						gg2.setVisible(false);
						gg3.setVisible(false);
						gg4.setVisible(false);
						gg5.setVisible(false);
						gg6.setVisible(false);
						gg7.setVisible(false);
						gg8.setVisible(false);
						gg9.setVisible(false);
						gg10.setVisible(false);
						gg11.setVisible(false);
						
						gy1.setVisible(true);
						gy2.setVisible(true);
						gy3.setVisible(true);
						gy4.setVisible(true);
						gy5.setVisible(true);
						gy6.setVisible(true);
						gy7.setVisible(true);
						gy8.setVisible(true);
						gy9.setVisible(true);
						gy10.setVisible(true);
						gy11.setVisible(true);
					}
					
					// Wraps after 2, so the order repeats blue, green, yellow.
					nCount++;
					if (nCount > 2)
					{
						nCount = 0;
					}
				}
			});
			// Runs for the life of the scene.
			registerUpdateHandler(m_timerGriliande);
		}
		else
		{
			// Outside the window the layer is hidden and stays empty.
			LAYER_CRISTMASS1.setVisible(false);
		}
	}
	
	/**
	 * Adds the touchable holiday tree, the cupboard garlands and the fridge magnets, within the
	 * same December 1 to January 15 window as the garland balls.
	 */
	private void CreateCristmassLayer2()
	{
		int nMounth = Calendar.getInstance().get(Calendar.MONTH);
		int nDays = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if (nMounth == Calendar.DECEMBER || (nMounth == Calendar.JANUARY && nDays <= 15))
		{
			brad = new AnimatedSprite	(637, 334, m_resourcesCommon.imgCristmassBrad, m_vbom) 
			{
				@Override
	            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	            {
					if (pSceneTouchEvent.isActionUp())
					{
						// The first release starts an endless loop of the frames 1 to 2. Later
						// releases restart the same loop.
						brad.animate(new long[]{200, 200}, 1, 2, true);
					}
	            	return true;
	            }
			};
			
			LAYER_CRISTMASS2.attachChild(brad);
			registerTouchArea(brad);
			
			// set skaf left
			Sprite decor = new Sprite(0, 132, m_resourcesCommon.imgCristmassDecorSkaf1, m_vbom);
			LAYER_CRISTMASS2.attachChild(decor);
			
			// set skaf right
			Sprite decor2 = new Sprite(0, 187, m_resourcesCommon.imgCristmassDecorSkaf2, m_vbom);
			LAYER_CRISTMASS2.attachChild(decor2);
			
			// These magnets belong to this layer, which draws under the letter layer, so the
			// letters stay on top.
			Sprite fridgedecor1 	= new Sprite(1026, 357, m_resourcesCommon.imgMagnetFulg1, m_vbom);
			LAYER_CRISTMASS2.attachChild(fridgedecor1);
			
			Sprite fridgedecor2 	= new Sprite(958, 375, m_resourcesCommon.imgMagnetFulg2, m_vbom);
			LAYER_CRISTMASS2.attachChild(fridgedecor2);
			
			Sprite fridgedecor3 	= new Sprite(847, 348, m_resourcesCommon.imgMagnetFulg3, m_vbom);
			LAYER_CRISTMASS2.attachChild(fridgedecor3);
		}
		else
		{
			LAYER_CRISTMASS2.setVisible(false);
		}
	}
	
	/**
	 * Fills the view outside the window, chosen by season and hour. The layer is attached first,
	 * so the room background draws over it.
	 */
	private void CreateFereastraLayer()
	{
		try
		{
			int nHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			
			int nMounth = Calendar.getInstance().get(Calendar.MONTH);
			
			// The winter view covers December to February, a wider window than the holiday
			// decorations.
			if (nMounth == Calendar.DECEMBER || nMounth == Calendar.JANUARY || nMounth == Calendar.FEBRUARY)
			{
				// get background
				final TextureRegion txtWinter;
				// Day runs from 06:00 through 18:59, since hour 18 still counts as day.
				if (nHour >= 6 && nHour <= 18)
				{
					txtWinter = m_resourcesCommon.imgWinterOutsideDay;
				}
				else
				{
					txtWinter = m_resourcesCommon.imgWinterOutsideNight;
				}
				
				// create day background
				Sprite sky = new Sprite(265, 152, txtWinter, m_vbom);
				LAYER_FEREASTRA.attachChild(sky);
				
				// set first snow
				Sprite sprSnow = new Sprite(265, 152, m_resourcesCommon.imgWinterSnow2, m_vbom);
				LAYER_FEREASTRA.attachChild(sprSnow);
				
				// set second snow
				Sprite sprSnow2 = new Sprite(265, 152, m_resourcesCommon.imgWinterSnow1, m_vbom);
				// The front snow layer falls from y −137 to 289 over 17 s and repeats 200 times.
				// The other layer stays still.
				LAYER_FEREASTRA.attachChild(sprSnow2);
				
				// set move
				sprSnow2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new MoveModifier(17, 265, 265, -137, 289)), 200));
			}
			else
			{
				// get background
				final TextureRegion txtTree, txtSky;
				if (nHour >= 6 && nHour <= 18)
				{
					txtTree = m_resourcesCommon.imgTree;
					txtSky = m_resourcesCommon.imgSky;
				}
				else
				{
					txtTree = m_resourcesCommon.imgTreeNight;
					txtSky = m_resourcesCommon.imgSkyNight;
				}
			
				// create day background
				Sprite sky = new Sprite(265, 152, txtSky, m_vbom);
				LAYER_FEREASTRA.attachChild(sky);
				
				// set first cloud
				Sprite cloud = new Sprite(100, 200, m_resourcesCommon.imgCloud, m_vbom);
				// Clouds drift from x 0 to 900, over 170 s and 200 s, repeating 200 times each.
				// Their starting positions are replaced by the modifiers.
				LAYER_FEREASTRA.attachChild(cloud);
				
				// move cloud
				cloud.registerEntityModifier(new LoopEntityModifier(
						new MoveModifier(170, 0, 900, 150, 150), 200));
				
				// set second cloud2
				Sprite cloud2 = new Sprite(100, 200, m_resourcesCommon.imgCloud2, m_vbom);
				LAYER_FEREASTRA.attachChild(cloud2);
				
				// move second cloud
				cloud2.registerEntityModifier(new LoopEntityModifier(
						new MoveModifier(200, 0, 900, 250, 250), 200));
				
				// At night the clouds fade to 20 % opacity.
				if (nHour >= 6 && nHour <= 18)
				{
					cloud.setAlpha(1f);
					cloud2.setAlpha(1f);
				}
				else
				{
					cloud.setAlpha(0.2f);
					cloud2.setAlpha(0.2f);
				}
				
				// set tree
				Sprite tree = new Sprite(437, 151, txtTree, m_vbom);
				// The tree is added after the clouds, so it draws in front of them.
				LAYER_FEREASTRA.attachChild(tree);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * The room is drawn as two halves side by side, at x 0 and x 640.
	 */
	private void CreateBackgroungLayer()
	{
		// create left first
		Sprite bkg_left = new Sprite(0, 0, m_resourcesCommon.imgBackgroundLeft, m_vbom);
		LAYER_BACKGROUND.attachChild(bkg_left);
		
		// create right
		Sprite bkg_right = new Sprite(640, 0, m_resourcesCommon.imgBackgroundRight, m_vbom);
		LAYER_BACKGROUND.attachChild(bkg_right);
	}
	
	/**
	 * Builds the pull-down stats panel with its texts and the overlay drawn above it.
	 */
	private void CreateShtorkaLayer()
	{
		// create title text
		m_txtBestScoreTitle = new Text(0, 0, m_resources.font_creditsFontWhite, "Best Score:", m_vbom);
		// An AndEngine Text reserves space for as many characters as its starting string has.
		// These long digit strings let later setText calls with real scores fit.
		m_txtBestScoreText = new Text(0, 0, m_resources.font_creditsFontWhiteBig, "19999999999990000", m_vbom);
		
		m_txtTotalScoreTitle = new Text(0, 0, m_resources.font_creditsFontWhite, "Total Score:", m_vbom);
		m_txtTotalScoreText = new Text(0, 0, m_resources.font_creditsFontWhiteBig, "19999999999990000", m_vbom);
		
		m_txtTotalGamesPlayedTitle = new Text(0, 0, m_resources.font_creditsFontWhite, "Total Games:", m_vbom);
		m_txtTotalGamesPlayedText = new Text(0, 0, m_resources.font_creditsFontWhiteBig, "19999999999990000", m_vbom);
		
		m_txtTotalMediumPerGameTitle = new Text(0, 0, m_resources.font_creditsFontWhite, "Average Score:", m_vbom);
		m_txtTotalMediumPerGameText = new Text(0, 0, m_resources.font_creditsFontWhiteBig, "19999999999990000", m_vbom);
		
		// create shtorka window
		shtorka = new Sprite(223, -150, m_resourcesCommon.imgShtorka, m_vbom) 
		{
			// Vertical drags on the panel open or close it. The drag distance is measured in raw
			// view pixels from the touch-down point.
			@Override
	        public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	        {
	            try 
	            {
	                if (pTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
	                {
	                    // The offset starts as the raw Y itself, but ACTION_MOVE replaces it with
	                    // a real difference before it is tested.
	                    mTouchShtoraY = pTouchEvent.getMotionEvent().getY();
	                    mTouchOffsetShtoraY = mTouchShtoraY;
	                } 
	                else if (pTouchEvent.getAction() == MotionEvent.ACTION_MOVE) 
	                {
	                    float newY = pTouchEvent.getMotionEvent().getY();
	                    // Example: down at 100 and moved to 130 gives +30, which is past +25, so
	                    // the panel opens if it is up and idle.
	                    mTouchOffsetShtoraY = newY - mTouchShtoraY;
	                    
	                    if (mTouchOffsetShtoraY > +25)
	                    {
	                    	// only if stork is up and stork is not moving
	                    	if (bStorkaIsUp && !bStorkaMoving)
	                    	{
	                    		// Marked as moving before the modifier exists, so further move
	                    		// events cannot start a second slide.
	                    		bStorkaMoving = true;
	                    		if (shtorka_move_up == null || shtorka_move_up.isFinished())
	                    		{
	                    			// The texts switch to the totals before the slide, so they
	                    			// come down with the panel.
	                    			m_txtBestScoreTitle.setVisible(false);
	                    			m_txtBestScoreText.setVisible(false);
	                    			
	                    			m_txtTotalScoreTitle.setVisible(true);
	                    			m_txtTotalScoreText.setVisible(true);
	                    			
	                    			m_txtTotalGamesPlayedTitle.setVisible(true);
	                    			m_txtTotalGamesPlayedText.setVisible(true);
	                    			
	                    			m_txtTotalMediumPerGameTitle.setVisible(true);
	                    			m_txtTotalMediumPerGameText.setVisible(true);
	                    			
		                    		// Slides from y −150 to 60 in 0.5 s and plays the panel-down
		                    		// sound when it starts.
		                    		shtorka_move_down = new MoveModifier(0.5f, 223, 223, -150, 60)
		                    		{
		    							@Override
		    							protected void onModifierStarted(IEntity pItem)
		    							{
		    								m_music.PlaySound(m_music.sounds_shtora_down);
		    								
		    								super.onModifierStarted(pItem);
		    							}
		    							
		    							@Override
		    							protected void onModifierFinished(IEntity pItem) 
		    							{
		    								// Clearing both flags lets the next upward drag close
		    								// the panel.
		    								bStorkaIsUp = false;
		    								bStorkaMoving = false;
		    								
		    								GAnalyticsManager.LogButtonClick("credits opened");
		    							}
		                    		};
		                    		shtorka.registerEntityModifier(shtorka_move_down);
		                    		shtorka_move_down.setAutoUnregisterWhenFinished(true);
	                    		}
	                    	}
	                    } 
	                    else if (mTouchOffsetShtoraY < -25) 
	                    {
	                    	// only if shtorka is down and shtorka is not moving
	                    	if (!bStorkaIsUp && !bStorkaMoving)
	                    	{
	                    		bStorkaMoving = true;
	                    		
	                    		if (shtorka_move_down == null || shtorka_move_down.isFinished())
	                    		{
	                    			// Slides back from y 60 to −150 in 0.5 s; its listener
	                    			// switches the texts back once it lands.
	                    			shtorka_move_up = new MoveModifier(0.5f, 223, 223, 60, -150)
	                    			{
	    								@Override
	    								protected void onModifierStarted(IEntity pItem)
	    								{
	    									m_music.PlaySound(m_music.sounds_shtora_up);
	    									
	    									super.onModifierStarted(pItem);
	    								}	
	    								
	                    				@Override
	                    				protected void onModifierFinished(IEntity pItem)
	                    				{
	                    					bStorkaIsUp = true;
	                    					bStorkaMoving = false;
	                    					
	                    					// The best score reappears only after the panel is
	                    					// fully up.
	                    					m_txtBestScoreTitle.setVisible(true);
	    	                    			m_txtBestScoreText.setVisible(true);
	    	                    			
	    	                    			m_txtTotalScoreTitle.setVisible(false);
	    	                    			m_txtTotalScoreText.setVisible(false);
	    	                    			
	    	                    			m_txtTotalGamesPlayedTitle.setVisible(false);
	    	                    			m_txtTotalGamesPlayedText.setVisible(false);
	    	                    			
	    	                    			m_txtTotalMediumPerGameTitle.setVisible(false);
	    	                    			m_txtTotalMediumPerGameText.setVisible(false);
	                    					
	    	                    			super.onModifierFinished(pItem);
	                    				}
	                    			};
	                    			shtorka.registerEntityModifier(shtorka_move_up);
	                    			shtorka_move_up.setAutoUnregisterWhenFinished(true);
	                    		}
	                    	}
	                    }
	                }
	            } 
	            catch (Exception ex)
	            {
	            }
	            
	            return true;
	        }
		};
		LAYER_SHTORKA.attachChild(shtorka);
		registerTouchArea(shtorka);
		
		// attach text to shtorka
		m_txtTotalScoreTitle.setVisible(false);
		m_txtTotalScoreText.setVisible(false);
		// The texts are children of the panel, so UpdateTheScene places them in panel coordinates
		// and they move with it.
		shtorka.attachChild(m_txtTotalScoreTitle);
		shtorka.attachChild(m_txtTotalScoreText);
		
		m_txtTotalGamesPlayedTitle.setVisible(false);
		m_txtTotalGamesPlayedText.setVisible(false);
		shtorka.attachChild(m_txtTotalGamesPlayedTitle);
		shtorka.attachChild(m_txtTotalGamesPlayedText);
		
		m_txtTotalMediumPerGameTitle.setVisible(false);
		m_txtTotalMediumPerGameText.setVisible(false);
		shtorka.attachChild(m_txtTotalMediumPerGameTitle);
		shtorka.attachChild(m_txtTotalMediumPerGameText);
		
		m_txtBestScoreTitle.setVisible(true);
		m_txtBestScoreText.setVisible(true);
		shtorka.attachChild(m_txtBestScoreTitle);
		shtorka.attachChild(m_txtBestScoreText);
		
		// Added after the panel in the same layer, so this piece of room draws over the panel's
		// upper part.
		Sprite bkg_left_up = new Sprite(202, 0, m_resourcesCommon.imgBackgroundLeft_up, m_vbom);
		LAYER_SHTORKA.attachChild(bkg_left_up);
	}
	
	/**
	 * Builds the touchable props, the sound toggle, the fridge and the two table halves in
	 * LAYER_OBIECTE.
	 */
	private void CreateObjectsLayer()
	{
		paperoll = new AnimatedSprite(500, 352, m_resourcesCommon.imgPaperoll, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
				// The roll plays frames 0 to 5 once on release, with a sound at the start.
				if (pTouchEvent.getAction() == MotionEvent.ACTION_UP)
				{
					try
					{
						long[] frameduration = new long[] {100, 100, 100, 50, 50, 50};
						paperoll.animate(frameduration, 0, 5, false, new IAnimationListener() 
						{
							@Override
							public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount)
							{
								m_music.PlaySound(m_music.sounds_paperoll);
							}
							
							@Override
							public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){}
							
							@Override
							public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex){}
							
							@Override
							public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
							{
								// Back on the first frame when finished, so each release replays
								// the whole roll.
								paperoll.setCurrentTileIndex(0);
							}
						});
						
						GAnalyticsManager.LogButtonClick("paperoll clicked");
					}
					catch (Exception ex)
					{
						
					}
				}
				
            	return true;
            }
		};
		// Set before attaching, so the sprite is drawn at rest from the first frame.
		paperoll.setCurrentTileIndex(0);
		LAYER_OBIECTE.attachChild(paperoll);
		registerTouchArea(paperoll);
		
		// On touch-down, buzzes for 200 ms, plays a sound and pulses the size.
		kaktus = new Sprite(272, 350, m_resourcesCommon.imgKaktus, m_vbom) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent pEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pEvent.isActionDown())
				{
					try
					{
						Vibrator v = (Vibrator) ResourcesManager.getInstance().activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
						v.vibrate(200);
					
						// Four 0.02 s steps, 1 → 1.2 → 1 twice, for a 0.08 s wobble.
						kaktus_modifier = new SequenceEntityModifier(
								new ScaleModifier(0.02f, 1f, 1.2f), 
								new ScaleModifier(0.02f, 1.2f, 1f),
								new ScaleModifier(0.02f, 1f, 1.2f),
								new ScaleModifier(0.02f, 1.2f, 1f)); 
						kaktus_modifier.setAutoUnregisterWhenFinished(true);
						
						kaktus.registerEntityModifier(kaktus_modifier);
						
						m_music.PlaySound(m_music.sounds_kaktus);
					
						GAnalyticsManager.LogButtonClick("kaktus clicked");
					}
					catch (Exception ex){}
				}
				return true;
			}
		};
		LAYER_OBIECTE.attachChild(kaktus);
		registerTouchArea(kaktus);
		
		// Touch-down opens the page through Facebook(); any launch failure is ignored.
		fb = new Sprite(40, 40, m_resources.fb, m_vbom) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent pEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pEvent.isActionDown())
				{
					try
					{
						Facebook();
					}
					catch (Exception ex)
					{
						
					}
				}
				
				return true;
			}
		};
		LAYER_OBIECTE.attachChild(fb);
		registerTouchArea(fb);
		
		bFridgeTouched = false;
		// The fridge works as the score-scene button, but only on its upper part and only when the
		// release was not the end of a letter drag.
		fridge = new AnimatedSprite(766, 188, m_resourcesCommon.imgFridge, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
				// Touches more than 300 px below the fridge's top, in local coordinates, return
				// false at once and reach the touch areas underneath.
				boolean bHandled = false;
				
				// do not trigger if touch out of cheltar
				if (pTouchAreaLocalY > 300)
				{
					return false;
				}
				
				try
				{
					if (pSceneTouchEvent.isActionDown())
					{
						// Arming on the fridge's own touch-down means a plain tap opens the score
						// scene.
						m_nLettersMoveCounter = 2;
					}
					else if (pSceneTouchEvent.isActionUp())
					{
						// Still above 0 only if fewer than two letter moves happened since the
						// last down.
						if (m_nLettersMoveCounter > 0)
						{
							// play click sound
							m_music.PlaySound(m_music.sounds_button_click);
							
							// switch to the next scene
							SceneManager.getInstance().SetNextScene(SCORE_PRESSED);
						}
						
						// only the release of the touch is consumed
						bHandled = true;
					}
				}
				catch (Exception ex)
				{
					
				}
				
            	// Only a release is consumed; down and move return false and pass on.
            	return bHandled;
            }
		};
		
		// create sounds on/off object
		SoundsOnOff();
		
		// SoundsOnOff runs before the fridge is attached, but it attaches its icon to the scene
		// itself, so the order does not change how the two overlap.
		LAYER_OBIECTE.attachChild(fridge);
		fridge.setCurrentTileIndex(0);
		registerTouchArea(fridge);
		
		// The jar with forks animates only while on frame 0. A one-shot animation rests on its
		// last frame, so only the first touch plays it; later touches just log.
		banca_cu_furculitze = new AnimatedSprite(45, 420, m_resourcesCommon.imgBanca_cu_furculite, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	if (pSceneTouchEvent.isActionDown())
            	{
            		try
            		{
            			if (banca_cu_furculitze.getCurrentTileIndex() == 0)
            			{
            				Vibrator v = (Vibrator) ResourcesManager.getInstance().activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
							v.vibrate(30);
							
            				long[] frameduration = new long[] {100, 100, 100};
    						banca_cu_furculitze.animate(frameduration, 0, 2, false);
    						
    						m_music.PlaySound(m_music.sounds_borcan_furculite);
    						
    						GAnalyticsManager.LogButtonClick("borkan cu furculitze first");
            			}
            			
            			// Logged on every touch-down, including the first.
            			GAnalyticsManager.LogButtonClick("borkan cu furculitze after down");
            		}
            		catch (Exception ex)
            		{
            			
            		}
            	}
            	
            	return true;
            }
		};
		banca_cu_furculitze.setCurrentTileIndex(0);
		LAYER_OBIECTE.attachChild(banca_cu_furculitze);
		registerTouchArea(banca_cu_furculitze);
		
		// Each touch-down plays frames 0 to 2 with a sound, then chains a 0 to 8 run. A new touch
		// restarts the chain from the start.
		banka = new AnimatedSprite(1189, 403, m_resourcesCommon.imgBanka, m_vbom) 
		{
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	if (pSceneTouchEvent.isActionDown())
            	{
					try
                	{
                		long[] frameduration2 = new long[] {100, 100, 100};
        				banka.animate(frameduration2, 0, 2, false, new IAnimationListener()
        				{
        					@Override
        					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount)
        					{
        						m_music.PlaySound(m_music.sounds_borcan_dreapta);
        					}
        					
        					@Override
        					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
        					
        					@Override
        					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
        					
        					@Override
        					public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
        					{
        						// Second stage: nine frames of 100 ms, then a reset to frame 0.
        						long[] frameduration = new long[] {100, 100, 100, 100, 100, 100, 100, 100, 100};
        						banka.animate(frameduration, 0, 8, false, new IAnimationListener()
        						{
        							@Override
        							public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount){}
        							
        							@Override
        							public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){}
        							
        							@Override
        							public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex){}
        							
        							@Override
        							public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
        							{
        								banka.setCurrentTileIndex(0);
        							}
        						});
        					}
        				});
        				
        				GAnalyticsManager.LogButtonClick("borkan dreapta clicked");
                	}
                	catch (Exception ex){}
            	}
            	
            	return true;
            }
		};
		LAYER_OBIECTE.attachChild(banka);
		banka.setCurrentTileIndex(0);
		registerTouchArea(banka);
		
		// add plate left
		Sprite table_left = new Sprite(0, 650, m_resourcesCommon.imgTableLeft, m_vbom);
		// Table halves at y 650 under the box carousel.
		LAYER_OBIECTE.attachChild(table_left);
		
		// add plate right
		Sprite table_right = new Sprite(640, 650, m_resourcesCommon.imgTableRight, m_vbom);
		LAYER_OBIECTE.attachChild(table_right);
	}
	
	/**
	 * Adds the stickers and a periodic flicker to the fridge, then the letters. It needs the
	 * fridge, so it must run after CreateObjectsLayer.
	 */
	private void CreateMagnetsLayer()
	{
		// add firght stickers
		Sprite sprStickers = new Sprite(fridge.getWidth()/2-m_resourcesCommon.imgStickers.getWidth()/2+43, 190, m_resourcesCommon.imgStickers, m_vbom);
		// Centred on the fridge plus 43 px, at y 190 in fridge coordinates, so the stickers move
		// with the fridge.
		fridge.attachChild(sprStickers);
		
		// add loop modifier for press effect
		fridge.registerEntityModifier(new LoopEntityModifier(new DelayModifier(12)
		{
			@Override
			protected void onModifierFinished(IEntity pItem)
			{
				long[] frameduration = new long[] {50, 50};
				// Every 12 s, flickers frames 0 and 1 at 50 ms each for 20 loops, then settles on
				// frame 0. The outer loop repeats this 5000 times.
				fridge.animate(frameduration, 0, 1, 20, new AnimatedSprite.IAnimationListener() 
				{
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount){}
					
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){}
					
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex){}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
					{
						fridge.setCurrentTileIndex(0);
					}
				});
				
				super.onModifierFinished(pItem);
			}
		}, 5000));
		
		// attach letters
		AttachLetters();
	}
	
	/**
	 * Builds the plate, the boxes, their locks, the arrows and the bubbles in that order. Each
	 * step reads the list filled by the step before.
	 */
	private void CreateBoxLayer()
	{
		try
		{
			// add plate
			Sprite farfuria = new Sprite(450, 710, m_resourcesCommon.imgFarfuria, m_vbom);
			// The plate sits under the selected box position (456, 545).
			LAYER_BOX.attachChild(farfuria);
			
			// create boxes and attach to layer
			CreateBoxes();
			
			// lock some boxes, depends on conditions
			LockSomeBoxes();
			
			// create and attach arrows (left-right)
			CreateArrowsAndBubbles();
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Creates one hidden box per entry from GetCurrentAvailableBoxes, parked off-screen at (1300,
	 * 0), and then shows the stored selection.
	 */
	private void CreateBoxes()
	{
		try
		{
			List<CommonRes.Boxes> lstBoxRegions = m_resourcesCommon.GetCurrentAvailableBoxes(Defs.WORLD_KITCHEN);
			for (CommonRes.Boxes boxes : lstBoxRegions)
			{
				Sprite box = new Sprite(1300, 0, boxes.txtRegion, m_vbom) 
				{
					@Override
		            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float X, float Y) 
		            {
						OnBoxTouched(this, pSceneTouchEvent, X, Y);
						// Returning false lets a box touch continue to other touch areas.
						return false;
		            }
				};
				
				// attach box to base scene
				LAYER_BOX.attachChild(box);
				
				// set initial visible = false
				box.setVisible(false);
				
				// The list index of each TheBox is its carousel index and matches its bubble.
				TheBox bx = new TheBox();
				bx.box = box;
				bx.ID = boxes.ID;
				m_lstBoxes.add(bx);
				
				// register touch to button
				registerTouchArea(box);
			}
			
			// enable current box (the one that was selected before)
			int iCurrSelected = m_settings.getInt(Preferences.BOX_KI_CURRENT_SELECTION);
			// A stored index past the end is stepped back by one and saved. With four boxes, a
			// stored 4 becomes 3.
			if (iCurrSelected >= m_lstBoxes.size())
			{
				iCurrSelected--;
				m_settings.setInt(Preferences.BOX_KI_CURRENT_SELECTION, iCurrSelected);
			}
			
			// show box that was selected
			m_lstBoxes.get(iCurrSelected).box.setVisible(true);
			// The carousel's centre position; EnableCurrentBox and both swipe methods use the same
			// spot.
			m_lstBoxes.get(iCurrSelected).box.setPosition(456, 545);
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Sets bAvailable on each box and adds a lock overlay to each locked one, using the rules
	 * returned by GetAvailableCondition.
	 */
	private void LockSomeBoxes()
	{
		try
		{
			// mark boxes that are not available yet
			for (TheBox tbox : m_lstBoxes)
			{
				int iCondition = GetAvailableCondition(tbox.ID);
				// Condition 0 means always open and gets no overlay.
				if (iCondition == 0)
				{
					// this means that attribute is always available to user
					tbox.bAvailable = true;
				}
				else
				{
					tbox.bAvailable = false;
					
					// -1, also returned for any ID the switch does not list, shows the 'Coming
					// soon' lock.
					if (iCondition == -1)
					{
						// lock that
						Sprite spr = new Sprite(80, 112, m_resources.imgLocked, m_vbom);
						tbox.box.attachChild(spr);
						
						// show coming soon
						Text txtStr = new Text(22, 10, m_resources.font_tort_locked, "Coming", m_vbom);
						spr.attachChild(txtStr);
						// Each label is centred on the lock sprite plus 18 px; the two lines sit
						// at y 9 and y 34.
						txtStr.setPosition(spr.getWidth()/2-txtStr.getWidth()/2+18, 9);
						
						Text txtStr2 = new Text(22, 10, m_resources.font_tort_locked, "soon", m_vbom);
						spr.attachChild(txtStr2);
						txtStr2.setPosition(spr.getWidth()/2-txtStr2.getWidth()/2+18, 34);
					}
					else if (iCondition == Defs.KITCHEN_CAKE_CRISTMAS_CONDITION)
					{
						// The holiday box opens from December 24 through January 15, a shorter
						// window than the holiday decorations.
						int nMounth = Calendar.getInstance().get(Calendar.MONTH);
						int nDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
						
						boolean bEnable = false;
						if (nMounth == Calendar.JANUARY)
						{
							if (nDay <= 15)
							{
								bEnable = true;
							}
						}
						else if (nMounth == Calendar.DECEMBER)
						{
							if (nDay >= 24)
							{
								bEnable = true;
							}
						}
						
						if (bEnable)
						{
							tbox.bAvailable = true;
						}
						else
						{
							// lock that
							Sprite spr = new Sprite(80, 112, m_resources.imgLocked, m_vbom);
							tbox.box.attachChild(spr);
							
							// show coming soon
							Text txtStr = new Text(22, 10, m_resources.font_tort_locked, "Coming", m_vbom);
							spr.attachChild(txtStr);
							txtStr.setPosition(spr.getWidth()/2-txtStr.getWidth()/2+18, 9);
							
							Text txtStr2 = new Text(22, 10, m_resources.font_tort_locked, "soon", m_vbom);
							spr.attachChild(txtStr2);
							txtStr2.setPosition(spr.getWidth()/2-txtStr2.getWidth()/2+18, 34);
						}
					}
					else if (iCondition > 0)
					{
						// A positive condition is the total score needed; the box stays locked
						// while the score is below it.
						int iTotalScore = m_settings.getInt(Preferences.CURRENT_USER_TOTAL_SCORE);
						if ((iCondition-iTotalScore) > 0)
						{
							// lock that
							Sprite spr = new Sprite(80, 112, m_resources.imgLocked, m_vbom);
							tbox.box.attachChild(spr);
							
							// show earn points
							Text txtStr2 = new Text(22, 10, m_resources.font_tort_locked, "100000000000000000000000000000", m_vbom);
							spr.attachChild(txtStr2);
							// For example, a total of 1200 against a need of 5000 shows
							// '1200/5000'.
							txtStr2.setText(new StringBuilder(String.valueOf(iTotalScore)).append("/").append(iCondition).toString());
							txtStr2.setPosition(spr.getWidth()/2-txtStr2.getWidth()/2+18, 20);
						}
						else
						{
							tbox.bAvailable = true;
						}
					}
				} // end else
			} // end for
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Runs on each update. For each box still locked by score, it either rebuilds the progress
	 * label with the current total or unlocks the box once the total reaches the need.
	 */
	private void RefreshLockedCakesIfNeed()
	{
		try
		{
			for (TheBox tbox : m_lstBoxes)
			{
				if (!tbox.bAvailable)
				{
					int iCondition = GetAvailableCondition(tbox.ID);
					if (iCondition > 0)
					{
						int iTotalScore = m_settings.getInt(Preferences.CURRENT_USER_TOTAL_SCORE);
						if ((iCondition-iTotalScore) > 0)
						{
							// Scene changes are posted to the update thread. The runnable captures
							// this box's values at the time of the check.
							m_engine.runOnUpdateThread(new Runnable() 
							{	
								@Override
								public void run()
								{
									// Removing all children drops the old lock and label before
									// the new one is added.
									tbox.box.detachChildren();
									
									// lock that
									final Sprite spr = new Sprite(80, 112, m_resources.imgLocked, m_vbom);
									tbox.box.attachChild(spr);
									
									// show earn points
									final Text txtStr2 = new Text(22, 10, m_resources.font_tort_locked, "10000000000000000000000000", m_vbom);
									spr.attachChild(txtStr2);
									txtStr2.setText(new StringBuilder(String.valueOf(iTotalScore)).append("/").append(iCondition).toString());
									txtStr2.setPosition(spr.getWidth()/2-txtStr2.getWidth()/2+18, 20);
								}
							});
						}
						else
						{
							m_engine.runOnUpdateThread(new Runnable() 
							{	
								@Override
								public void run()
								{
									// Unlocked for the rest of this scene's life, so later
									// refreshes skip the box. With a need of 5000, a total of 5200
									// unlocks it.
									tbox.box.detachChildren();
									tbox.bAvailable = true;
								}
							});
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Maps a box ID to its unlock rule. IDs not listed keep the starting value −1.
	 */
	private int GetAvailableCondition(int boxID)
	{
		int i = -1;
		
		switch (boxID)
		{
			case Defs.KITCHEN_CAKE_1: // always available
				i = Defs.KITCHEN_CAKE_1_CONDITION;
				break;
				
			case Defs.KITCHEN_CAKE_2:
				i = Defs.KITCHEN_CAKE_2_CONDITION;
				break;
				
			case Defs.KITCHEN_CAKE_3:
				i = Defs.KITCHEN_CAKE_3_CONDITION;
				break;
				
			case Defs.KITCHEN_CAKE_4:
				i = Defs.KITCHEN_CAKE_4_CONDITION;
				break;
				
			case Defs.KITCHEN_CAKE_CRISTMAS:
				i = Defs.KITCHEN_CAKE_CRISTMAS_CONDITION;
				break;
		}
		
		// -99 - available only around Christmas
		// -1 - in future
		// 0 - always enabled
		// >0 - total user score needed
		return i;
	}
	
	/**
	 * Connects a carousel sprite to its box ID and to whether the box can be played now.
	 */
	public class TheBox
	{
		public Sprite box = null;
		public int ID = -1;
		public boolean bAvailable = false;
		
		/**
		 * Private, and non-static as an inner class, so only an enclosing MenuScene creates these.
		 */
		private TheBox()
		{
		}
	}
	
	/**
	 * Adds the carousel arrows and a row of page bubbles. It shows the bubble for the stored
	 * selection and hides the arrows that would step past either end.
	 */
	private void CreateArrowsAndBubbles()
	{
		try
		{
			m_BoxAarrowLeft = new Sprite(270, 619, m_resources.imgArrowLeft, m_vbom) 
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
				{
					// Arrows act on release and always consume the touch.
					if (pSceneTouchEvent.isActionUp())
					{
						SwipeToLeft();
					}
					
					return true;
				}
			};
			
			m_BoxAarrowRight = new Sprite(936, 619, m_resources.imgArrowRight, m_vbom) 
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
				{
					if (pSceneTouchEvent.isActionUp())
					{
						SwipeToRight();
					}
					
					return true;
				}
			};
			
			LAYER_BOX.attachChild(m_BoxAarrowLeft);
			LAYER_BOX.attachChild(m_BoxAarrowRight);
			
			registerTouchArea(m_BoxAarrowLeft);
			registerTouchArea(m_BoxAarrowRight);
			
			// create one bubble per box
			m_lstBubbles = new ArrayList<Sprite>();
			// A fresh bubble container is made on each call, unlike the static layers.
			LAYER_BUBBLES = new Entity();
			float X = 0;
			float Y = 0;
			for (TheBox box : m_lstBoxes)
			{
				// Each box gets an active bubble, hidden by default, plus a normal bubble offset
				// by (2, 2) that is added after it.
				Sprite spr2 = new Sprite(X, Y, m_resources.imgBubbleActive, m_vbom);
				LAYER_BUBBLES.attachChild(spr2);
				spr2.setVisible(false);
				m_lstBubbles.add(spr2);
				
				Sprite spr = new Sprite(X+2, Y+2, m_resources.imgBubbleNormal, m_vbom);
				LAYER_BUBBLES.attachChild(spr);
				
				// Steps by the bubble width plus 10. With four bubbles 20 wide, X ends at 120 and
				// the row starts at 640 − 60 + 15 = 595.
				X += (10+spr2.getWidth());
			}
			
			// set bubles to middle
			LAYER_BUBBLES.setPosition(640-X/2+15, 760);
			
			// add bubles to menu layer
			LAYER_BOX.attachChild(LAYER_BUBBLES);
			
			// make selection of bubbles
			int iCurrSelected = m_settings.getInt(Preferences.BOX_KI_CURRENT_SELECTION);
			// Uses the stored index, which CreateBoxes may already have stepped back into range.
			m_lstBubbles.get(iCurrSelected).setVisible(true);
			
			// verify if need is hide arrows
			if (iCurrSelected >= (m_lstBoxes.size()-1))
			{
				// At the last box there is nothing to the right.
				m_BoxAarrowRight.setVisible(false);
			}
			
			if (iCurrSelected == 0)
			{
				m_BoxAarrowLeft.setVisible(false);
			}
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * A release on the box starts the game. With m_nBoxState holding BOX_WAS_PRESSED, each release
	 * over a visible box reaches StartGame.
	 */
	private void OnBoxTouched(Sprite box, TouchEvent event, float X, float Y)
	{
		try
		{
			if ((event.isActionUp() && (m_nBoxState == BOX_WAS_PRESSED)))
			{
				StartGame();
			}
		}
		catch (Exception ex)
		{
			
		}
	}

	/**
	 * Never consumes a scene-level touch; only the registered sprite areas react.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		return false;
	}
	
	/**
	 * Starts the selected box's game if it is unlocked. Otherwise it tells the player what is
	 * missing in a toast.
	 */
	private void StartGame()
	{
		try
		{
			// get current selected bubbles
			int iCurrSelected = m_settings.getInt(Preferences.BOX_KI_CURRENT_SELECTION);
			
			// start a new game if the selected box is available
			if (m_lstBoxes.get(iCurrSelected).bAvailable)
			{
				// store info in settings (what type of cake we take)
				final int nID = m_lstBoxes.get(iCurrSelected).ID;
				// The chosen box ID goes into preferences, where the next scene can read it.
				m_settings.setInt(Preferences.BOX_KI_CURRENT_CAKE_PLAYING, nID);
				
				// log which cake was chosen
				if (nID == Defs.KITCHEN_CAKE_1)
				{
					GAnalyticsManager.LogButtonClick("play clicked");
				}
				else if (nID == Defs.KITCHEN_CAKE_2)
				{
					GAnalyticsManager.LogButtonClick("play clicked 2");
				}
				else if (nID == Defs.KITCHEN_CAKE_3)
				{
					GAnalyticsManager.LogButtonClick("play clicked 3");
				}
				else if (nID == Defs.KITCHEN_CAKE_4)
				{
					GAnalyticsManager.LogButtonClick("play clicked 4");
				}
				else if (nID == Defs.KITCHEN_CAKE_CRISTMAS)
				{
					GAnalyticsManager.LogButtonClick("play clicked cristamss");
				}
				
				// Sound first, then the scene switch to the game.
				m_music.PlaySound(m_music.sounds_box_open);
				
				SceneManager.getInstance().SetNextScene(GAME_PRESSED);
			}
			else
			{
				// means that we need to show how much score user need
				int iCondition = GetAvailableCondition(m_lstBoxes.get(iCurrSelected).ID);
				// Locked by score: the toast gives the points still missing.
				if (iCondition > 0)
				{
					// means that user should earn more points
					int iTotalScore = m_settings.getInt(Preferences.CURRENT_USER_TOTAL_SCORE);
					// Example: a need of 5000 and a total of 1200 read 'You should earn 3800 more
					// points'.
					final String strText = "You should earn " + (iCondition-iTotalScore) + " more points";
					ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() 
					{
						@Override
						public void run()
						{
							Toast.makeText(ResourcesManager.getInstance().activity, strText,Toast.LENGTH_LONG).show();
						}
					});
					
				}
				else if (iCondition == Defs.KITCHEN_CAKE_CRISTMAS_CONDITION)
				{
					// Locked by date: the toast asks the player to wait. A −1 condition shows
					// nothing.
					ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() 
					{
						@Override
						public void run()
						{
							Toast.makeText(ResourcesManager.getInstance().activity, "You should wait until Christmas",Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}
		catch (Exception ex)
		{
			// The message is read but not used; the failure is ignored.
			ex.getMessage();
		}
	}
	
	/**
	 * Steps the carousel one box to the left, saves the new index and slides the boxes. At index 0
	 * it only refreshes the arrows without animating.
	 */
	private void SwipeToLeft()
	{
		try
		{
			// get current selected bubbles and decrement to select previous one
			int iCurrSelected = m_settings.getInt(Preferences.BOX_KI_CURRENT_SELECTION);
			iCurrSelected--;
			
			boolean bAllowSwipeEffect = true;
			
			// Both arrows are shown first, then hidden again below if the new index sits at an
			// end.
			m_BoxAarrowLeft.setVisible(true);
			m_BoxAarrowRight.setVisible(true);
			
			// need verification for item selected, to be in one's correct
			if (iCurrSelected < 0)
			{
				// Clamped at 0 with no slide, so a tap at the start keeps the box still.
				bAllowSwipeEffect = false;
				iCurrSelected = 0;
				m_BoxAarrowLeft.setVisible(false);
			}
			
			if (iCurrSelected == 0)
			{
				m_BoxAarrowLeft.setVisible(false);
			}
			
			// make pointer to new bubbles
			m_settings.setInt(Preferences.BOX_KI_CURRENT_SELECTION, iCurrSelected);
			
			// and make box to selected
			EnableCurrentBox(iCurrSelected);
			
			// make swipe effect
			if (bAllowSwipeEffect)
			{
				// The new box was already placed at the centre by EnableCurrentBox; the slide then
				// animates it in from the left.
				m_music.PlaySound(m_music.sounds_box_swipe);
				// The box being left is the one at index + 1.
				final Sprite boxPrevious = m_lstBoxes.get(iCurrSelected+1).box;
				final Sprite boxCurrent = m_lstBoxes.get(iCurrSelected).box;
				
				// EnableCurrentBox just hid the old box, so it is shown again for its exit slide.
				boxPrevious.setVisible(true);
				
				float prevY = 545;
				float currY = 0;
				
				// The old box leaves to the right, from x 456 to 1300, in 0.2 s, and is then
				// hidden and parked back at (1300, 0).
				MoveModifier move_previous = new MoveModifier(0.2f, 456, 1300, prevY, prevY)
				{
					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						boxPrevious.setVisible(false);
						boxPrevious.setPosition(1300, 0);
						
						super.onModifierFinished(pItem);
					}
				};
				
				currY = 545;
				
				// The new box enters from just off the left edge, at minus its width minus 20, to
				// 456. The width used is the old box's.
				MoveModifier move_current = new MoveModifier(0.2f, 0-boxPrevious.getWidth()-20, 456, currY, currY)
				{
					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);
					}
				};
				
				move_previous.setAutoUnregisterWhenFinished(true);
				move_current.setAutoUnregisterWhenFinished(true);
				
				boxPrevious.registerEntityModifier(move_previous);
				boxCurrent.registerEntityModifier(move_current);
			}
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Steps the carousel one box to the right, saves the new index and slides the boxes. At the
	 * last box it only refreshes the arrows.
	 */
	private void SwipeToRight()
	{
		try
		{
			// get current selected bubbles and increment to select next one
			int iCurrSelected = m_settings.getInt(Preferences.BOX_KI_CURRENT_SELECTION);
			iCurrSelected++;
			
			boolean bAllowSwipeEffect = true;
			
			m_BoxAarrowLeft.setVisible(true);
			m_BoxAarrowRight.setVisible(true);
			
			// need verification for item selected, to be in one's correct
			if (iCurrSelected >= m_lstBoxes.size())
			{
				// Clamped to the last index with no slide.
				bAllowSwipeEffect = false;
				iCurrSelected--;
			}
			
			// verify if need is hide arrows
			if (iCurrSelected >= (m_lstBoxes.size()-1))
			{
				// Hides the right arrow on the last box, including after the clamp above.
				m_BoxAarrowRight.setVisible(false);
			}
			
			// make pointer to new bubbles
			m_settings.setInt(Preferences.BOX_KI_CURRENT_SELECTION, iCurrSelected);
			
			// and make box to selected
			EnableCurrentBox(iCurrSelected);
			
			if (bAllowSwipeEffect)
			{
				m_music.PlaySound(m_music.sounds_box_swipe);
				// The box being left is the one at index − 1.
				final Sprite boxPrevious = m_lstBoxes.get(iCurrSelected-1).box;
				final Sprite boxCurrent = m_lstBoxes.get(iCurrSelected).box;
				
				boxPrevious.setVisible(true);
				
				float prevY = 545;
				float currY = 0;
				
				// The old box leaves to the left, ending just off-screen, and is then hidden and
				// parked at (1300, 0).
				MoveModifier move_previous = new MoveModifier(0.2f, 456, 0-boxPrevious.getWidth()-20, prevY, prevY)
				{
					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						boxPrevious.setVisible(false);
						boxPrevious.setPosition(1300, 0);
						
						super.onModifierFinished(pItem);
					}
				};
				
				currY = 545;
				
				// The new box enters from x 1300 at the right.
				MoveModifier move_current = new MoveModifier(0.2f, 1300, 456, currY, currY)
				{
					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);
					}
				};
				
				move_previous.setAutoUnregisterWhenFinished(true);
				move_current.setAutoUnregisterWhenFinished(true);
				
				boxPrevious.registerEntityModifier(move_previous);
				boxCurrent.registerEntityModifier(move_current);
			}
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * set the box at the given index to be visible
	 * @param iCurrent
	 */
	private void EnableCurrentBox(int iCurrent)
	{
		try
		{
			// Walks the boxes and bubbles with the same counter, so the two lists must be the same
			// length. It shows only the box and bubble at iCurrent.
			int iCount = 0;
			for (TheBox tbox : m_lstBoxes)
			{
				if (iCount == iCurrent)
				{
					// set position
					tbox.box.setPosition(456, 545);
					tbox.box.setVisible(true);
					
					m_lstBubbles.get(iCount).setVisible(true);
				}
				else
				{
					tbox.box.setVisible(false);
					m_lstBubbles.get(iCount).setVisible(false);
					// Every box that is not selected is hidden and parked off-screen at (1300, 0),
					// ready to slide in.
					tbox.box.setPosition(1300, 0);
				}
				
				iCount++;
			}		
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * The state that lets a box release start the game; m_nBoxState starts with it.
	 */
	private final int BOX_WAS_PRESSED = 2;
	private int m_nBoxState = BOX_WAS_PRESSED;
}
