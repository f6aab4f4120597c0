/*
 * Loads the score table scene's images (fridge pieces, paper, magnets and a back button) and one
 * font into public fields. The constructor gives the base class the gfx/score/ folder, a 1024 by
 * 1024 size and NEAREST_PREMULTIPLYALPHA. AddResources opens a new atlas before each group of
 * images and then creates the table cell font, falling back to the system bold typeface if the
 * asset font throws.
 */
package com.zalremex.hungrybugs.resources;

import android.graphics.Typeface;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.utils.BaseRes;
import com.zalremex.hungrybugs.utils.Defs;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.color.Color;

public class ScoreResources extends BaseRes
{

	public TextureRegion frigde_up_left,
	frigde_up_right,
	frigde_dwn_left,
	frigde_dwn_right,
	frigde_fill_dwn_left,
	frigde_fill_dwn_right,
	table_paper,
	table_magnet,
	table_magnet_gold,
	table_magnet_silver,
	table_magnet_bronze,
	back_button;

	public Font font_table_cell;

	@SuppressWarnings("deprecation")
	public ScoreResources() {
		super(ResourcesManager.getInstance().activity, "gfx/score/", 1024, 1024,
			TextureOptions.NEAREST_PREMULTIPLYALPHA);
	}

	@Override
	public void AddResources() {		

		// Each of the four fridge corners gets an atlas of its own. The two fill pieces share one
		// atlas, and the paper, magnets and back button share the last.
		CreateNewTextureAtlas();
		frigde_up_left = AddTexture("frigde_up_left.jpg");

		CreateNewTextureAtlas();
		frigde_up_right = AddTexture("frigde_up_right.jpg");

		CreateNewTextureAtlas();
		frigde_dwn_left = AddTexture("frigde_down_left.jpg");

		CreateNewTextureAtlas();
		frigde_dwn_right = AddTexture("frigde_down_right.jpg");

		CreateNewTextureAtlas();
		frigde_fill_dwn_left = AddTexture("frigde_fillDown_left.jpg");
		frigde_fill_dwn_right = AddTexture("frigde_fillDown_right.jpg");

		CreateNewTextureAtlas();
		table_paper = AddTexture("paper_all.png");
		table_magnet = AddTexture("magnet_muha.png");
		table_magnet_gold = AddTexture("magnet_first.png");
		table_magnet_silver = AddTexture("magnet_spider.png");
		table_magnet_bronze = AddTexture("magnet_tarakan.png");
		back_button = AddTexture("leaderboard_back.png");

		FontFactory.setAssetBasePath("font/");
		// This 1024 by 512 atlas is handed only to the asset font; the fallback asks the engine's
		// texture manager for a separate 1024 by 1024 texture.
		ITexture mainFontTexture = new BitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		try
		{
			//Font table cell
			font_table_cell = FontFactory.createFromAsset(ResourcesManager.getInstance().activity.getFontManager(), 
					mainFontTexture, ResourcesManager.getInstance().activity.getAssets(), "font2.ttf",
					30, true, Color.BLACK_ABGR_PACKED_INT);
			font_table_cell.load();
		} 
		catch (Exception e)
		{
			// The fallback keeps size 30 but draws white text where the asset font draws black, so
			// the table text color depends on which path succeeded.
			try
			{
				//Font table cell
				font_table_cell = FontFactory.create(ResourcesManager.getInstance().engine.getFontManager(),
		                ResourcesManager.getInstance().engine.getTextureManager(),
		                1024, 1024,
		                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 30, true, Color.WHITE_ABGR_PACKED_INT);
				font_table_cell.load();
			}
			catch(Exception e2)
			{
				
			}			
		}
	}

	@Override
	public void SetSceneID() {
		m_sceneID = Defs.SCENE_SCORE;
	}	
}
