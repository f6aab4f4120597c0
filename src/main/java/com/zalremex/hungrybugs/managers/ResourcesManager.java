/*
 * Singleton holding the engine, camera, vertex buffer manager, ads manager and activity that the
 * other managers share, plus a map of loaded resource sets keyed by scene ID. prepareManager must
 * run first, because it fills these fields and creates the map. InitResources then starts a
 * background thread that loads music and the four resource sets in order. Progress stays 0 until
 * the whole load finishes and then jumps to 100, which is what IsResourcesLoaded checks.
 */
package com.zalremex.hungrybugs.managers;

import android.annotation.SuppressLint;

import com.zalremex.hungrybugs.MainActivity;
import com.zalremex.hungrybugs.resources.CommonRes;
import com.zalremex.hungrybugs.resources.GameResources;
import com.zalremex.hungrybugs.resources.MenuResources;
import com.zalremex.hungrybugs.resources.ScoreResources;
import com.zalremex.hungrybugs.utils.BaseRes;
import com.zalremex.hungrybugs.utils.Defs;

import java.util.HashMap;
import java.util.Map;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

@SuppressLint("UseSparseArrays")
public class ResourcesManager {

	private static final ResourcesManager INSTANCE = new ResourcesManager();
    public SmoothCamera camera;
    public VertexBufferObjectManager vbom;
    public AdsManager ads;
    public Engine engine;
    public MainActivity activity;
    
    static Map<Integer, BaseRes> m_lstResources = null;
    
    /**
     * Volatile so other threads see the loader's final 100. Map entries put before that write are
     * then visible to a reader that has seen 100.
     */
    private volatile int m_nProgressLoader = 0;
    
    public static ResourcesManager getInstance() {
        return INSTANCE;
    }
      
    public static void prepareManager(Engine engine, MainActivity activity, SmoothCamera camera, VertexBufferObjectManager vbom, AdsManager ads) {
    	getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
        getInstance().ads = ads;
        
        // Recreated on each call, so any earlier entries are discarded.
        m_lstResources = new HashMap<Integer, BaseRes>();
        m_lstResources.clear();
    }
    
    public int GetResLoaderProgress() {
    	return m_nProgressLoader;
    }
    
    public boolean IsResourcesLoaded() {
    	return (m_nProgressLoader == 100);
    }
    
    public void InitResources() {
    	new ResourcesLoader().start();
    }
    
    public void UnLoadResources() {
    	
    }
    
    public BaseRes GetResources(int nSceneID) {
    	BaseRes res = null;
    	
    	// Returns null for IDs not yet loaded, e.g. before the loader thread has reached that
    	// scene.
    	if(m_lstResources.containsKey(nSceneID) != false) {
    		res = m_lstResources.get(nSceneID);
    	}
    	
    	return res;
    }
    
    private class ResourcesLoader extends Thread {
    	public ResourcesLoader() {
    		// Reset in the constructor, on the caller's thread, so IsResourcesLoaded is already
    		// false when InitResources returns.
    		m_nProgressLoader = 0;
    	}
    	
    	@Override
    	public void run() {
    		CommonRes comRes = null;
    		MenuResources menu = null;
    		GameResources game = null;
    		ScoreResources score = null;
    		
    		// load the music
    		GameMusicManager.getInstance().Load();
			
			// common resources
			comRes = new CommonRes();
			comRes.AddResources();
			comRes.LoadResources();
			// Each set is added and loaded before being put in the map, so any entry found there
			// is fully loaded.
			m_lstResources.put(Defs.SCENE_COMMON_RES, comRes);
			
			// menu scene resources
			menu = new MenuResources();
			menu.AddResources();
			menu.LoadResources();
			m_lstResources.put(Defs.SCENE_MENU, menu);
    		
			// game scene resources
			game = new GameResources();
			game.AddResources();
			game.LoadResources();
			m_lstResources.put(Defs.SCENE_GAME, game);
    		
			// score scene resources
			score = new ScoreResources();
			score.AddResources();
			score.LoadResources();
			m_lstResources.put(Defs.SCENE_SCORE, score);
			
			m_nProgressLoader = 100;
    	}
    }
}
