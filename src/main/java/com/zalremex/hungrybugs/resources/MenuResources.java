/*
 * Loads the main menu's images and fonts into public fields that menu code reads once loading is
 * done. The constructor hands the base class the activity, the gfx/menu/ folder, a 1024 by 1024
 * size and null texture options. AddResources groups the images between calls to
 * CreateNewTextureAtlas, then builds eight fonts. Two come from the system bold typeface. The
 * other six come from TTF assets inside one try, and if any of them throws, all six are rebuilt
 * from the system typeface. SetSceneID tags the set with the menu scene id.
 */
package com.zalremex.hungrybugs.resources;

import android.graphics.Typeface;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.utils.BaseRes;
import com.zalremex.hungrybugs.utils.Defs;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;

public class MenuResources extends BaseRes{
	
	//Fonts
	public Font font_tort_locked;
	public Font font_creditsFontCacaniu;
	public Font font_creditsFontWhite;
	public Font font_creditsFontWhiteMic;
	public Font font_creditsFontWhiteBig;
	public Font font_creditsTitle;
	public Font font_HighScore;
	public Font font_reclama;
	
	//bubbles
	public TextureRegion imgBubbleNormal;
	public TextureRegion imgBubbleActive;				
	public TextureRegion imgLocked;
	public TextureRegion imgArrowLeft, imgArrowRight;
	
	//menu credits window
	public TextureRegion imgCreditsWnd;
	
	//reclama
	public TextureRegion imgReclamaRate;		
	public TextureRegion imgReclamaXonix1, imgReclamaXonix2, imgReclamaXonix3;
	public TextureRegion imgReclamaWhatsUp;
	public TextureRegion imgReclamaCredits;
	public TextureRegion credits2;
	public TextureRegion fb;	
	
	//sound on/off
	public TiledTextureRegion imgSoundsOnOff;
	
	//BOOM!!!
	public TextureRegion imgL;
	public TextureRegion imgE;
	public TextureRegion imgA;
	public TextureRegion imgD;
	public TextureRegion imgE2;
	public TextureRegion imgR;
	public TextureRegion imgB;
	public TextureRegion imgO;
	public TextureRegion imgA2;
	public TextureRegion imgR2;
	public TextureRegion imgD2;
		
	@SuppressWarnings("deprecation")
	public MenuResources() {
		// Null is passed for the texture options, unlike ScoreResources, which passes
		// NEAREST_PREMULTIPLYALPHA; what null selects is left to the base class.
		super(ResourcesManager.getInstance().activity, "gfx/menu/", 1024, 1024, null);
	}

	@Override
	public void AddResources() {

		// The eleven letter images, the sound toggle sheet and the three Xonix images are added
		// between this call and the next CreateNewTextureAtlas, so together they have to fit one
		// atlas of the size given to the base class.
		CreateNewTextureAtlas();		
				
		imgL = AddTexture("letters/l.png");
		imgE = AddTexture("letters/e.png");
		imgA = AddTexture("letters/a.png");
		imgD = AddTexture("letters/d.png");
		imgE2 = AddTexture("letters/e2.png");
		imgR = AddTexture("letters/r.png");
		imgB = AddTexture("letters/b.png");
		imgO = AddTexture("letters/o.png");
		imgA2 = AddTexture("letters/a2.png");
		imgR2 = AddTexture("letters/r2.png");
		imgD2 = AddTexture("letters/d2.png");
		// The two 4 arguments split sound_action.png into a grid, 4 by 4 giving 16 tiles, held as
		// one TiledTextureRegion.
		imgSoundsOnOff = AddTextureAnim("sound_action.png", 4, 4);
		
		imgReclamaXonix1 = AddTexture("recalama/reclama_xonix_1.png");
		imgReclamaXonix2 = AddTexture("recalama/reclama_xonix_2.png");
		imgReclamaXonix3 = AddTexture("recalama/reclama_xonix_3.png");
		
		CreateNewTextureAtlas();
		imgReclamaRate = AddTexture("recalama/rate.png");
		imgReclamaWhatsUp = AddTexture("recalama/whatsup.png");
		imgReclamaCredits = AddTexture("recalama/creditstext.png");
		
		// Only this atlas is created with options passed explicitly, BILINEAR_PREMULTIPLYALPHA;
		// every other CreateNewTextureAtlas call in this method takes none.
		CreateNewTextureAtlas(TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		credits2 = AddTexture("credits2.png");
		fb = AddTexture("fb.png");
		
		CreateNewTextureAtlas();
		
		imgArrowLeft = AddTexture("left_arrow.png");		
		imgArrowRight = AddTexture("right_arrow.png");
		
		imgBubbleActive = AddTexture("bubble_active.png");		
		imgBubbleNormal = AddTexture("bubble_normal.png");		
		imgLocked = AddTexture("locked.png");		
		imgCreditsWnd = AddTexture("menu_credits.png");
		
		// font_reclama and font_HighScore are built from the system bold typeface rather than from
		// assets, so they sit outside the try and have no fallback. Each gets its own 1024 by 1024
		// texture through the engine's managers and is loaded right after it is created.
		font_reclama = FontFactory.create(ResourcesManager.getInstance().engine.getFontManager(),
                ResourcesManager.getInstance().engine.getTextureManager(),
                1024, 1024,
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 45, true, Color.WHITE_ABGR_PACKED_INT);
		font_reclama.load();		
		
		// Each color channel is divided by 255f to get the 0 to 1 float that Color expects;
		// 96/255f is about 0.376 on all three channels, a mid gray, which is then packed as ARGB.
		font_HighScore = FontFactory.create(ResourcesManager.getInstance().engine.getFontManager(),
                ResourcesManager.getInstance().engine.getTextureManager(),
                1024, 1024,
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 31, true, new Color(96/255f, 96/255f, 96/255f).getARGBPackedInt());
		font_HighScore.load();
		
		// The asset base path is static on FontFactory, so it has to be set before the
		// createFromAsset calls below, and it stays set for later callers; ScoreResources sets the
		// same value.
		FontFactory.setAssetBasePath("font/");
		
		try
		{
			//Font tort locked
			font_tort_locked = FontFactory.createFromAsset(ResourcesManager.getInstance().activity.getFontManager(), 
					ResourcesManager.getInstance().activity.getTextureManager(), 1024, 512,
					ResourcesManager.getInstance().activity.getAssets(), "font.ttf",
					24, true, new Color(62/255f, 62/255f, 62/255f).getARGBPackedInt());
					font_tort_locked.load();
					
			//Font credits
			BitmapTextureAtlas font_texture = new BitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
	
			// createStrokeFromAsset takes a fill color, then a stroke width and a stroke color.
			// The title draws at size 35 with stroke width 3, while the other credits fonts use
			// width 1, or 2 for font_creditsFontCacaniu.
			font_creditsTitle = FontFactory.createStrokeFromAsset(ResourcesManager.getInstance().activity.getFontManager(), font_texture,ResourcesManager.getInstance().activity.getAssets(),
	                "font_credits_score.ttf", 35f, true, new Color(144/255f, 144/255f, 84/255f).getARGBPackedInt(), 3f, new Color(183/255f, 184/255f, 118/255f).getARGBPackedInt());
	        font_creditsTitle.load();			
	        
	        
	        BitmapTextureAtlas font_texture2 = new BitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
	        font_creditsFontWhite = FontFactory.createStrokeFromAsset(ResourcesManager.getInstance().activity.getFontManager(), font_texture2,ResourcesManager.getInstance().activity.getAssets(),
			                "font_credits_score.ttf", 35f, true, new Color(253/255f, 229/255f, 170/255f).getARGBPackedInt(), 1f, new Color(130/255f, 130/255f, 83/255f).getARGBPackedInt());
	        font_creditsFontWhite.load();
	        
	        BitmapTextureAtlas font_texture22 = new BitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
	        font_creditsFontWhiteBig = FontFactory.createStrokeFromAsset(ResourcesManager.getInstance().activity.getFontManager(), font_texture22,ResourcesManager.getInstance().activity.getAssets(),
			                "font_credits_score.ttf", 45f, true, new Color(253/255f, 229/255f, 170/255f).getARGBPackedInt(), 1f, new Color(130/255f, 130/255f, 83/255f).getARGBPackedInt());
	        font_creditsFontWhiteBig.load();
	        
	        
	        
	        
	        BitmapTextureAtlas font_texture3 = new BitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
	        font_creditsFontCacaniu = FontFactory.createStrokeFromAsset(ResourcesManager.getInstance().activity.getFontManager(), font_texture3,ResourcesManager.getInstance().activity.getAssets(),
			                "font_credits_score.ttf", 35f, true, new Color(125/255f, 124/255f, 67/255f).getARGBPackedInt(), 2f, new Color(183/255f, 184/255f, 118/255f).getARGBPackedInt());
	        font_creditsFontCacaniu.load();
	        
	        BitmapTextureAtlas font_texture4 = new BitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
	        font_creditsFontWhiteMic = FontFactory.createStrokeFromAsset(ResourcesManager.getInstance().activity.getFontManager(), font_texture4,ResourcesManager.getInstance().activity.getAssets(),
			                "font_credits_score.ttf", 25f, true, new Color(144/255f, 144/255f, 84/255f).getARGBPackedInt(), 1f, new Color(183/255f, 184/255f, 118/255f).getARGBPackedInt());
	        font_creditsFontWhiteMic.load();
	        
		} 
		catch (Exception e)
		{
			// Every asset font is rebuilt here from the system bold typeface. The fallback fonts
			// are all white, and WHITE_ABGR_PACKED_INT can stand in for ARGB because white is
			// 0xFFFFFFFF in either order.
			try
			{
				// Because the fallback recreates all six fonts, an exception partway through the
				// try, say at font_creditsFontWhite, also replaces the two fonts already loaded
				// before it. The fallback fonts have no outline, and the title becomes size 50
				// instead of 35. If this block throws as well, the exception is ignored and the
				// fields keep whatever was last assigned.
				font_tort_locked = FontFactory.create(ResourcesManager.getInstance().engine.getFontManager(),
		                ResourcesManager.getInstance().engine.getTextureManager(),
		                1024, 512,
		                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.WHITE_ABGR_PACKED_INT);
				font_tort_locked.load();
				
				//Font credits
				font_creditsTitle = FontFactory.create(ResourcesManager.getInstance().engine.getFontManager(),
		                ResourcesManager.getInstance().engine.getTextureManager(),
		                1024, 1024,
		                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 50, true, Color.WHITE_ABGR_PACKED_INT);
				font_creditsTitle.load();
				
				font_creditsFontWhite = FontFactory.create(ResourcesManager.getInstance().engine.getFontManager(),
		                ResourcesManager.getInstance().engine.getTextureManager(),
		                1024, 1024,
		                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 35, true, Color.WHITE_ABGR_PACKED_INT);
				font_creditsFontWhite.load();
				
				font_creditsFontWhiteBig = FontFactory.create(ResourcesManager.getInstance().engine.getFontManager(),
		                ResourcesManager.getInstance().engine.getTextureManager(),
		                1024, 1024,
		                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 45, true, Color.WHITE_ABGR_PACKED_INT);
				font_creditsFontWhiteBig.load();
				
				font_creditsFontCacaniu = FontFactory.create(ResourcesManager.getInstance().engine.getFontManager(),
		                ResourcesManager.getInstance().engine.getTextureManager(),
		                1024, 1024,
		                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 35, true, Color.WHITE_ABGR_PACKED_INT);
				font_creditsFontCacaniu.load();
				
				font_creditsFontWhiteMic = FontFactory.create(ResourcesManager.getInstance().engine.getFontManager(),
		                ResourcesManager.getInstance().engine.getTextureManager(),
		                1024, 1024,
		                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 25, true, Color.WHITE_ABGR_PACKED_INT);
				font_creditsFontWhiteMic.load();
			}
			catch(Exception e2)
			{
				
			}			
		}
	}
	

	@Override
	public void SetSceneID() {
		// Sets the inherited scene id so that this resource set is identified as the menu's.
		m_sceneID = Defs.SCENE_MENU;
	}
}
