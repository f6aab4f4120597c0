/*
 * Gathers images from one asset folder into one or more buildable texture atlases and loads them
 * as a group into the texture manager. A subclass calls CreateNewTextureAtlas, then AddTexture or
 * AddTextureAnim for each image, and each call places a region in the newest atlas. LoadResources
 * packs all atlases once and loads them, and UnLoadResources releases them. Two flags keep that
 * order: regions are added only after an atlas exists and before packing.
 */
package com.zalremex.hungrybugs.utils;

import com.zalremex.hungrybugs.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public abstract class BaseRes 
{
	protected int m_sceneID = Defs.SCENE_UNKNOWN;
	private MainActivity m_activity = null;
	
	private String  	m_strAssetPath		   = "";
	private int     	m_nTextureAtlasWidth   = 0;
	private int     	m_nTextureAtlasHeight  = 0;
	private TextureOptions m_TextureOptions	   = null;
	
	private List<BuildableBitmapTextureAtlas> m_lstTextureAtlas = null;
	/**
	 * Points at the last list entry: it is -1 until the first CreateNewTextureAtlas makes it 0.
	 */
	private int m_nCurrentAtlasIndex			= -1;
	private float m_fCurrentAtlasFillness 		= 0.0f;
	private boolean m_bTextureAtlasCreated      = false;
	/**
	 * Once set, AddTexture and AddTextureAnim return null and later loads skip packing.
	 */
	private boolean m_bTextureAtlasBuilded      = false;
	
	public BaseRes(MainActivity a_activity, String a_strAssetPath, int a_nTextureAtlasWidth, int a_nTextureAtlasHeight, TextureOptions a_TextureOptions)
	{
		m_activity             = a_activity;
		m_strAssetPath         = a_strAssetPath;
		m_nTextureAtlasWidth   = a_nTextureAtlasWidth;
		m_nTextureAtlasHeight  = a_nTextureAtlasHeight;
		m_fCurrentAtlasFillness = m_nTextureAtlasWidth;
		m_TextureOptions	   = a_TextureOptions;
		if (m_TextureOptions == null)
		{
			m_TextureOptions = TextureOptions.BILINEAR;
		}
		// Zero means the default size, so passing 0 x 0 gives a 1024 x 1024 atlas.
		if (m_nTextureAtlasWidth == 0)
		{
			m_nTextureAtlasWidth = 1024;
		}
		if (m_nTextureAtlasHeight == 0)
		{
			m_nTextureAtlasHeight = 1024;
		}
		
		m_lstTextureAtlas = new ArrayList<BuildableBitmapTextureAtlas>();
		m_lstTextureAtlas.clear();
		
		// Runs inside the base constructor, so an override sees subclass fields still at their
		// default values.
		SetSceneID();
	}
		
	public int GetSceneID()
	{
		return m_sceneID;
	}
	
	public boolean LoadResources()
	{	
		if (m_bTextureAtlasCreated == true)
		{
			if (m_bTextureAtlasBuilded == false)
			{
				try 
				{
					for(BuildableBitmapTextureAtlas atlas: m_lstTextureAtlas)
					{
						// Packs with no atlas border, 1 pixel between sources and 1 pixel padding;
						// build throws when the sources do not fit.
						atlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
					}
					m_bTextureAtlasBuilded = true;
				} 
				catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) 
				{
					// The built flag stays false, so a later call retries packing.
					return false;
				}
			}
		}
		else
		{
			return false;
		}
				
		// Reached on each successful call, so after UnLoadResources another LoadResources reloads
		// without repacking.
		for(BuildableBitmapTextureAtlas atlas: m_lstTextureAtlas)
		{
			atlas.load();
		}
			
		return true;
	}
	
	public boolean UnLoadResources()
	{
		if ((m_bTextureAtlasCreated == false) || (m_bTextureAtlasBuilded == false))
		{
			return false;
		}
		else
		{
			for(BuildableBitmapTextureAtlas atlas: m_lstTextureAtlas)
			{
				atlas.unload();
			}
		}
		
		return true;
	}
	
	public TextureRegion AddTexture(String strImageName)
	{
		TextureRegion textureRegion = null;
			
		if (m_bTextureAtlasCreated == true)
		{
			if (m_bTextureAtlasBuilded == false)
			{
				// The factory's base path is static and shared, so it is set again before each
				// image.
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(m_strAssetPath);
				
				textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(m_lstTextureAtlas.get(m_nCurrentAtlasIndex), m_activity, strImageName);
			}
		}
			
		return textureRegion;
	}
	
	/**
	 * Like AddTexture, but the image is split into nColumns x nRows equal frames, so 4 x 2 gives 8
	 * frames.
	 */
	public TiledTextureRegion AddTextureAnim(String strImageName, int nColumns, int nRows)
	{
		TiledTextureRegion textureRegion = null;
		
		if (m_bTextureAtlasCreated == true)
		{
			if (m_bTextureAtlasBuilded == false)
			{
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(m_strAssetPath);
				
				textureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(m_lstTextureAtlas.get(m_nCurrentAtlasIndex), m_activity,
				        strImageName, nColumns, nRows);
			}
		}
		
		return textureRegion;
	}
		
	public void CreateNewTextureAtlas()
	{
		m_lstTextureAtlas.add(new BuildableBitmapTextureAtlas(m_activity.getTextureManager(), m_nTextureAtlasWidth, m_nTextureAtlasHeight, m_TextureOptions));
		m_nCurrentAtlasIndex++;
		
		m_bTextureAtlasCreated = true;
	}
	
	/**
	 * Uses the given options for this atlas only; later atlases go back to the constructor's
	 * options.
	 */
	public void CreateNewTextureAtlas(TextureOptions a_TextureOptions)
	{
		m_lstTextureAtlas.add(new BuildableBitmapTextureAtlas(m_activity.getTextureManager(), m_nTextureAtlasWidth, m_nTextureAtlasHeight, a_TextureOptions));
		m_nCurrentAtlasIndex++;
		
		m_bTextureAtlasCreated = true;
	}

	public abstract void SetSceneID();
	public abstract void AddResources();
}
