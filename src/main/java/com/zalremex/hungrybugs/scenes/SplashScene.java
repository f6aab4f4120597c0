/*
 * Shows a splash made of two halves of a logo page and a loading image, each loaded from its own
 * 1024x1024 atlas in CreateTheScene. ResetTheScene queues the sprites for detaching on the update
 * thread and unloads the atlases. If an atlas fails to build, or any exception is thrown while
 * creating the scene, the scene shows a plain coloured background instead. UpdateTheScene does
 * nothing, and a back press is consumed without any action.
 */
package com.zalremex.hungrybugs.scenes;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.utils.BaseScene;
import com.zalremex.hungrybugs.utils.Defs;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

public class SplashScene extends BaseScene
{
	public TextureRegion left;
	public TextureRegion right;
	public TextureRegion loading;
	Sprite loading_game;
	BuildableBitmapTextureAtlas atlas1;
	BuildableBitmapTextureAtlas atlas2;
	BuildableBitmapTextureAtlas atlas3;
	@Override
	public void CreateTheScene() 
	{
		try
		{
			atlas1 = new BuildableBitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
			atlas2 = new BuildableBitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
			atlas3 = new BuildableBitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
			
			
			// The base path is set before each createFromAsset, so the asset names are relative to
			// gfx/splash/.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/splash/");
			left = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, ResourcesManager.getInstance().activity, "logopage_left.jpg");
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/splash/");
			right = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas2, ResourcesManager.getInstance().activity, "logopage_right.jpg");
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/splash/");
			loading = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas3, ResourcesManager.getInstance().activity, "loading.png");
			
			try
			{
				// If any build fails, the scene falls back to the plain background and returns
				// before loading the atlases or adding sprites.
				atlas1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
				atlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
				atlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			}
			catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
			{
				setBackground(new Background(0.11f, 0.28f, 0.38f));
				return;
			}
			
			// The atlases are loaded into the texture manager before the sprites that use their
			// regions are created.
			atlas1.load();
			atlas2.load();
			atlas3.load();
			
			Sprite spr = new Sprite(0,0, left, m_vbom);
			attachChild(spr);
			
			// The right half starts at x=640, so the two halves split the screen down the middle.
			Sprite spr2 = new Sprite(640,0, right, m_vbom);
			attachChild(spr2);
			
			
			loading_game = new Sprite(554,612,loading,m_vbom);
			attachChild(loading_game);
		}
		catch(Exception ex)
		{
			setBackground(new Background(0.11f, 0.28f, 0.38f));
		}
		
	}

	@Override
	public void ResetTheScene() 
	{
		try
		{
			m_engine.runOnUpdateThread(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	detachChildren();
	    			System.gc();
	            }
	        });
			// The unloading runs at once, while the detaching is only queued for the update
			// thread.
			atlas1.unload();
			atlas2.unload();
			atlas3.unload();
		}
		catch(Exception ex){}
		
	}
	@Override
	public void UpdateTheScene() 
	{
		
		
	}
	@Override
	public boolean OnBackPressed() 
	{		
		return true;
	}
	@Override
	public int GetSceneID() 
	{
		return Defs.SCENE_SPLASH;
	}

}
