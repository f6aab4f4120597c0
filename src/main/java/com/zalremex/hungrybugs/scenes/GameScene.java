/*
 * Runs one round of the bug game on AndEngine. CreateTheScene builds the layers, the windows and
 * one update handler. UpdateTheScene starts a round through NewGame, which reads the chosen cake,
 * lays its pieces out in LAYER_CAKE and spawns the first bugs. Each frame OnGameUpdate moves the
 * bugs, raises the level on a timer, hands pieces to bugs that reach them and ends the round when
 * the cake layer is empty. Touches on bugs score or miss through onSceneTouchEvent, and the pause
 * and game-over windows lead to resume, restart, menu or score sharing.
 */
package com.zalremex.hungrybugs.scenes;

import com.zalremex.hungrybugs.R;
import com.zalremex.hungrybugs.SubmitDialog;
import com.zalremex.hungrybugs.actors.BaseRoach;
import com.zalremex.hungrybugs.actors.Spider;
import com.zalremex.hungrybugs.actors.muha;
import com.zalremex.hungrybugs.actors.tarakan;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.managers.SceneManager;
import com.zalremex.hungrybugs.resources.CommonRes;
import com.zalremex.hungrybugs.resources.GameResources;
import com.zalremex.hungrybugs.utils.BaseScene;
import com.zalremex.hungrybugs.utils.Defs;
import com.zalremex.hungrybugs.utils.GameConfigurator;
import com.zalremex.hungrybugs.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * The playing scene: bugs come for the cake's pieces on the table and the player taps them away.
 * The game is over when LAYER_CAKE holds no piece.
 */
public class GameScene extends BaseScene implements IOnSceneTouchListener, SubmitDialog.Handler
{
	/**
	 * The cake's pieces: Sprites whose user data is a unique String tag. The bugs read it.
	 */
	public static Entity LAYER_CAKE = new Entity();
	
	// The cake stands on the plate, centred on x 640
	private static final float CAKE_CENTER_X = 640;
	/**
	 * Bottom edge of the lowest cake row; CreateCake stacks the rows upward from here by
	 * subtracting each row's height.
	 */
	private static final float CAKE_BOTTOM_Y = 715;
	
	/**
	 * ShowGameOverWindow picks one of these string IDs at random, and CreateGameOverWindow sizes
	 * the title text for the longest of them.
	 */
	private static final int[] GAME_OVER_TITLES = new int[] {R.string.str_gover_title_text1, R.string.str_gover_title_text2, R.string.str_gover_title_text3, R.string.str_gover_title_text4, R.string.str_gover_title_text5};
	
	GameResources m_resources;
	CommonRes m_resourcesCommon;
	
	/**
	 * Draw-order layers, created and attached in CreateTheScene; unlike the static LAYER_CAKE,
	 * each scene instance has its own.
	 */
	private Entity LAYER_BACKGROUND;
	private Entity LAYER_BUGS;
	private Entity LAYER_EFFECTS;
	private Entity LAYER_HUD;
	private Entity LAYER_WINDOWS;
	
	/**
	 * Every live bug in the order it was added; the touch hit-test walks this list backwards.
	 */
	private List<BaseRoach> m_lstBugs;
	/**
	 * Maps each piece's tag to the region it was built from; CreateCake fills it and
	 * GetCarriedRegion reads it for cakes 2, 3 and 4.
	 */
	private Map<String, TextureRegion> m_mapPieces;
	private Random m_rnd;
	
	Text m_txtScore;
	Sprite m_sprPause;
	Sprite m_sprTap;
	Sprite m_sprTutorialArrow;
	
	Sprite m_sprPauseWnd;
	Sprite m_sprSoundsOn;
	Sprite m_sprSoundsOff;
	
	Sprite m_sprGameOverWnd;
	Text m_txtGameOverTitle;
	Text m_txtGameOverScore;
	AnimatedSprite[] m_sprWin;
	
	/**
	 * Read from settings in NewGame; it selects both the GameConfigurator level data and the piece
	 * layout in CreateCake.
	 */
	private int m_nCakeID;
	private int m_nScore;
	private int m_nLevel;
	/**
	 * Milliseconds spent at the current level; OnGameUpdate adds the frame's seconds times 1000
	 * and compares the sum with GameConfigurator.m_nLevelDuration.
	 */
	private float m_fLevelTime;
	/**
	 * Pieces taken per bug type: sized 3 in NewGame, indexed by bug.m_nType in TakePiece, and
	 * searched for the largest count in ShowGameOverWindow.
	 */
	private int[] m_nTakenByType;
	
	/**
	 * A round plays only while m_bGameRunning is true and both m_bPaused and m_bGameOver are
	 * false; the update loop, the touch handler, the back key and MakePauseRoutine all test this
	 * same combination.
	 */
	boolean m_bGameRunning;
	boolean m_bPaused;
	boolean m_bGameOver;
	
	/**
	 * The first tarakan while tutorial games remain; it is dropped when tapped, when it stops
	 * being a tutorial bug, or in ClearBugs.
	 */
	BaseRoach m_bugTutorial;
	
	@Override
	public void CreateTheScene() 
	{
		InitTrace("GAME_SCENE");
		
		// Resources are fetched by scene ID, so this scene's GameResources and the shared
		// CommonRes must be loaded before the scene is created.
		m_resources = (GameResources) m_ResourcesManager.GetResources(GetSceneID());
		m_resourcesCommon = (CommonRes) m_ResourcesManager.GetResources(Defs.SCENE_COMMON_RES);
		m_lstBugs = new ArrayList<BaseRoach>();
		m_mapPieces = new HashMap<String, TextureRegion>();
		m_rnd = new Random();
		
		LAYER_BACKGROUND = new Entity();
		LAYER_BUGS = new Entity();
		LAYER_EFFECTS = new Entity();
		LAYER_HUD = new Entity();
		LAYER_WINDOWS = new Entity();
		
		// Later layers draw over the earlier ones: the bugs walk over the cake, the windows cover
		// everything.
		attachChild(LAYER_BACKGROUND);
		attachChild(LAYER_CAKE);
		attachChild(LAYER_BUGS);
		attachChild(LAYER_EFFECTS);
		attachChild(LAYER_HUD);
		attachChild(LAYER_WINDOWS);
		
		try
		{
			// The windows are built once here and only shown or hidden later; NewGame and
			// ResetTheScene rely on m_sprPauseWnd and m_sprGameOverWnd existing.
			CreateBackground();
			CreateHud();
			CreatePauseWindow();
			CreateGameOverWindow();
		}
		catch (Exception ex)
		{
			
		}
		
		// This single handler drives the whole game loop; pSecondsElapsed is the frame time in
		// seconds.
		registerUpdateHandler(new IUpdateHandler()
		{
			@Override
			public void onUpdate(float pSecondsElapsed)
			{
				try
				{
					OnGameUpdate(pSecondsElapsed);
				}
				catch (Exception ex)
				{
					
				}
			}
			
			@Override
			public void reset()
			{
			}
		});
		
		// Taps on the scene itself reach onSceneTouchEvent, while the buttons are registered
		// separately as touch areas.
		setOnSceneTouchListener(this);
	}

	@Override
	public void UpdateTheScene() 
	{
		try
		{
			// A fresh round starts each time the scene is updated.
			NewGame();
		}
		catch (Exception ex)
		{
			
		}
	}

	@Override
	public void ResetTheScene() 
	{
		// Cleared at once, so updates and touches stop before the queued cleanup has run.
		m_bGameRunning = false;
		
		// The scene graph is changed on the update thread, not while the engine walks it.
		m_engine.runOnUpdateThread(new Runnable() 
		{	
			@Override
			public void run()
			{
				try
				{
					ClearBugs();
					LAYER_CAKE.detachChildren();
					m_sprPauseWnd.setVisible(false);
					m_sprGameOverWnd.setVisible(false);
				}
				catch (Exception ex)
				{
					
				}
			}
		});
	}

	/**
	 * A running game pauses and stays; a paused or finished game lets the back key go to the menu.
	 */
	@Override
	public boolean OnBackPressed() 
	{
		if (m_bGameRunning && !m_bPaused && !m_bGameOver)
		{
			MakePauseRoutine(true);
			return false;
		}
		
		return true;
	}

	@Override
	public int GetSceneID() 
	{
		return Defs.SCENE_GAME;
	}
	
	/**
	 * Called by SubmitDialog once the name is registered, and by the share button when a name
	 * exists: the score scene registers the best score.
	 */
	@Override
	public void OnOk()
	{
		m_settings.setBoolean(Preferences.NEED_TO_REGISTER_SCORE, true);
		SceneManager.getInstance().SetNextScene(null);
	}
	
	//**************************************** GAME **************************************
	private void NewGame()
	{
		// The cake chosen elsewhere is read from settings, and GameConfigurator is set up for it
		// before any bug takes its speed or delay.
		m_nCakeID = m_settings.getInt(Preferences.BOX_KI_CURRENT_CAKE_PLAYING);
		GameConfigurator.ReInitLevel(m_nCakeID);
		
		// Old bugs go before the cake is rebuilt, and the counters are reset afterwards, so a
		// restart from the pause or game-over window also starts from zero.
		ClearBugs();
		CreateCake();
		
		m_nScore = 0;
		m_nLevel = 0;
		m_fLevelTime = 0;
		m_nTakenByType = new int[3];
		UpdateScore();
		
		m_bGameRunning = true;
		m_bPaused = false;
		m_bGameOver = false;
		
		m_sprPauseWnd.setVisible(false);
		m_sprGameOverWnd.setVisible(false);
		m_sprTap.setVisible(false);
		m_sprTutorialArrow.setVisible(false);
		
		// Ads may be absent; when present they are hidden during play and shown again on pause and
		// on game over.
		if (m_ads != null)
		{
			m_ads.SetVisible(false);
		}
		
		// the first tarakan, which is the tutorial bug while tutorial games remain
		BaseRoach bug = AddBug(BaseRoach.TYPE_TARACAN);
		// While tutorial games remain, this bug gets the tutorial speed and no start delay, so it
		// sets off at once and the arrow follows it.
		if (m_settings.getInt(Preferences.TUTORIAL_TOTAL_GAMES_SHOW) > 0)
		{
			bug.isTutorialBug = true;
			bug.Xspeed = GameConfigurator.tarakanSpeedTurorial;
			bug.SetDelay(0);
			m_bugTutorial = bug;
		}
		
		// Level 0's bugs come on top of the first tarakan.
		AddLevelBugs(0);
	}
	
	private void OnGameUpdate(float pSecondsElapsed)
	{
		// GO runs for every bug, also while paused, where it holds the bug still
		for (BaseRoach bug : new ArrayList<BaseRoach>(m_lstBugs))
		{
			// The loop walks a copy, so a change to m_lstBugs during this pass cannot disturb the
			// iteration.
			bug.GO(pSecondsElapsed);
		}
		
		// Everything below changes the round, so it is skipped while paused, after game over or
		// before a round starts.
		if (!m_bGameRunning || m_bPaused || m_bGameOver)
		{
			return;
		}
		
		// the level goes up when its time has run, and stays at the last one
		m_fLevelTime += pSecondsElapsed*1000;
		// m_nLevel is checked against m_nMaxLevel before it indexes m_nLevelDuration. Example:
		// with m_nLevelDuration[0] of 20000, after about 20 s m_fLevelTime reaches 20000, is reset
		// to 0, and level 1's bugs are added.
		if (m_nLevel < GameConfigurator.m_nMaxLevel && m_fLevelTime >= GameConfigurator.m_nLevelDuration[m_nLevel])
		{
			m_fLevelTime = 0;
			m_nLevel++;
			AddLevelBugs(m_nLevel);
		}
		
		for (BaseRoach bug : new ArrayList<BaseRoach>(m_lstBugs))
		{
			// Only bugs heading for a piece are checked; the target is looked up by tag each frame
			// because another bug may have taken it since the last frame.
			if (bug.current_state == BaseRoach.STATE_MOVE_TO_CAKE)
			{
				Sprite piece = FindPiece(bug.DestinationCakeTag);
				if (piece == null)
				{
					// somebody else took it: go back and pick another piece
					bug.current_state = BaseRoach.STATE_MOVE_DOWN_TO_DEFAULT;
				}
				else if (bug.collidesWith(piece))
				{
					// TakePiece detaches the piece, so any later bug in this same pass that aims
					// at it gets null and turns back.
					TakePiece(bug, piece);
				}
			}
		}
		
		UpdateTutorialArrow();
		
		// This is checked after this frame's pieces have been taken, so the last piece taken ends
		// the round in the same update.
		if (LAYER_CAKE.getChildCount() == 0)
		{
			GameOver();
		}
	}
	
	private void TakePiece(BaseRoach bug, Sprite piece)
	{
		// Once the piece is detached, FindPiece no longer finds it for any other bug aiming at the
		// same tag.
		LAYER_CAKE.detachChild(piece);
		
		// The carried image is a new sprite attached to the bug and centred on it, so it moves
		// with the bug.
		Sprite carried = new Sprite(0, 0, GetCarriedRegion(piece), m_vbom);
		carried.setPosition(bug.getWidth()/2-carried.getWidth()/2, bug.getHeight()/2-carried.getHeight()/2);
		bug.attachChild(carried);
		
		bug.current_state = BaseRoach.STATE_MOVE_BACK_WITH_CAKE;
		bug.SetRoachAnimation(BaseRoach.ANIMATION_MOVE_WITH_CAKE);
		// This count decides the winner shown at game over.
		m_nTakenByType[bug.m_nType]++;
		
		m_music.PlaySound(m_music.sounds_bugs_take_tort);
	}
	
	/**
	 * Cake 1 and the Christmas cake are carried as one of their three piece images; the other
	 * cakes' pieces are carried as they are.
	 */
	private TextureRegion GetCarriedRegion(Sprite piece)
	{
		// The random index is drawn even when the branch taken does not use it.
		int n = m_rnd.nextInt(3);
		if (m_nCakeID == Defs.KITCHEN_CAKE_CRISTMAS)
		{
			return (n == 0 ? m_resources.img_cake_cristmas_PiceOfCake1 : (n == 1 ? m_resources.img_cake_cristmas_PiceOfCake2 : m_resources.img_cake_cristmas_PiceOfCake3));
		}
		else if (m_nCakeID == Defs.KITCHEN_CAKE_2 || m_nCakeID == Defs.KITCHEN_CAKE_3 || m_nCakeID == Defs.KITCHEN_CAKE_4)
		{
			return m_mapPieces.get(piece.getUserData().toString());
		}
		
		return (n == 0 ? m_resources.imgPiceOfCake1 : (n == 1 ? m_resources.imgPiceOfCake2 : m_resources.imgPiceOfCake3));
	}
	
	/**
	 * Linear scan of the cake's children by user-data tag; it returns null when no piece carries
	 * strTag, and strTag must not be null because equals is called on it.
	 */
	private Sprite FindPiece(String strTag)
	{
		for (int i = 0; i < LAYER_CAKE.getChildCount(); i++)
		{
			IEntity piece = LAYER_CAKE.getChildByIndex(i);
			if (strTag.equals(piece.getUserData()))
			{
				return (Sprite) piece;
			}
		}
		
		return null;
	}
	
	private void GameOver()
	{
		// OnGameUpdate returns early once this is set, so GameOver runs once per round.
		m_bGameOver = true;
		
		// the bugs stop where they are
		for (BaseRoach bug : m_lstBugs)
		{
			bug.SetPause(true);
		}
		m_sprTutorialArrow.setVisible(false);
		
		// Example: a score of 120 against a stored best of 100 sets the best to 120, adds 120 to
		// the total and adds one game played.
		m_settings.setInt(Preferences.CURRENT_SCORE, m_nScore);
		if (m_nScore > m_settings.getInt(Preferences.CURRENT_USER_BEST_SCORE))
		{
			m_settings.setInt(Preferences.CURRENT_USER_BEST_SCORE, m_nScore);
		}
		m_settings.setInt(Preferences.CURRENT_USER_TOTAL_SCORE, m_settings.getInt(Preferences.CURRENT_USER_TOTAL_SCORE)+m_nScore);
		m_settings.setInt(Preferences.CURRENT_USER_GAMES_PLAYED, m_settings.getInt(Preferences.CURRENT_USER_GAMES_PLAYED)+1);
		
		m_music.PlaySound(m_music.sounds_game_over_show);
		
		ShowGameOverWindow();
		
		if (m_ads != null)
		{
			m_ads.SetVisible(true);
			
			// every "interstitial.intensity"-th game over shows an interstitial
			int nTimes = m_settings.getInt(Preferences.INTERSTITIAL_SHOWED_LAST_TIME)+1;
			if (nTimes >= m_settings.getInt(Preferences.INTERSTITIAL_INTENSITY))
			{
				nTimes = 0;
				m_ads.ShowInterstitial();
			}
			m_settings.setInt(Preferences.INTERSTITIAL_SHOWED_LAST_TIME, nTimes);
		}
	}
	
	/**
	 * Pausing returns early unless a round is playing, and resuming returns early unless the game
	 * is paused, so a repeated call changes nothing.
	 */
	public void MakePauseRoutine(boolean bPause)
	{
		try
		{
			if (bPause)
			{
				if (!m_bGameRunning || m_bPaused || m_bGameOver)
				{
					return;
				}
				
				m_bPaused = true;
				for (BaseRoach bug : m_lstBugs)
				{
					bug.SetPause(true);
				}
				
				// The window's sound icon is set from the current music setting each time it
				// opens.
				RefreshSoundsIcon();
				m_sprPauseWnd.setVisible(true);
				m_music.PlaySound(m_music.sounds_pause_show);
			}
			else
			{
				if (!m_bPaused)
				{
					return;
				}
				
				m_bPaused = false;
				for (BaseRoach bug : m_lstBugs)
				{
					bug.SetPause(false);
				}
				
				m_sprPauseWnd.setVisible(false);
				m_music.PlaySound(m_music.sounds_pause_hide);
			}
			
			if (m_ads != null)
			{
				// Ads show while paused and hide again on resume.
				m_ads.SetVisible(bPause);
			}
		}
		catch (Exception ex)
		{
			
		}
	}
	
	//**************************************** TOUCH **************************************
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		try
		{
			// Only a finger going down during a live round counts; moves, releases and touches at
			// any other time fall through to the return.
			if (pSceneTouchEvent.isActionDown() && m_bGameRunning && !m_bPaused && !m_bGameOver)
			{
				float X = pSceneTouchEvent.getX();
				float Y = pSceneTouchEvent.getY();
				
				// the topmost bug under the finger: the last attached one draws on top
				BaseRoach bug = null;
				for (int i = m_lstBugs.size()-1; i >= 0 && bug == null; i--)
				{
					if (m_lstBugs.get(i).contains(X, Y))
					{
						bug = m_lstBugs.get(i);
					}
				}
				
				if (bug == null)
				{
					OnMiss(X, Y);
				}
				else if (bug.current_state == BaseRoach.STATE_MOVE_TO_CAKE)
				{
					bug.WasTouched();
					// The points for each bug kind come from GameConfigurator.
					m_nScore += GetScoreOnTap(bug.m_nType);
					PlayTapSound(bug.m_nType, false);
					
					// Tapping the tutorial bug ends the arrow for this round.
					if (bug == m_bugTutorial)
					{
						m_bugTutorial = null;
						m_sprTutorialArrow.setVisible(false);
					}
				}
				else if (bug.current_state == BaseRoach.STATE_MOVE_BACK_WITH_CAKE)
				{
					// it laughs and keeps the piece
					bug.WasTouched();
					PlayTapSound(bug.m_nType, true);
				}
				
				// Hitting a bug in another state, such as a caught one, adds nothing and plays no
				// sound, but the score text is still refreshed.
				UpdateScore();
			}
		}
		catch (Exception ex)
		{
			
		}
		
		// Returning true claims every touch for the scene.
		return true;
	}
	
	private void OnMiss(float X, float Y)
	{
		// The penalty is added, so a negative value lowers the score, which is floored at 0; for
		// example, a score of 5 with a penalty of -10 gives 0.
		m_nScore += GameConfigurator.MissPenalty;
		if (m_nScore < 0)
		{
			m_nScore = 0;
		}
		
		m_music.PlaySound(m_music.sounds_tap_miss);
		
		// the tap mark shows for a moment where the finger was
		m_sprTap.setPosition(X-m_sprTap.getWidth()/2, Y-m_sprTap.getHeight()/2);
		m_sprTap.setVisible(true);
		// Each miss registers its own 0.3 s delay, and the mark is hidden when that delay
		// finishes.
		m_sprTap.registerEntityModifier(new DelayModifier(0.3f)
		{
			@Override
			protected void onModifierFinished(IEntity pItem)
			{
				m_sprTap.setVisible(false);
				super.onModifierFinished(pItem);
			}
		});
	}
	
	/**
	 * Any type other than fly or spider scores as a tarakan.
	 */
	private int GetScoreOnTap(int nType)
	{
		if (nType == BaseRoach.TYPE_MUHA)
		{
			return GameConfigurator.muhaScoreOnTAP;
		}
		else if (nType == BaseRoach.TYPE_SPIDER)
		{
			return GameConfigurator.spiderScoreOnTAP;
		}
		
		return GameConfigurator.tarakanScoreOnTAP;
	}
	
	/**
	 * bWithCake selects the sound for a bug that is carrying a piece.
	 */
	private void PlayTapSound(int nType, boolean bWithCake)
	{
		if (nType == BaseRoach.TYPE_MUHA)
		{
			m_music.PlaySound(bWithCake ? m_music.sounds_fly_tap_with_tort : m_music.sounds_fly_tap_no_tort);
		}
		else if (nType == BaseRoach.TYPE_SPIDER)
		{
			m_music.PlaySound(bWithCake ? m_music.sounds_spider_tap_with_tort : m_music.sounds_spider_tap_no_tort);
		}
		else
		{
			m_music.PlaySound(bWithCake ? m_music.sounds_bug_tap_with_tort : m_music.sounds_bug_tap_no_tort);
		}
	}
	
	//**************************************** BUGS **************************************
	private void AddLevelBugs(int nLevel)
	{
		// The counts come from three arrays indexed by level, so each array needs an entry for
		// every level up to m_nMaxLevel.
		for (int i = 0; i < GameConfigurator.m_nAddtarakanPerLevel[nLevel]; i++)
		{
			AddBug(BaseRoach.TYPE_TARACAN);
		}
		for (int i = 0; i < GameConfigurator.m_nAddMuhaPerLevel[nLevel]; i++)
		{
			AddBug(BaseRoach.TYPE_MUHA);
		}
		for (int i = 0; i < GameConfigurator.m_nAddSpiderPerLevel[nLevel]; i++)
		{
			AddBug(BaseRoach.TYPE_SPIDER);
		}
	}
	
	/**
	 * A new bug takes its kind's start place, speed and delay from GameConfigurator at the current
	 * level, and a hat when the Christmas cake is played.
	 */
	private BaseRoach AddBug(int nType)
	{
		boolean bCristmass = (m_nCakeID == Defs.KITCHEN_CAKE_CRISTMAS);
		// For flies and tarakans, true starts the bug left of the left start point by up to the
		// deviation, and false starts it right of the right start point; spiders ignore it for
		// placement.
		boolean bDirection = m_rnd.nextBoolean();
		BaseRoach bug;
		
		if (nType == BaseRoach.TYPE_MUHA)
		{
			// Example: with muhaXLeftPosStart at -100 and a deviation of 50, Rnd gives 0 to 49, so
			// X falls between -149 and -100.
			float X = bDirection ? GameConfigurator.muhaXLeftPosStart-Rnd(GameConfigurator.muhaXDeviationMax) : GameConfigurator.muhaXRightPosStart+Rnd(GameConfigurator.muhaXDeviationMax);
			float Y = GameConfigurator.muhaYCenterPosStart+RndSigned(GameConfigurator.muhaYDeviationMax);
			bug = new muha(X, Y, m_resources.muha, bCristmass, m_resources.imgMuhaCristmasCaciula, m_vbom, bDirection);
			// Speed grows linearly with the level current when the bug is added: the minimum plus
			// the level times the increase.
			bug.Xspeed = GameConfigurator.muhaSpeedMin+m_nLevel*GameConfigurator.muhaSpeedIncreasePerLevel;
			bug.SetDelay(GameConfigurator.muhaStartGODelayMin+Rnd(GameConfigurator.muhaStartGODelayDeviation));
		}
		else if (nType == BaseRoach.TYPE_SPIDER)
		{
			float X = GameConfigurator.spiderXPosStart+RndSigned(GameConfigurator.spiderXDeviationMax);
			bug = new Spider(X, GameConfigurator.spiderYPosStart, m_resources.spider, bCristmass, m_resources.imgSpiderCristmasCaciula, m_vbom);
			// Spiders move vertically, so only Yspeed is set for them.
			bug.Yspeed = GameConfigurator.spiderSpeedMin+m_nLevel*GameConfigurator.spiderSpeedIncreasePerLevel;
			bug.SetDelay(GameConfigurator.spiderStartGODelayMin+Rnd(GameConfigurator.spiderStartGODelayDeviation));
		}
		else
		{
			float X = bDirection ? GameConfigurator.tarakanXLeftPosStart-Rnd(GameConfigurator.tarakanXDeviationMax) : GameConfigurator.tarakanXRightPosStart+Rnd(GameConfigurator.tarakanXDeviationMax);
			float Y = GameConfigurator.tarakanYCenterPos+RndSigned(GameConfigurator.tarakanYDeviationMax);
			bug = new tarakan(X, Y, m_resources.tarakan, bCristmass, m_resources.imgTaracanCristmasCaciula, m_vbom, bDirection);
			bug.Xspeed = GameConfigurator.tarakanSpeedMin+m_nLevel*GameConfigurator.tarakanSpeedIncreasePerLevel;
			bug.SetDelay(GameConfigurator.tarakanStartGODelayMin+Rnd(GameConfigurator.tarakanStartGODelayDeviation));
		}
		
		bug.roachEnabled = true;
		// NewGame builds the cake before its first AddBug, so the pieces exist when the bug picks
		// its destination.
		bug.GetNewDestinationCake();
		
		LAYER_BUGS.attachChild(bug);
		m_lstBugs.add(bug);
		
		return bug;
	}
	
	private void ClearBugs()
	{
		// The tutorial reference is cleared along with the bugs, so the arrow cannot follow a
		// removed bug.
		for (BaseRoach bug : m_lstBugs)
		{
			LAYER_BUGS.detachChild(bug);
		}
		m_lstBugs.clear();
		m_bugTutorial = null;
	}
	
	private int Rnd(int nMax)
	{
		// Uniform from 0 to nMax-1; a zero or negative nMax gives 0 instead of reaching nextInt.
		return (nMax > 0 ? m_rnd.nextInt(nMax) : 0);
	}
	
	private int RndSigned(int nMax)
	{
		// Ranges from -(nMax-1) to nMax-1, and 0 is twice as likely as any other single value
		// because both signs produce it.
		return (m_rnd.nextBoolean() ? Rnd(nMax) : -Rnd(nMax));
	}
	
	/**
	 * The arrow points at the tutorial bug until it is tapped or first gets home.
	 */
	private void UpdateTutorialArrow()
	{
		if (m_bugTutorial != null && m_bugTutorial.isTutorialBug)
		{
			// The arrow is centred horizontally over the bug, with its bottom edge on the bug's
			// top.
			m_sprTutorialArrow.setPosition(m_bugTutorial.getX()+m_bugTutorial.getWidth()/2-m_sprTutorialArrow.getWidth()/2, m_bugTutorial.getY()-m_sprTutorialArrow.getHeight());
			m_sprTutorialArrow.setVisible(true);
		}
		else
		{
			m_bugTutorial = null;
			m_sprTutorialArrow.setVisible(false);
		}
	}
	
	//**************************************** CAKE **************************************
	/**
	 * Rows are listed from the top one down; each row is centred on the table and stands on the
	 * row below it.
	 */
	private void CreateCake()
	{
		// Old pieces and their map entries are cleared first, so tags start again at piece0 each
		// round.
		LAYER_CAKE.detachChildren();
		m_mapPieces.clear();
		
		GameResources r = m_resources;
		TextureRegion[][] rows;
		// Any cake ID not listed falls back to the default three-row cake.
		switch (m_nCakeID)
		{
			case Defs.KITCHEN_CAKE_CRISTMAS:
				rows = new TextureRegion[][] {
					{r.cake_cristmas_ltr1_u, r.cake_cristmas_ltr2_u, r.cake_cristmas_ltr3_u, r.cake_cristmas_ltr4_u, r.cake_cristmas_ltr5_u1, r.cake_cristmas_ltr5_u2, r.cake_cristmas_ltr6_u},
					{r.cake_cristmas_ltr1_m, r.cake_cristmas_ltr2_m, r.cake_cristmas_ltr3_m, r.cake_cristmas_ltr4_m, r.cake_cristmas_ltr5_m, r.cake_cristmas_ltr6_m},
					{r.cake_cristmas_ltr1_d, r.cake_cristmas_ltr2_d, r.cake_cristmas_ltr3_d, r.cake_cristmas_ltr4_d, r.cake_cristmas_ltr5_d, r.cake_cristmas_ltr6_d}};
				break;
				
			case Defs.KITCHEN_CAKE_2:
				rows = new TextureRegion[][] {{r.cake2_cookie1, r.cake2_cookie2, r.cake2_cookie3}};
				break;
				
			case Defs.KITCHEN_CAKE_3:
				rows = new TextureRegion[][] {{r.candy1, r.candy2, r.candy3}, {r.candy4, r.candy5, r.candy6}};
				break;
				
			case Defs.KITCHEN_CAKE_4:
				rows = new TextureRegion[][] {{r.cake4_1, r.cake4_2, r.cake4_3, r.cake4_4, r.cake4_5}};
				break;
				
			default:
				rows = new TextureRegion[][] {
					{r.ltr1_u, r.ltr2_u, r.ltr3_u, r.ltr4_u, r.ltr5_u1, r.ltr5_u2, r.ltr6_u},
					{r.ltr1_m, r.ltr2_m, r.ltr3_m, r.ltr4_m, r.ltr5_m, r.ltr6_m},
					{r.ltr1_d, r.ltr2_d, r.ltr3_d, r.ltr4_d, r.ltr5_d, r.ltr6_d}};
				break;
		}
		
		float Y = CAKE_BOTTOM_Y;
		int nTag = 0;
		// Rows are placed bottom-up, starting from the last array entry. Example: a bottom row 300
		// wide and 100 high gets its top at 715-100=615 and its left edge at 640-150=490.
		for (int i = rows.length-1; i >= 0; i--)
		{
			float fRowWidth = 0;
			float fRowHeight = 0;
			for (TextureRegion region : rows[i])
			{
				fRowWidth += region.getWidth();
				fRowHeight = Math.max(fRowHeight, region.getHeight());
			}
			
			Y -= fRowHeight;
			float X = CAKE_CENTER_X-fRowWidth/2;
			for (TextureRegion region : rows[i])
			{
				// Tags count up across the rows starting with the bottom row, so piece0 is the
				// bottom row's leftmost piece.
				String strTag = "piece" + nTag++;
				// Adding fRowHeight and subtracting the piece's height sets each piece's bottom on
				// the row's bottom line, so shorter pieces sit lower.
				Sprite piece = new Sprite(X, Y+fRowHeight-region.getHeight(), region, m_vbom);
				piece.setUserData(strTag);
				LAYER_CAKE.attachChild(piece);
				m_mapPieces.put(strTag, region);
				X += region.getWidth();
			}
		}
	}
	
	//**************************************** VIEW **************************************
	private void CreateBackground()
	{
		// The background and the table are each drawn as left and right halves that meet at x 640.
		LAYER_BACKGROUND.attachChild(new Sprite(0, 0, m_resourcesCommon.imgBackgroundLeft, m_vbom));
		LAYER_BACKGROUND.attachChild(new Sprite(640, 0, m_resourcesCommon.imgBackgroundRight, m_vbom));
		LAYER_BACKGROUND.attachChild(new Sprite(0, 650, m_resourcesCommon.imgTableLeft, m_vbom));
		LAYER_BACKGROUND.attachChild(new Sprite(640, 650, m_resourcesCommon.imgTableRight, m_vbom));
		LAYER_BACKGROUND.attachChild(new Sprite(450, 710, m_resourcesCommon.imgFarfuria, m_vbom));
	}
	
	private void CreateHud()
	{
		// The tap mark and the tutorial arrow sit on the effects layer, above the bugs and below
		// the HUD.
		m_sprTap = new Sprite(0, 0, m_resources.imgTap, m_vbom);
		m_sprTap.setVisible(false);
		LAYER_EFFECTS.attachChild(m_sprTap);
		
		m_sprTutorialArrow = new Sprite(0, 0, m_resources.tuturialArrow, m_vbom);
		m_sprTutorialArrow.setVisible(false);
		LAYER_EFFECTS.attachChild(m_sprTutorialArrow);
		
		// the placeholder sets how many characters the text can hold
		m_txtScore = new Text(0, 20, m_resources.score_font, "Score: 0000000000", m_vbom);
		LAYER_HUD.attachChild(m_txtScore);
		
		// Pauses on release; MakePauseRoutine ignores the call unless a round is playing.
		m_sprPause = new Sprite(1160, 20, m_resources.imgPause, m_vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.isActionUp())
				{
					m_music.PlaySound(m_music.sounds_button_click);
					MakePauseRoutine(true);
				}
				
				return true;
			}
		};
		LAYER_HUD.attachChild(m_sprPause);
		// Registering it as a touch area is what lets this sprite receive its own touches.
		registerTouchArea(m_sprPause);
	}
	
	private void UpdateScore()
	{
		// The text is re-centred on x 640 after every change because its width varies with the
		// number of digits.
		m_txtScore.setText("Score: " + m_nScore);
		m_txtScore.setPosition(640-m_txtScore.getWidth()/2, 20);
	}
	
	private void CreatePauseWindow()
	{
		m_sprPauseWnd = new Sprite(0, 0, m_resources.imgPauseMenu, m_vbom);
		// The window is centred on the point (640, 400).
		m_sprPauseWnd.setPosition(640-m_sprPauseWnd.getWidth()/2, 400-m_sprPauseWnd.getHeight()/2);
		m_sprPauseWnd.setVisible(false);
		LAYER_WINDOWS.attachChild(m_sprPauseWnd);
		
		// the lamp over the window
		float fCenter = m_sprPauseWnd.getWidth()/2;
		Sprite light = new Sprite(0, 20, m_resources.imgPauseMenuLampLight, m_vbom);
		light.setPosition(fCenter-light.getWidth()/2, 20);
		m_sprPauseWnd.attachChild(light);
		
		AnimatedSprite glowing = new AnimatedSprite(0, 40, m_resources.imgPauseMenuGlowing, m_vbom);
		glowing.setPosition(fCenter-glowing.getWidth()/2, 40);
		// animate takes the duration of each frame in milliseconds.
		glowing.animate(300);
		m_sprPauseWnd.attachChild(glowing);
		
		AnimatedSprite bubble = new AnimatedSprite(0, 70, m_resources.imgPauseMenuLampaBubble, m_vbom);
		bubble.setPosition(fCenter-bubble.getWidth()/2, 70);
		bubble.animate(100);
		m_sprPauseWnd.attachChild(bubble);
		
		// resume, restart, menu
		AddWindowButton(m_sprPauseWnd, m_resources.pauseButton1, 35, 320, new Runnable() 
		{
			@Override
			public void run()
			{
				MakePauseRoutine(false);
			}
		});
		AddWindowButton(m_sprPauseWnd, m_resources.pauseButton2, 185, 320, new Runnable() 
		{
			@Override
			public void run()
			{
				// NewGame hides the pause window and clears m_bPaused itself, so restarting needs
				// no separate resume.
				NewGame();
			}
		});
		AddWindowButton(m_sprPauseWnd, m_resources.pauseButton3, 335, 320, new Runnable() 
		{
			@Override
			public void run()
			{
				SceneManager.getInstance().SetPreviousScene();
			}
		});
		
		// the sound switch: the same settings as the menu's
		Runnable switchSounds = new Runnable() 
		{
			@Override
			public void run()
			{
				// Music and sound are switched together based on the music flag alone, and the
				// icon is then refreshed from the same flag in settings.
				boolean bEnabled = m_settings.getBoolean(Preferences.IS_MUSIC_ON);
				m_music.SetMusicEnabled(!bEnabled);
				m_music.SetSoundEnabled(!bEnabled);
				RefreshSoundsIcon();
			}
		};
		// Both icons share a position and an action; RefreshSoundsIcon shows one and hides the
		// other.
		m_sprSoundsOn = AddWindowButton(m_sprPauseWnd, m_resources.imgSoundsOn, 200, 455, switchSounds);
		m_sprSoundsOff = AddWindowButton(m_sprPauseWnd, m_resources.imgSoundsOff, 200, 455, switchSounds);
	}
	
	private void RefreshSoundsIcon()
	{
		boolean bEnabled = m_settings.getBoolean(Preferences.IS_MUSIC_ON);
		m_sprSoundsOn.setVisible(bEnabled);
		m_sprSoundsOff.setVisible(!bEnabled);
	}
	
	/**
	 * A button inside a window acts on release, and only while the window and the button show;
	 * otherwise the touch goes on to the game.
	 */
	private Sprite AddWindowButton(final Sprite wnd, TextureRegion region, float X, float Y, final Runnable action)
	{
		Sprite button = new Sprite(X, Y, region, m_vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				// Buttons stay registered while their window is hidden, which is why visibility is
				// checked on every touch.
				if (!wnd.isVisible() || !isVisible())
				{
					return false;
				}
				
				if (pSceneTouchEvent.isActionUp())
				{
					try
					{
						m_music.PlaySound(m_music.sounds_button_click);
						action.run();
					}
					catch (Exception ex)
					{
						
					}
				}
				
				return true;
			}
		};
		wnd.attachChild(button);
		registerTouchArea(button);
		
		return button;
	}
	
	/**
	 * The same button as above, with a label from a string resource centred on it.
	 */
	private Sprite AddWindowButton(Sprite wnd, TextureRegion region, int nTextID, float X, float Y, Runnable action)
	{
		Sprite button = AddWindowButton(wnd, region, X, Y, action);
		
		Text txt = new Text(0, 0, m_resources.button_font, GetString(nTextID), m_vbom);
		txt.setPosition(button.getWidth()/2-txt.getWidth()/2, button.getHeight()/2-txt.getHeight()/2);
		button.attachChild(txt);
		
		return button;
	}
	
	private String GetString(int nID)
	{
		// Relies on the activity held by ResourcesManager.
		return ResourcesManager.getInstance().activity.getString(nID);
	}
	
	private void CreateGameOverWindow()
	{
		m_sprGameOverWnd = new Sprite(0, 0, m_resources.imgGameOverBkg, m_vbom);
		m_sprGameOverWnd.setPosition(640-m_sprGameOverWnd.getWidth()/2, 400-m_sprGameOverWnd.getHeight()/2);
		m_sprGameOverWnd.setVisible(false);
		LAYER_WINDOWS.attachChild(m_sprGameOverWnd);
		
		// the title holds as many characters as the longest of the five
		String strLongest = "";
		for (int nID : GAME_OVER_TITLES)
		{
			String strTitle = GetString(nID);
			if (strTitle.length() > strLongest.length())
			{
				strLongest = strTitle;
			}
		}
		m_txtGameOverTitle = new Text(0, 40, m_resources.font_game_over_title, strLongest, m_vbom);
		m_sprGameOverWnd.attachChild(m_txtGameOverTitle);
		
		Text txtScoreTitle = new Text(230, 180, m_resources.font_game_over_score_text, GetString(R.string.str_current_score_text), m_vbom);
		m_sprGameOverWnd.attachChild(txtScoreTitle);
		// The ten-digit placeholder sets how many digits the score text can hold.
		m_txtGameOverScore = new Text(230, 230, m_resources.font_game_over_score, "0000000000", m_vbom);
		m_sprGameOverWnd.attachChild(m_txtGameOverScore);
		
		// the win animation of the bug kind that took the most pieces
		m_sprWin = new AnimatedSprite[] {
				new AnimatedSprite(40, 170, m_resources.imgTaranWin, m_vbom),
				new AnimatedSprite(40, 170, m_resources.imgMuhaWin, m_vbom),
				new AnimatedSprite(40, 170, m_resources.imgSpiderWin, m_vbom)};
		// The win sprites are indexed in the same way as m_nTakenByType when the winner is chosen.
		for (AnimatedSprite spr : m_sprWin)
		{
			spr.setVisible(false);
			m_sprGameOverWnd.attachChild(spr);
		}
		
		AddWindowButton(m_sprGameOverWnd, m_resources.imgButtonRegisterScore, R.string.id_btn_share, 30, 440, new Runnable() 
		{
			@Override
			public void run()
			{
				OnShare();
			}
		});
		AddWindowButton(m_sprGameOverWnd, m_resources.imgButton, R.string.id_btn_play_again, 390, 330, new Runnable() 
		{
			@Override
			public void run()
			{
				NewGame();
			}
		});
		AddWindowButton(m_sprGameOverWnd, m_resources.imgButton, R.string.id_btn_menu, 390, 440, new Runnable() 
		{
			@Override
			public void run()
			{
				SceneManager.getInstance().SetPreviousScene();
			}
		});
	}
	
	private void ShowGameOverWindow()
	{
		// A random title is chosen at each game over and re-centred because its width varies.
		m_txtGameOverTitle.setText(GetString(GAME_OVER_TITLES[m_rnd.nextInt(GAME_OVER_TITLES.length)]));
		m_txtGameOverTitle.setPosition(m_sprGameOverWnd.getWidth()/2-m_txtGameOverTitle.getWidth()/2, 40);
		m_txtGameOverScore.setText(String.valueOf(m_nScore));
		
		// The tarakan is replaced only by a strictly larger count, so ties, and a round where no
		// piece was taken, keep the tarakan.
		int nWinner = BaseRoach.TYPE_TARACAN;
		for (int i = 1; i < m_nTakenByType.length; i++)
		{
			if (m_nTakenByType[i] > m_nTakenByType[nWinner])
			{
				nWinner = i;
			}
		}
		for (int i = 0; i < m_sprWin.length; i++)
		{
			m_sprWin[i].setVisible(i == nWinner);
		}
		// Only the winner is animated, at 200 ms per frame.
		m_sprWin[nWinner].animate(200);
		
		m_sprGameOverWnd.setVisible(true);
	}
	
	/**
	 * Without a stored name the player registers one first; SubmitDialog then calls OnOk.
	 */
	private void OnShare()
	{
		// An empty stored name starts the registration dialog, which is posted to the UI thread
		// because Android dialogs must be shown from it.
		if (m_settings.getString(Preferences.CURRENT_USER_NAME).equals(""))
		{
			ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run()
				{
					new SubmitDialog(ResourcesManager.getInstance().activity).show();
				}
			});
		}
		else
		{
			OnOk();
		}
	}
}
