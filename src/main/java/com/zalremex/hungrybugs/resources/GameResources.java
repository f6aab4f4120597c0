/*
 * Loads the in-game graphics under gfx/game/ and builds the fonts for scores, buttons and the
 * game-over screen, keeping everything in public fields. AddResources first fills the image
 * regions through the inherited AddTexture and AddTextureAnim helpers, grouped by
 * CreateNewTextureAtlas calls. It then points FontFactory at the font/ asset folder and creates
 * and loads five fonts, all from font.ttf. The three game-over fonts are built with an outline
 * first and fall back to plain fonts if that throws. SetSceneID tags the set with the game scene
 * id.
 */
package com.zalremex.hungrybugs.resources;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.utils.BaseRes;
import com.zalremex.hungrybugs.utils.Defs;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;

public class GameResources extends BaseRes {
	/**
	 * Reads the activity from the ResourcesManager singleton, which must already be set; every
	 * field below stays null until AddResources runs.
	 */
	public GameResources() {
		super(ResourcesManager.getInstance().activity, "gfx/game/", 1024, 1024,null);

	}

	/**
	 * Only AddResources assigns these fonts; the three game-over fonts end up holding outlined or
	 * plain fonts depending on which branch there succeeded.
	 */
	public Font button_font;
	public Font score_font;
	public Font font_game_over_title;
	public Font font_game_over_score_text;
	public Font font_game_over_score;
	public TextureRegion candy1;
	public TextureRegion candy2;
	public TextureRegion candy3;
	public TextureRegion candy4;
	public TextureRegion candy5;
	public TextureRegion candy6;
	public TextureRegion cake2_cookie1;
	public TextureRegion cake2_cookie2;
	public TextureRegion cake2_cookie3;
	public TextureRegion cake4_1;
	public TextureRegion cake4_2;
	public TextureRegion cake4_3;
	public TextureRegion cake4_4;
	public TextureRegion cake4_5;
	public TextureRegion tuturialArrow;
	public TextureRegion pauseButton1;
	public TextureRegion pauseButton2;
	public TextureRegion pauseButton3;
	public TextureRegion imgPiceOfCake1;
	public TextureRegion imgPiceOfCake2;
	public TextureRegion imgPiceOfCake3;
	public TiledTextureRegion imgTaranWin;
	public TiledTextureRegion imgSpiderWin;
	public TiledTextureRegion imgMuhaWin;
	public TextureRegion imgGameOverBkg;
	public TextureRegion imgButtonRegisterScore;

	public TextureRegion imgSoundsOn;
	public TextureRegion imgSoundsOff;
	public TextureRegion imgTap;
	public TextureRegion imgButton;
	public TextureRegion imgPause;
	public TextureRegion imgPauseMenu;
	public TiledTextureRegion imgPauseMenuGlowing;
	public TiledTextureRegion imgPauseMenuLampaBubble;
	public TextureRegion imgPauseMenuLampLight;
	public TextureRegion imgSpiderCristmasCaciula;
	public TextureRegion imgMuhaCristmasCaciula;
	public TextureRegion imgTaracanCristmasCaciula;

	
	/**
	 * The Christmas cake fields mirror the cake1 ltr fields one for one, including the split of
	 * layer 5 into u1 and u2, and load the same file names from cristmas_set/cake_cristmas/.
	 */
	public TextureRegion cake_cristmas_ltr1_d;
	public TextureRegion cake_cristmas_ltr2_d;
	public TextureRegion cake_cristmas_ltr3_d;
	public TextureRegion cake_cristmas_ltr4_d;
	public TextureRegion cake_cristmas_ltr5_d;
	public TextureRegion cake_cristmas_ltr6_d;

	public TextureRegion cake_cristmas_ltr1_m;
	public TextureRegion cake_cristmas_ltr2_m;
	public TextureRegion cake_cristmas_ltr3_m;
	public TextureRegion cake_cristmas_ltr4_m;
	public TextureRegion cake_cristmas_ltr5_m;
	public TextureRegion cake_cristmas_ltr6_m;

	public TextureRegion cake_cristmas_ltr1_u;
	public TextureRegion cake_cristmas_ltr2_u;
	public TextureRegion cake_cristmas_ltr3_u;
	public TextureRegion cake_cristmas_ltr4_u;
	public TextureRegion cake_cristmas_ltr5_u1;
	public TextureRegion cake_cristmas_ltr5_u2;
	public TextureRegion cake_cristmas_ltr6_u;

	public TextureRegion ltr1_d;
	public TextureRegion ltr2_d;
	public TextureRegion ltr3_d;
	public TextureRegion ltr4_d;
	public TextureRegion ltr5_d;
	public TextureRegion ltr6_d;

	public TextureRegion ltr1_m;
	public TextureRegion ltr2_m;
	public TextureRegion ltr3_m;
	public TextureRegion ltr4_m;
	public TextureRegion ltr5_m;
	public TextureRegion ltr6_m;

	public TextureRegion ltr1_u;
	public TextureRegion ltr2_u;
	public TextureRegion ltr3_u;
	public TextureRegion ltr4_u;
	public TextureRegion ltr5_u1;
	public TextureRegion ltr5_u2;
	public TextureRegion ltr6_u;
	public TextureRegion img_cake_cristmas_PiceOfCake1;
	public TextureRegion img_cake_cristmas_PiceOfCake2;
	public TextureRegion img_cake_cristmas_PiceOfCake3;
	/**
	 * Bug sprite sheets; all three are loaded as tiled regions with the same counts, 4 and 5.
	 */
	public TiledTextureRegion tarakan;
	public TiledTextureRegion muha;
	public TiledTextureRegion spider;

	@Override
	public void AddResources() {
		// The cake1 layers get premultiplied-alpha bilinear filtering, while the no-argument
		// CreateNewTextureAtlas calls use whatever options BaseRes applies by default.
		CreateNewTextureAtlas(TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ltr1_d = AddTexture("cake1/ltr1_d.png");
		ltr2_d = AddTexture("cake1/ltr2_d.png");
		ltr3_d = AddTexture("cake1/ltr3_d.png");
		ltr4_d = AddTexture("cake1/ltr4_d.png");
		ltr5_d = AddTexture("cake1/ltr5_d.png");
		ltr6_d = AddTexture("cake1/ltr6_d.png");

		ltr1_m = AddTexture("cake1/ltr1_m.png");
		ltr2_m = AddTexture("cake1/ltr2_m.png");
		ltr3_m = AddTexture("cake1/ltr3_m.png");
		ltr4_m = AddTexture("cake1/ltr4_m.png");
		ltr5_m = AddTexture("cake1/ltr5_m.png");
		ltr6_m = AddTexture("cake1/ltr6_m.png");

		ltr1_u = AddTexture("cake1/ltr1_u.png");
		ltr2_u = AddTexture("cake1/ltr2_u.png");
		ltr3_u = AddTexture("cake1/ltr3_u.png");
		ltr4_u = AddTexture("cake1/ltr4_u.png");
		ltr5_u1 = AddTexture("cake1/ltr5_u1.png");
		ltr5_u2 = AddTexture("cake1/ltr5_u2.png");
		ltr6_u = AddTexture("cake1/ltr6_u.png");
		CreateNewTextureAtlas();
		tarakan = AddTextureAnim("bugs/tarakan.png", 4, 5);
		muha = AddTextureAnim("bugs/muha.png", 4, 5);
		// The spider sheet sits alone in its own group, while tarakan and muha share the one
		// before it.
		CreateNewTextureAtlas();
		spider = AddTextureAnim("bugs/spider.png", 4, 5);
		CreateNewTextureAtlas();
		imgPause = AddTexture("pause.png");
		imgSoundsOn = AddTexture("sound_on.png");
		imgSoundsOff = AddTexture("sound_off.png");
		imgTap = AddTexture("tap.png");
		imgPauseMenu = AddTexture("pause_menu.png");
		imgPauseMenuGlowing = AddTextureAnim("glowing.png", 2, 1);
		imgPauseMenuLampLight = AddTexture("lamp_light.png");
		imgPauseMenuLampaBubble = AddTextureAnim("lampa_bubble.png", 4, 4);
		imgButton = AddTexture("buton.png");
		imgButtonRegisterScore=AddTexture("game_over/button_share.png");
		// This group mixes the game-over art, the pause icons, the cake1 pieces, the tutorial
		// arrow and the cake2 cookies.
		CreateNewTextureAtlas();
		imgGameOverBkg = AddTexture("game_over/menu_win.png");
		imgTaranWin = AddTextureAnim("game_over/tarakan_win.png", 1, 2);
		imgSpiderWin = AddTextureAnim("game_over/spider_win.png", 2, 2);
		imgMuhaWin = AddTextureAnim("game_over/muha_win.png", 3, 3);
		imgPiceOfCake1 = AddTexture("cake1/piece1.png");
		imgPiceOfCake2 = AddTexture("cake1/piece2.png");
		imgPiceOfCake3 = AddTexture("cake1/piece3.png");
		pauseButton1 = AddTexture("resume_icon.png");
		pauseButton2 = AddTexture("restart_icon.png");
		pauseButton3 = AddTexture("menu_icon.png");
		tuturialArrow = AddTexture("tap-the-bug.png");
		cake2_cookie1 = AddTexture("cake2/cookie1.png");
		cake2_cookie2 = AddTexture("cake2/cookie2.png");
		cake2_cookie3 = AddTexture("cake2/cookie3.png");
		// Second premultiplied-alpha group: besides the Christmas cake and pieces it also holds
		// the holiday bug hats and all the cake4 and cake3 images, so moving any of them out
		// changes their filtering.
		CreateNewTextureAtlas(TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		cake_cristmas_ltr1_d = AddTexture("cristmas_set/cake_cristmas/ltr1_d.png");
		cake_cristmas_ltr2_d = AddTexture("cristmas_set/cake_cristmas/ltr2_d.png");
		cake_cristmas_ltr3_d = AddTexture("cristmas_set/cake_cristmas/ltr3_d.png");
		cake_cristmas_ltr4_d = AddTexture("cristmas_set/cake_cristmas/ltr4_d.png");
		cake_cristmas_ltr5_d = AddTexture("cristmas_set/cake_cristmas/ltr5_d.png");
		cake_cristmas_ltr6_d = AddTexture("cristmas_set/cake_cristmas/ltr6_d.png");

		cake_cristmas_ltr1_m = AddTexture("cristmas_set/cake_cristmas/ltr1_m.png");
		cake_cristmas_ltr2_m = AddTexture("cristmas_set/cake_cristmas/ltr2_m.png");
		cake_cristmas_ltr3_m = AddTexture("cristmas_set/cake_cristmas/ltr3_m.png");
		cake_cristmas_ltr4_m = AddTexture("cristmas_set/cake_cristmas/ltr4_m.png");
		cake_cristmas_ltr5_m = AddTexture("cristmas_set/cake_cristmas/ltr5_m.png");
		cake_cristmas_ltr6_m = AddTexture("cristmas_set/cake_cristmas/ltr6_m.png");
	
		cake_cristmas_ltr1_u = AddTexture("cristmas_set/cake_cristmas/ltr1_u.png");
		cake_cristmas_ltr2_u = AddTexture("cristmas_set/cake_cristmas/ltr2_u.png");
		cake_cristmas_ltr3_u = AddTexture("cristmas_set/cake_cristmas/ltr3_u.png");
		cake_cristmas_ltr4_u = AddTexture("cristmas_set/cake_cristmas/ltr4_u.png");
		cake_cristmas_ltr5_u1 = AddTexture("cristmas_set/cake_cristmas/ltr5_u1.png");
		cake_cristmas_ltr5_u2 = AddTexture("cristmas_set/cake_cristmas/ltr5_u2.png");
		cake_cristmas_ltr6_u = AddTexture("cristmas_set/cake_cristmas/ltr6_u.png");
		
		img_cake_cristmas_PiceOfCake1 = AddTexture("cristmas_set/cake_cristmas/piece1.png");
		img_cake_cristmas_PiceOfCake2 = AddTexture("cristmas_set/cake_cristmas/piece2.png");
		img_cake_cristmas_PiceOfCake3 = AddTexture("cristmas_set/cake_cristmas/piece3.png");
		imgTaracanCristmasCaciula = AddTexture("cristmas_set/tarakan_caciula.png");
		imgMuhaCristmasCaciula = AddTexture("cristmas_set/muska_caciula.png");
		imgSpiderCristmasCaciula = AddTexture("cristmas_set/spider_cerb.png");

		
		
		cake4_1 = AddTexture("cake4/cupcake1.png");
		cake4_2 = AddTexture("cake4/cupcake2.png");
		cake4_3 = AddTexture("cake4/cupcake3.png");
		cake4_4 = AddTexture("cake4/cupcake4.png");
		cake4_5 = AddTexture("cake4/cupcake5.png");
		candy1 = AddTexture("cake3/candy1.png");
		candy2 = AddTexture("cake3/candy2.png");
		candy3 = AddTexture("cake3/candy3.png");
		candy4 = AddTexture("cake3/candy4.png");
		candy5 = AddTexture("cake3/candy5.png");
		candy6 = AddTexture("cake3/candy6.png");
		
		// FontFactory's asset base path is static, so from here on every FontFactory asset lookup
		// in the app resolves under font/ until something sets it again; "font.ttf" below is read
		// as font/font.ttf.
		FontFactory.setAssetBasePath("font/");

		// score_font and button_font differ only in size, 55 against 45; each gets its own 1024 by
		// 512 texture through the texture manager and is loaded right after creation.
		score_font = FontFactory.createFromAsset(
				ResourcesManager.getInstance().activity.getFontManager(),
				ResourcesManager.getInstance().activity.getTextureManager(),
				1024,
				512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA,
				ResourcesManager.getInstance().activity.getAssets(), "font.ttf",
				55, true, Color.WHITE.getABGRPackedInt());
		score_font.load();

		button_font = FontFactory.createFromAsset(
				ResourcesManager.getInstance().activity.getFontManager(),
				ResourcesManager.getInstance().activity.getTextureManager(),
				1024,
				512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA,
				ResourcesManager.getInstance().activity.getAssets(), "font.ttf",
				45, true, Color.WHITE.getABGRPackedInt());
		button_font.load();

		// Each outlined font is given its own 1024 by 1024 BitmapTextureAtlas created here,
		// instead of the width and height that createFromAsset takes, and none of the three
		// atlases is shared.
		try{
			ITexture font_texture = new BitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(),
					1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			// All three outlined fonts share one outline colour; the title has the thickest
			// outline, 3 against 2 for the two score fonts.
			font_game_over_title = FontFactory.createStrokeFromAsset(
					ResourcesManager.getInstance().activity.getFontManager(),
					font_texture,
					ResourcesManager.getInstance().activity.getAssets(), 
					"font.ttf",
					60, 
					true,
					Color.WHITE.getARGBPackedInt(),
					3, 
					new Color(0.34f,0.14f,0.07f).getARGBPackedInt());
			font_game_over_title.load();
			
			ITexture font_texture_score = new BitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(),
					1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			// The trailing false selects the createStrokeFromAsset overload that takes one more
			// boolean than the other two calls use.
			font_game_over_score_text = FontFactory.createStrokeFromAsset(
					ResourcesManager.getInstance().activity.getFontManager(),
					font_texture_score,
					ResourcesManager.getInstance().activity.getAssets(), 
					"font.ttf",
					40, 
					true,
					Color.WHITE.getARGBPackedInt(),
					2, 
					new Color(0.34f,0.14f,0.07f).getARGBPackedInt(), false);
			font_game_over_score_text.load();
			
			ITexture font_texture_score2 = new BitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(),
					1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			// The score value is the only yellow font in this class.
			font_game_over_score = FontFactory.createStrokeFromAsset(
					ResourcesManager.getInstance().activity.getFontManager(),
					font_texture_score2,
					ResourcesManager.getInstance().activity.getAssets(), 
					"font.ttf",
					60, 
					true,
					Color.YELLOW.getARGBPackedInt(),
					2, 
					new Color(0.34f,0.14f,0.07f).getARGBPackedInt());
			font_game_over_score.load();
		}
		catch(Exception ex)
		{
			// Fall back to plain fonts without stroke
			try{
				// An exception from any of the three outlined fonts lands here and rebuilds all
				// three as plain fonts, replacing any outlined font already assigned; for example,
				// if the score font throws, the loaded title and score-text fonts are overwritten
				// too, and the atlases made above are not reused.
				font_game_over_title = FontFactory.createFromAsset(
						ResourcesManager.getInstance().activity.getFontManager(),
						ResourcesManager.getInstance().activity.getTextureManager(),
						1024,
						512,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA,
						ResourcesManager.getInstance().activity.getAssets(), "font.ttf",
						60, true, Color.WHITE.getABGRPackedInt());
				font_game_over_title.load();

				font_game_over_score_text = FontFactory.createFromAsset(
						ResourcesManager.getInstance().activity.getFontManager(),
						ResourcesManager.getInstance().activity.getTextureManager(),
						1024,
						512,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA,
						ResourcesManager.getInstance().activity.getAssets(), "font.ttf",
						40, true, Color.WHITE.getABGRPackedInt());
				font_game_over_score_text.load();

				// Sizes 60, 40 and 60 match the outlined versions, but unlike its outlined version
				// this fallback score font is white, not yellow.
				font_game_over_score = FontFactory.createFromAsset(
						ResourcesManager.getInstance().activity.getFontManager(),
						ResourcesManager.getInstance().activity.getTextureManager(),
						1024,
						512,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA,
						ResourcesManager.getInstance().activity.getAssets(), "font.ttf",
						60, true, Color.WHITE.getABGRPackedInt());
				// A failure anywhere in this fallback is dropped by the empty catch below, leaving
				// each game-over font with whatever it already held, which is null on a first load
				// for any font not yet reached.
				font_game_over_score.load();
			}
			catch(Exception e)
			{
			}
		}
	}

	@Override
	public void SetSceneID() {
		// Stores the game scene id in the inherited m_sceneID field, where CommonRes stores the
		// common-resources id.
		m_sceneID = Defs.SCENE_GAME;
		
	}
}
