/*
 * Base for game scenes: each instance copies the engine, camera, vertex buffer manager, music and
 * ads objects from shared singletons into fields. The constructor then builds the scene at once
 * through the subclass's CreateTheScene, and subclasses handle updating, resetting, the back key
 * and the scene ID.
 */
package com.zalremex.hungrybugs.utils;

import com.zalremex.hungrybugs.managers.AdsManager;
import com.zalremex.hungrybugs.managers.GameMusicManager;
import com.zalremex.hungrybugs.managers.ResourcesManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene 
{
	protected ResourcesManager      m_ResourcesManager = ResourcesManager.getInstance();
	protected Engine                m_engine           = ResourcesManager.getInstance().engine;
	protected SmoothCamera          m_camera           = ResourcesManager.getInstance().camera;
	protected VertexBufferObjectManager 
									m_vbom             = ResourcesManager.getInstance().vbom;
	protected GameMusicManager 	    m_music 		   = GameMusicManager.getInstance();
	protected AdsManager    		m_ads              = ResourcesManager.getInstance().ads;
	protected Preferences			m_settings		   = new Preferences(ResourcesManager.getInstance().activity); 
	
	protected Trace					m_log;
	
	/**
	 * Base field initializers have already run, so CreateTheScene can use them, but subclass
	 * fields are not set yet and m_log stays null until InitTrace.
	 */
	public BaseScene()	{
		CreateTheScene();
	}
	
	public void InitTrace(String a_Tag)
	{
		m_log = new Trace(a_Tag);
	}
	
	public abstract void CreateTheScene();
	public abstract void UpdateTheScene();
	public abstract void ResetTheScene();
	public abstract int  GetSceneID();
	public abstract boolean OnBackPressed();
	
}
