/*
 * Singleton that owns every created scene in one list, tracks the current scene ID and moves
 * between the splash, menu, game and score scenes. SetNextScene and SetPreviousScene choose the
 * target from the current ID, then call UnLoadCurrentScene followed by LoadScene. LoadScene reuses
 * a listed scene, or creates one if it is missing or disposed, then shows it and makes it the
 * engine's scene. Camera and engine come from ResourcesManager, so prepareManager must have run
 * before any scene is loaded.
 */
package com.zalremex.hungrybugs.managers;

import com.zalremex.hungrybugs.scenes.GameScene;
import com.zalremex.hungrybugs.scenes.MenuScene;
import com.zalremex.hungrybugs.scenes.ScoreScene;
import com.zalremex.hungrybugs.scenes.SplashScene;
import com.zalremex.hungrybugs.utils.BaseScene;
import com.zalremex.hungrybugs.utils.Defs;

import java.util.ArrayList;
import java.util.List;

public class SceneManager {

	private static final SceneManager INSTANCE = new SceneManager();
    private int m_nCurrScene;
    
    private List<BaseScene> m_lstScenes = new ArrayList<BaseScene>();

    public static SceneManager getInstance() {
        return INSTANCE;
    }
    
    public SceneManager() {
    	m_lstScenes.clear();
    	m_nCurrScene = Defs.SCENE_UNKNOWN;
    }
    
    /**
     * The splash scene is built only here, since CreateScene has no case for it. It is added to
     * the list so lookups by ID can find it later.
     */
    public BaseScene GenerateSplashScene() {
    	BaseScene scene = null;
    	
    	scene = new SplashScene();
        scene.CreateTheScene();
        m_nCurrScene = Defs.SCENE_SPLASH;
        
        m_lstScenes.add(scene);
    	
    	return scene;
    }
    
    /**
     * If the splash scene is no longer listed or is disposed, CreateScene yields null and nothing
     * is loaded.
     */
    public void ReloadSplashScene() {
    	LoadScene(Defs.SCENE_SPLASH);
    }
    
    public void UnLoadSplashScene() {
    	if(m_lstScenes != null && m_lstScenes.isEmpty() == false) {
    		for(BaseScene scene : m_lstScenes) {
    			if(scene.GetSceneID() == Defs.SCENE_SPLASH) {
    				scene.ResetTheScene();
    				scene.setVisible(false);
        			scene.setIgnoreUpdate(true);
    			}
    		}
    	}
    }
    
    public int GetCurrentSceneID() {
    	return this.m_nCurrScene;
    }
    
    public BaseScene  GetCurrentSceneObject() {
    	return GetSceneObjectById(this.m_nCurrScene);
    }
    
    /**
     * Linear scan that returns the first scene with the ID, or null when none is listed.
     */
    public BaseScene GetSceneObjectById(int nSceneID) {
    	if(m_lstScenes != null && m_lstScenes.isEmpty() == false) {
    		for(BaseScene scene : m_lstScenes) {
    			if(scene.GetSceneID() == nSceneID) {
    				return scene;
    			}
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Resets every scene, then empties the list, so the next LoadScene for any ID builds a new
     * scene.
     */
    public void DestroyScenes() {
    	if(m_lstScenes != null && m_lstScenes.isEmpty() == false) {
    		for(BaseScene scene : m_lstScenes) {
    			scene.ResetTheScene();
    		}
    		
    		m_lstScenes.clear();
    	}
    }
    
    public void SetNextScene(Object objParams) {
    	switch(this.m_nCurrScene) {
    	case Defs.SCENE_SPLASH: {
    			// splash -> menu
    			UnLoadCurrentScene();
        		LoadScene(Defs.SCENE_MENU);
    		}
    		break;
    		
    	case Defs.SCENE_MENU:{
		    			// menu result: 1 = play, 4 = exit, 3 = scores
		    			int nResult = (Integer)objParams;
		                
		                // Any result other than the three checked values leaves the menu in place.
		                if(nResult == MenuScene.GAME_PRESSED) {
		                	UnLoadCurrentScene();
			                LoadScene(Defs.SCENE_GAME);
		                } else if(nResult == MenuScene.EXIT_PRESSED) {
		                	System.exit(1);
		                } else if(nResult == MenuScene.SCORE_PRESSED) {
		                	UnLoadCurrentScene();
		                	LoadScene(Defs.SCENE_SCORE);
		                }
    				}
    				break;
    				
    	case Defs.SCENE_GAME: {
    			// game -> score
    			UnLoadCurrentScene();
            	LoadScene(Defs.SCENE_SCORE);
		 	}
		 	break;
		 	
    	// The score scene has no forward transition; leaving it is handled by SetPreviousScene.
    	case Defs.SCENE_SCORE : {
			}
			break;
		}
    }
    
    /**
     * The current scene's OnBackPressed can block the default navigation by returning false.
     * Otherwise, back from game or score returns to the menu, and back from the menu ends the
     * process. Splash and unknown IDs do nothing.
     */
    public void SetPreviousScene() {
    	boolean bContinueBack = true;
    	if(m_lstScenes != null && m_lstScenes.isEmpty() == false) {
    		for(BaseScene scene :  m_lstScenes) {
    			if(scene.GetSceneID() == m_nCurrScene) {
    				bContinueBack = scene.OnBackPressed();
    			}
    		}
    	}
    	
    	if(bContinueBack == true) {
	    	switch(m_nCurrScene) {
			case Defs.SCENE_MENU: {
					System.exit(1);
				}
				break; 	
				
			case Defs.SCENE_GAME: {
					UnLoadCurrentScene();
	        		LoadScene(Defs.SCENE_MENU);
				}
				break;
				
			case Defs.SCENE_SCORE: {
					UnLoadCurrentScene();
	        		LoadScene(Defs.SCENE_MENU);
				}
				break;
			}
    	}
    }
    
    private void UnLoadCurrentScene() {
    	try {
    		if(m_lstScenes != null && m_lstScenes.isEmpty() == false) {
        		for(BaseScene scene : m_lstScenes) {
        			if(scene.GetSceneID() == m_nCurrScene) {
        				scene.ResetTheScene();
        				scene.setVisible(false);
            			scene.setIgnoreUpdate(true);
        			}
        			
        			// Every listed scene stops updating, not only the current one. LoadScene turns
        			// updates back on for the scene it shows.
        			scene.setIgnoreUpdate(true);
        		}
        	}
    	} catch(Exception ex) {
    	}
    }
    
    /**
     * Example: the first LoadScene(SCENE_GAME) finds no game scene, so CreateScene makes and lists
     * one, which is then shown and SCENE_GAME becomes current. A second call reuses that same
     * scene.
     */
    private void LoadScene(int nSceneID) {
    	BaseScene scene = null;
    	
    	// get the scene if it's exist
    	scene = GetSceneObjectById(nSceneID);
    	
    	// if scene does't exist create it
    	if(scene == null) {
    		scene = CreateScene(nSceneID);
    	}
    	
    	// if scene have disposed status destroy it and create another
    	if(scene != null && scene.isDisposed() == true) {
    		m_lstScenes.remove(scene);
    		
    		scene = CreateScene(nSceneID);
    	}
    	
    	// if null do not prepare particular scene
    	if(scene != null) {
    		// Recentres the camera on 640, 400 before showing the scene. The very large maximum Y
    		// velocity lets the SmoothCamera reach that centre almost at once.
    		ResourcesManager.getInstance().camera.setMaxVelocityY(200000.0f);
    		ResourcesManager.getInstance().camera.setCenter(640.0f, 400.0f);
    		
    		scene.setIgnoreUpdate(false);
			scene.setVisible(true);
			scene.UpdateTheScene();
    		
    		ResourcesManager.getInstance().engine.setScene(scene);
    		
    		// Updated only when a scene was found or created, so a failed load keeps the previous
    		// ID.
    		m_nCurrScene = nSceneID;
    	}
    }
    
    /**
     * Returns null for IDs other than menu, game and score. Each scene created here is also added
     * to the list.
     */
    private BaseScene CreateScene(int nSceneID) {
    	BaseScene scene = null;
    	
    	switch(nSceneID) {
    	case Defs.SCENE_MENU:
    		scene = new MenuScene();  		
    		break;
    		
    	case Defs.SCENE_GAME:
    		scene = new GameScene();
    		break;
    		
    	case Defs.SCENE_SCORE:
    		scene = new ScoreScene();
    		break;
    		
    	default:
    		break;
    	}
    	
    	if(scene != null) {
    		m_lstScenes.add(scene);
    	}
    	
    	return scene;
    }
}
