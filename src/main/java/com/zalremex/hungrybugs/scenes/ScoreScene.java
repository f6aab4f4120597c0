/*
 * Shows a scrollable high-score table drawn as paper cells stuck to a fridge background.
 * UpdateTheScene reads the register flag and the user name from settings, draws the top fridge
 * pieces and a loading text, and starts SubmitionThread. That thread may register the best score,
 * fetches the table through ServerCom and posts MakeTableRoutine to the update thread.
 * MakeTableRoutine sizes the scene, fills the fridge, adds the cells and centres the camera on the
 * user's row. Touches are ignored until the thread succeeds; after that the scroll detector drags
 * the camera, and quick swipes fling it through the shared MoveModifier and a chased entity.
 */
package com.zalremex.hungrybugs.scenes;

import com.zalremex.hungrybugs.ServerCom;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.managers.SceneManager;
import com.zalremex.hungrybugs.resources.ScoreResources;
import com.zalremex.hungrybugs.utils.BaseScene;
import com.zalremex.hungrybugs.utils.Defs;
import com.zalremex.hungrybugs.utils.Preferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.region.TextureRegion;

public class ScoreScene extends BaseScene  implements IOnSceneTouchListener,ScrollDetector.IScrollDetectorListener
{
ScoreResources m_resources;

ServerCom m_srvCom;

List<ServerCom.TheScoreLine> m_lstScoreTable;



//HUD,touch
private SurfaceScrollDetector mScrollDetector;
private HUD m_hud;

Sprite fridge_up_l;
Sprite fridge_up_r;


Text txtLoading;
Text txtPoints;
Text txtUserName;
Text txtCurrPos;
boolean m_bCanTouch;
//Data to draw
private boolean m_bRegisterScore;

private String m_strCurrUserName;
Sprite spr_currUserCell;
private int m_nCurrUserPosition;
private float m_nSceneHeight;
private int m_nTotalUserCount;

private float mTouchY = 0;
private float mTouchOffsetY = 0;
private int m_nCurrUserScore = 0;
private int m_nCellsPerRow = 1;
private float m_nFirstCellPosX = 330;
private float m_nFirstCellPosY = 300;
int m_nPaddingCellsX = 0;
int m_nPaddingCellsY = 20;
int m_nPaddingText = 10;
@Override
public void CreateTheScene() 
{
	try
	{
		m_resources = (ScoreResources)ResourcesManager.getInstance().GetResources(GetSceneID());
		// The vertical clamps in this class keep the camera centre between 400 and
		// m_nSceneHeight-400, so a centre of 400 shows the top of the scene.
		m_camera.setCenter(640, 400);
		this.setOnSceneTouchListener(this);
		m_srvCom = new ServerCom();
		CreateHUD();
		
		
		// The detector is fed only from onSceneTouchEvent and reports back to this scene's
		// onScroll callbacks.
		mScrollDetector = new SurfaceScrollDetector(this);
		mScrollDetector.setEnabled(true);
	}
	catch(Exception ex)
	{
		
	}
}

@Override
public void ResetTheScene() 
{
	try
	{
		HideHUD();
		// Restores the large Y velocity limit that StartCameraModifier lowers to 2000.
		ResourcesManager.getInstance().camera.setMaxVelocityY(200000);
		ResourcesManager.getInstance().camera.setCenter(640, 400);
		// Clearing the flag makes MakeTableRoutine and StartCameraModifier skip their work if the
		// background thread finishes after the scene has been left.
		m_bIsSceneAlive = false;
	}
	catch(Exception ex)
	{}
}

@Override
public void UpdateTheScene() 
{
	try
	{
		m_bIsSceneAlive = true;
		rnd = new Random();
		m_bCanTouch = false;
		// The register flag is read and then cleared, so a score is only sent for the first
		// showing after the flag was set.
		m_bRegisterScore = m_settings.getBoolean(Preferences.NEED_TO_REGISTER_SCORE);
		m_settings.setBoolean(Preferences.NEED_TO_REGISTER_SCORE, false);
		m_strCurrUserName = m_settings.getString(Preferences.CURRENT_USER_NAME);
		

		// With one cell per row, this centres the paper on x=640.
		m_nFirstCellPosX = 640 - m_resources.table_paper.getWidth()/2;
		m_nFirstCellPosY = 350;
		ResetHUD();
		CreateStartBackground();
		spr_currUserCell =null;
		
		StartRoutineOnThread();
	}
	catch(Exception ex)
	{}
}

@Override
public boolean OnBackPressed() 
{		
	try
	{
		m_engine.runOnUpdateThread(new Runnable()
        {
            @Override
            public void run()
            {
        		try
        		{
        			if(modifier != null)
        			{
        				unregisterEntityModifier(modifier);
        				HideHUD();
        		    }
        			// Detaching runs on the update thread so it doesn't race with drawing; it
        			// removes the fridge, the cells and any fling entity.
        			detachChildren();
        			System.gc();
        		}
        		catch(Exception ex){}
        		
            }
        });
		ResourcesManager.getInstance().camera.setMaxVelocityY(200000);
		ResourcesManager.getInstance().camera.setCenter(640,400);
	}
	catch(Exception ex)
	{}
	return true;
}

@Override
public int GetSceneID() 
{
	return Defs.SCENE_SCORE;
}




@Override
public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pTouchEvent) 
{
	try
	{
		// Touches that arrive before the table is built are dropped, so scrolling never clamps
		// against an unset m_nSceneHeight.
		if(m_bCanTouch)
			mScrollDetector.onTouchEvent(pTouchEvent);
	}
	catch
	(Exception ex){}
	return true;
}


private void CreateStartBackground()
{
	try
	{
		fridge_up_l = new Sprite(0, 0, m_resources.frigde_up_left, m_vbom);
		attachChild(fridge_up_l);
		
		fridge_up_r = new Sprite(640, 0, m_resources.frigde_up_right, m_vbom);
		attachChild(fridge_up_r);
		
		// The long initial string sets the capacity of the Text, so it can later show the longer
		// "Cannot connect to server" message.
		txtLoading = new Text (580,650, m_resources.font_table_cell, "Loading..........................", m_vbom);
		txtLoading.setText("Loading...");
		txtLoading.setColor(0, 1, 0);
		attachChild(txtLoading);
	}
	catch(Exception ex)
	{}
}

/**
 * Returns false when no table has been loaded. Otherwise it sets the user count, the user's
 * 1-based position and the scene height, and returns true.
 */
private boolean CalculateSceneSize()
{
	boolean bRes = false;
	try
	{
		if(m_lstScoreTable != null)
		{
			bRes = false;
			m_nTotalUserCount = m_lstScoreTable.size();
			// A name that is not in the table leaves the position at 0, so no cell is marked.
			m_nCurrUserPosition =0;
			int nPosition = 0;
			for(ServerCom.TheScoreLine obj : m_lstScoreTable)
			{
				nPosition++;
				if(obj.strName.equals(m_strCurrUserName))
				{
					m_nCurrUserPosition = nPosition;
					break;
				}
			}
			m_nSceneHeight = m_nFirstCellPosY;
			// This is a ceiling division for the row count. Example: 7 users at 3 per row gives
			// 7/3=2, and 2.33>2 makes it 3 rows. Height is the first cell Y plus rows*(paper+20)
			// plus the bottom fridge piece plus 70.
			float fCellsColumns = (float)m_nTotalUserCount/m_nCellsPerRow;
			int nNumRows = m_nTotalUserCount/m_nCellsPerRow;
			if(fCellsColumns>nNumRows)
				nNumRows++;
			float nCellHeight = m_resources.table_paper.getHeight();
			nCellHeight += m_nPaddingCellsY;
			m_nSceneHeight += nNumRows*nCellHeight;
			m_nSceneHeight += m_resources.frigde_dwn_left.getHeight();
			m_nSceneHeight += 70;
			return true;
		}
	}
	catch(Exception ex)
	{}
	return bRes;
}

/**
 * Stacks fill strips between the top and bottom fridge pieces until the scene height is covered.
 * Example: height 2000, top 300, bottom 300 and fill 500 leave 1400, so three strips go at 300,
 * 800 and 1300, and the bottom piece goes at 1800.
 */
private void AddFrigdeObject()
{
	try
	{
		float iSceneSizeLeft = m_nSceneHeight; 
		iSceneSizeLeft-=fridge_up_l.getHeight();
		Sprite fridge_down_l = new Sprite(0, 0, m_resources.frigde_dwn_left, m_vbom);
		Sprite fridge_down_r = new Sprite(640, 0, m_resources.frigde_dwn_right, m_vbom);
		iSceneSizeLeft -= fridge_down_l.getHeight();
		float nNextHeight = fridge_up_l.getHeight();
		// When the top and bottom pieces already cover the height, no strip is added and the
		// bottom piece sits right under the top piece.
		if(iSceneSizeLeft > 0)
		{
			float iUpPart = iSceneSizeLeft;
			do
			{
				Sprite fill_down_l = new Sprite(0, nNextHeight, m_resources.frigde_fill_dwn_left, m_vbom);
				Sprite fill_down_r = new Sprite(640, nNextHeight, m_resources.frigde_fill_dwn_right, m_vbom);
				
				// These are static sprites, so per-frame updates are skipped.
				fill_down_l.setIgnoreUpdate(true);
				fill_down_r.setIgnoreUpdate(true);
				
				attachChild(fill_down_l);
				attachChild(fill_down_r);
				
				nNextHeight += fill_down_l.getHeight();
				iUpPart -= fill_down_l.getHeight();
			
			}while(iUpPart > 0);
		}
		fridge_down_l.setPosition(fridge_down_l.getX(), nNextHeight);
		fridge_down_r.setPosition(fridge_down_r.getX(), nNextHeight);
		
		fridge_down_l.setIgnoreUpdate(true);
		fridge_down_r.setIgnoreUpdate(true);
		attachChild(fridge_down_l);
		attachChild(fridge_down_r);
		
		
	}
	catch(Exception ex)
	{}
}

Random rnd;
/**
 * Builds the cells in table order. Each cell has a paper sprite, texts for position, name and
 * points, and a magnet. They are created hidden and made visible by the loops at the end.
 */
public void AddScoreCells()
{
	try
	{
		float nNextPosX = m_nFirstCellPosX;
		float nNextPosY = m_nFirstCellPosY;
		float nSprWidth = 0;
		float nSprHeight = 0;
		int nCurrCount = 0;
		// This is the same ceiling division for the row count as in CalculateSceneSize.
		float fCellsColumns = (float)m_nTotalUserCount/m_nCellsPerRow;
		int nCellsColumns = m_nTotalUserCount/m_nCellsPerRow;
		if(fCellsColumns>nCellsColumns)
			nCellsColumns++;
		List<Sprite> lstSpr = new ArrayList<Sprite>();
		List<Text> lstTxt = new ArrayList<Text>();
		for(int i=0;i<nCellsColumns;i++)
		{
			for(int j=0;j<m_nCellsPerRow;j++)
			{
				nCurrCount++;
				if(nCurrCount>m_nTotalUserCount)
					return;
				Sprite spr = new Sprite(nNextPosX, nNextPosY, m_resources.table_paper, m_vbom);
				spr.setVisible(false);
				attachChild(spr);
				spr.setIgnoreUpdate(true);
				lstSpr.add(spr);
				
				// nCurrCount is 1-based, hence the -1.
				ServerCom.TheScoreLine currScore = m_lstScoreTable.get(nCurrCount-1);
				Text txt = new Text(spr.getX()+20, spr.getY() + spr.getHeight()/2 - m_resources.font_table_cell.getLineHeight()/2, m_resources.font_table_cell, String.valueOf(currScore.nPosition), m_vbom);
				txt.setVisible(false);
				attachChild(txt);
				lstTxt.add(txt);
				
				
				Text txt2 = new Text(txt.getX()+txt.getWidth()+10, txt.getY(), m_resources.font_table_cell, currScore.strName, m_vbom);
				txt2.setVisible(false);
				attachChild(txt2);
				lstTxt.add(txt2);
				
				// The points column sits at a fixed x=740 whatever the length of the name.
				Text txt3 = new Text(740, txt.getY(), m_resources.font_table_cell, String.valueOf(currScore.nPoints), m_vbom);
				txt3.setVisible(false);
				attachChild(txt3);
				lstTxt.add(txt3);

				
				
				
				
				// The size of the first paper is reused as the step for every later cell.
				if(nSprWidth==0||nSprHeight==0)
				{
					nSprWidth = spr.getWidth();
					nSprHeight = spr.getHeight();
				}
				nNextPosX += m_nPaddingCellsX+nSprWidth;
				
				// The count is 1-based like m_nCurrUserPosition, so a position of 0 never matches.
				if(nCurrCount==m_nCurrUserPosition && !m_strCurrUserName.equals(""))
				{
					// highlight the current user's cell
					spr.setColor(245f/255f,248f/255f,50f/255f);
				}
				else
				{
					// Cells other than the user's get one of five tints at random.
					int nColorNum = rnd.nextInt(5);
					if(nColorNum==0)
						spr.setColor(241f/255f,206f/255f,206f/255f);
					else if(nColorNum==1)
						spr.setColor(200f/255f,186f/255f,219f/255f);
					else if(nColorNum==2)
						spr.setColor(172f/255f,201f/255f,199f/255f);
					else if(nColorNum==3)
						spr.setColor(222f/255f, 222f/255f, 184f/255f);
					else if(nColorNum==4)
						spr.setColor(206f/255f, 206f/255f, 206f/255f);
				}
				
				
				
				TextureRegion magnet = m_resources.table_magnet;
				// The first row gets the gold magnet; later rows pick silver, bronze or plain at
				// random.
				if(i == 0)
					magnet = m_resources.table_magnet_gold;
				else 
				{
						int mag = rnd.nextInt(3);
						if(mag==0)
							magnet = m_resources.table_magnet_silver;
						else if(mag==1)
						    magnet = m_resources.table_magnet_bronze;
						else if(mag==2)
							magnet = m_resources.table_magnet;
				}
				// The magnet is centred on a random x across the paper, shifted left by half its
				// width below. It is raised by half its height (height/4*2) so it straddles the
				// top edge, and it is turned by up to ±29 degrees.
				int posXDiv = rnd.nextInt((int)spr.getWidth());
				float posX = spr.getX() + posXDiv;
				float posY = spr.getY();
				posY-=(magnet.getHeight()/4*2);
				
				int nRotateUngle = rnd.nextInt(30); 
				if(rnd.nextBoolean())
					nRotateUngle*=-1;
				
				Sprite spr2 = new Sprite(posX, posY, magnet, m_vbom);
				spr2.setPosition(spr2.getX()-spr2.getWidth()/2, spr2.getY());
				spr2.setVisible(false);
				attachChild(spr2);
				
				spr2.setRotation(nRotateUngle);

				spr2.setIgnoreUpdate(true);
				lstSpr.add(spr2);
			}
			nNextPosX = m_nFirstCellPosX;
			// The first three rows get an extra 5 pixels of spacing, which CalculateSceneSize does
			// not count.
			nNextPosY += m_nPaddingCellsY;
			if(i<3)
				nNextPosY+=5;
			nNextPosY += nSprHeight;
		}

		for(Sprite spr : lstSpr)
		{
			spr.setVisible(true);
		}
		for(Text text: lstTxt)
			text.setVisible(true);
	}
	catch(Exception ex)
	{}
}

/**
 * A single modifier is shared by all flings; onScrollFinished resets its duration and path each
 * time. When it finishes, the camera stops chasing, so it stays where the fling ended.
 */
MoveModifier modifier = new MoveModifier(2.0f, 0, 0, 0, 1)  
{  
    @Override  
    protected void onModifierFinished(IEntity pItem)
    {  
		m_camera.setChaseEntity(null);
        super.onModifierFinished(pItem);  
    }  
};  
Entity m_eFling;
private void StartCameraModifier()
{
	try
	{
		// The user's row is ceil(position/cellsPerRow), and Y = row*(paper+20)+firstY. Example:
		// position 3 with 100-pixel paper gives 3*120+350=710. Position 0 gives 350, which is
		// clamped to 400, the top of the scene.
		float nUserCellColumn = (float)m_nCurrUserPosition / m_nCellsPerRow;
		int nUserRow = (int)nUserCellColumn;
		
		if(nUserCellColumn > nUserRow)
			nUserRow++;
		
		float nCellHeight = m_resources.table_paper.getHeight();
		nCellHeight += m_nPaddingCellsY;
		
		float Y = nUserRow*nCellHeight;
		
		Y += m_nFirstCellPosY;
		
		// The upper clamp is applied first, so in a scene shorter than 800 the lower clamp wins
		// and Y ends at 400.
		if(Y > (m_nSceneHeight-400))
		{
			Y = m_nSceneHeight-400;
		}
		
		if(Y<400)
		{
			Y = 400;
		}
		
		if(m_bIsSceneAlive)
		{
			m_camera.setMaxVelocityY(2000);
			m_camera.setCenter(640, Y);
		}
	}
	catch(Exception ex){ 
		}
}




SubmitionThread thr;
/**
 * A new thread is started on every UpdateTheScene.
 */
private void StartRoutineOnThread()
{
	try 
	{
		thr = new SubmitionThread();
		thr.start();
	} 
	catch (Exception e) 
	{
		
	}
}
/**
 * Sends the stored best score and replaces the table with the reply. Returns true only when the
 * reply is non-null.
 */
private boolean RegisterCurrentUserScore()
{
	boolean bRes = false;
	try
	{
		
		m_nCurrUserScore = m_settings.getInt(Preferences.CURRENT_USER_BEST_SCORE);
		m_lstScoreTable = m_srvCom.RegisterScore(m_strCurrUserName, m_nCurrUserScore);
		if(m_lstScoreTable==null)
			bRes = false;
		else
			bRes = true;
	}
	catch(Exception ex)
	{
		
	}
	return bRes;
}
private void MakeTableRoutine()
{
	
	
	// The table is built on the update thread because SubmitionThread runs in the background,
	// and only while the scene is still shown.
	m_engine.runOnUpdateThread(new Runnable() {
        public void run() {
    		try
    		{
    			if(m_bIsSceneAlive && CalculateSceneSize())
    			{
    				AddFrigdeObject();
    				AddScoreCells();
    				StartCameraModifier();
    			}
    		}
    		catch(Exception ex){}
        }
    });
	
	
}

boolean m_bIsSceneAlive = false;
/**
 * With an empty name, it fetches the table with an empty query. Otherwise it calls RegisterScore
 * with 0 points and uses the table that comes back. A null name throws on equals, and the catch
 * returns false.
 */
public boolean GetDataFromServer()
{
	boolean bRes = false;
	try
	{
		if(m_strCurrUserName.equals(""))
		{
			m_lstScoreTable = m_srvCom.GetScoreTable("");
			if(m_lstScoreTable != null)
				bRes = true;
			else
				bRes = false;
		}
		else
		{
			bRes = false;
			m_lstScoreTable = m_srvCom.RegisterScore(m_strCurrUserName, 0);
			if(m_lstScoreTable != null)
				bRes = true;
		}
	}
	catch(Exception ex)
	{
		bRes = false;
	}
	return bRes;
}

private void CreateHUD()
{
	try
	{
		m_hud = new HUD();
		// Putting the button on the HUD keeps it fixed on screen while the camera scrolls. It acts
		// only on release.
		Sprite spr = new Sprite(50, 50, m_resources.back_button, m_vbom)
		{
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
                    if (pSceneTouchEvent.isActionUp()) 
                    {
                    	m_music.PlaySound(m_music.sounds_button_click);
                    	SceneManager.getInstance().SetPreviousScene();
                    	
                    }
                    return true;
            };
	    }; 
	    m_hud.attachChild(spr);
	    m_hud.registerTouchArea(spr);
	}
	catch(Exception ex)
	{
		
	}
}
private void ResetHUD()
{
	try
	{
		// Attaches the back-button HUD; HideHUD removes it by setting null.
		m_camera.setHUD(m_hud);
	}
	catch(Exception ex){}
}

private void HideHUD()
{
	try
	{
		m_camera.setHUD(null);
	}
	catch(Exception ex){}
}
/**
 * The camera centre and the time at the start of a scroll are kept so onScrollFinished can spot a
 * fling.
 */
float distYStart;
long milisecs=0;
@Override
public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) 
{
	try
	{
		distYStart = m_camera.getCenterY();
		Date d = new Date();
		milisecs = d.getTime();
	}
	catch(Exception ex){}
}

@Override
public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) 
{
	try
	{
		//up&down
		float fCenterCamera = m_camera.getCenterY()-pDistanceY;
		if(fCenterCamera<400)
			fCenterCamera = 400;
		if(fCenterCamera > m_nSceneHeight-400)
			fCenterCamera=m_nSceneHeight-400;
		m_camera.setCenter(m_camera.getCenterX(), fCenterCamera);
	}
	catch(Exception ex){}
}


@Override
public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) 
{
	try
	{
		Date d = new Date();
		// A scroll shorter than 200 ms counts as a fling, and the camera keeps moving 10 times the
		// distance travelled. Example: from 1000 to 1030 gives pDistance -300 and a target of
		// 1330, clamped. The modifier lasts as long as the gesture did, so 150 ms gives 0.15 s.
		if(d.getTime() - milisecs < 200)
		{
			float pDistance = Math.abs(distYStart -m_camera.getCenterY())*10;
			if(distYStart < m_camera.getCenterY())
				pDistance*=-1;
			
			Entity e = new Entity();
			e.setPosition(m_camera.getCenterX(), m_camera.getCenterY());
			// The camera follows the new entity while the modifier moves it.
			m_camera.setChaseEntity(e);
			float fCenterCamera = e.getY()-pDistance;
			if(fCenterCamera<400)
				fCenterCamera = 400;
			if(fCenterCamera > m_nSceneHeight-400)
				fCenterCamera=m_nSceneHeight-400;
			// The previous fling's entity gives the shared modifier up and leaves the scene.
			if(m_eFling != null)
			{
				m_eFling.unregisterEntityModifier(modifier);
				m_eFling.detachSelf();
			}
			m_eFling = e;
			modifier.reset((d.getTime() - milisecs)/1000f, e.getX(), e.getX(), e.getY(), fCenterCamera);
			e.registerEntityModifier(modifier);
			attachChild(e);
		}
	}
	catch(Exception ex){}
}


class SubmitionThread extends Thread
{
	/**
	 * When registering, the registration must succeed, and its non-empty reply is used. In every
	 * other case GetDataFromServer loads the table. If neither yields a table, the failure message
	 * is shown.
	 */
	public void run()
	{
		try
		{
			boolean bRoutineFisnishedWell = false;
			if((!m_bRegisterScore || RegisterCurrentUserScore())
				&& ((m_bRegisterScore && m_lstScoreTable != null && !m_lstScoreTable.isEmpty()) || GetDataFromServer()))
			{
				MakeTableRoutine();
				bRoutineFisnishedWell = true;
			}
			if(!bRoutineFisnishedWell)
			{
				// The message is re-centred on x=640 after its width changes, on the update thread.
				m_engine.runOnUpdateThread(new Runnable() {
					public void run() {
						txtLoading.setText("Cannot connect to server");
						txtLoading.setPosition(640 - txtLoading.getWidth()/2, txtLoading.getY());
					}
				});
			}
			else
			{
				// These are set directly from this background thread, not through
				// runOnUpdateThread.
				m_bCanTouch = true;
				txtLoading.setVisible(false);
			}
			
		}
		catch(Exception ex){}
	}
}
}
