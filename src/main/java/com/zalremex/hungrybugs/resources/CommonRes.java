/*
 * Loads the shared graphics under gfx/common/ into public texture-region fields, and picks which
 * cake boxes the kitchen world offers on the current date. AddResources fills every field through
 * the inherited AddTexture and AddTextureAnim helpers, with CreateNewTextureAtlas calls splitting
 * the images into groups, so each field is null until that method has run.
 * GetCurrentAvailableBoxes reads six of those regions, so it should only be called after
 * AddResources. SetSceneID tags the set with the common-resources scene id.
 */
package com.zalremex.hungrybugs.resources;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.utils.BaseRes;
import com.zalremex.hungrybugs.utils.Defs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class CommonRes extends BaseRes {

	/**
	 * Reads the activity from the ResourcesManager singleton during construction, so that
	 * singleton's activity must already be set when a CommonRes is created.
	 */
	public CommonRes() {
		super(ResourcesManager.getInstance().activity,"gfx/common/", 1024, 1024,null);
	}

	public TextureRegion imgBackgroundLeft;
	public TextureRegion imgBackgroundLeft_up;
	public TextureRegion imgBackgroundRight;
	public TextureRegion imgTree;
	public TextureRegion imgCloud;
	public TextureRegion imgCloud2;
	public TextureRegion imgShtorka;
	public TextureRegion imgKaktus;
	public TextureRegion imgTableLeft;
	public TextureRegion imgTableRight;
	public TextureRegion imgFarfuria;
	public TextureRegion imgBox1;
	public TextureRegion imgBox2;
	public TextureRegion imgBox3;
	public TextureRegion imgBox4;
	public TextureRegion imgBox5;
	public TiledTextureRegion imgCandyBox;
	public TextureRegion imgLeaderBoardText;
	public TextureRegion imgSky;
	public TiledTextureRegion imgFridge;
	public TiledTextureRegion imgBanca_cu_furculite;
	public TiledTextureRegion imgPaperoll;
	public TiledTextureRegion imgBanka;
	public TextureRegion imgSkyNight;
	public TextureRegion imgTreeNight;
	public TextureRegion imgStickers;
	public TextureRegion imgWinterOutsideDay;
	public TextureRegion imgWinterOutsideNight;
	public TextureRegion imgWinterSnow1;
	public TextureRegion imgWinterSnow2;
	public TextureRegion imgCristmassGriliande;
	public TextureRegion imgCristmassDecorSkaf1;
	public TextureRegion imgCristmassDecorSkaf2;
	public TextureRegion imgMagnetFulg1;
	public TextureRegion imgMagnetFulg2;
	public TextureRegion imgMagnetFulg3;
	public TextureRegion imgCristmassGrillBlue;
	public TextureRegion imgCristmassGrillGreen;
	public TextureRegion imgCristmassGrillRed;
	public TextureRegion imgCristmassGrillYellow;
	public TiledTextureRegion imgCristmassBrad;
	public TextureRegion imgTaraknNewCakesComming;
	public TextureRegion imgBoxCristmas;
	public TiledTextureRegion imgTarakanPoster;
	

	@Override
	public void AddResources() {
		// Starts the first group of images; each later CreateNewTextureAtlas call starts another,
		// so moving an AddTexture line across one of those calls changes which group the image
		// joins.
		CreateNewTextureAtlas();
		imgBackgroundLeft = AddTexture("menu_background_left.png");
		imgSky = AddTexture("sky.jpg");
		imgCloud2 = AddTexture("cloud2.png");
		CreateNewTextureAtlas();
		imgBackgroundRight = AddTexture("menu_background_right.jpg");
		imgTree = AddTexture("tree.png");
		imgCloud = AddTexture("cloud.png");
		CreateNewTextureAtlas();
		imgShtorka = AddTexture("shtorka.png");
		imgKaktus = AddTexture("kaktus2.png");
		imgTableLeft = AddTexture("table_skins/table_left.jpg");
		imgTableRight = AddTexture("table_skins/table_right.jpg");
		imgFarfuria = AddTexture("farfuria.png");
		CreateNewTextureAtlas();
		imgBox1 = AddTexture("boxes/box1.png");
		imgBox2 = AddTexture("boxes/box2.png");
		imgBox3 = AddTexture("boxes/box3.png");
		CreateNewTextureAtlas();
		imgBox4 = AddTexture("boxes/box4.png");
		imgBox5 = AddTexture("boxes/box5.png");
		imgBoxCristmas = AddTexture("boxes/boxchristmas.png");
		CreateNewTextureAtlas();
		imgLeaderBoardText = AddTexture("leaderboard.png");
		imgCandyBox = AddTextureAnim("boxes/candybox.png", 3, 2);
		CreateNewTextureAtlas();
		imgFridge = AddTextureAnim("fridiger.png", 2, 1);
		imgBanca_cu_furculite = AddTextureAnim("banka2_action.png", 3, 1);
		imgPaperoll = AddTextureAnim("paper_action.png", 3, 2);
		imgBanka = AddTextureAnim("banka1_action.png", 3, 3);
		imgBackgroundLeft_up = AddTexture("menu_background_left_up.jpg");
		// This group holds seventeen images, all the night, winter and Christmas decoration art,
		// and is by far the fullest group in the method.
		CreateNewTextureAtlas();
		imgSkyNight = AddTexture("night_sky.jpg");
		imgTreeNight=AddTexture("tree_night.png");
		imgStickers=AddTexture("stickers.png");
		imgWinterOutsideDay=AddTexture("winter/outside_day.png");
		imgWinterOutsideNight=AddTexture("winter/outside_night.png");
		imgWinterSnow1=AddTexture("winter/snow1.png");
		imgWinterSnow2=AddTexture("winter/snow2.png");
		imgCristmassGriliande=AddTexture("winter/cristmass/christmaslight.png");
		imgCristmassDecorSkaf1=AddTexture("winter/cristmass/decor.png");
		imgCristmassDecorSkaf2=AddTexture("winter/cristmass/fulgidecor.png");
		imgMagnetFulg1=AddTexture("winter/cristmass/magnetfulg1.png");
		imgMagnetFulg2=AddTexture("winter/cristmass/magnetfulg2.png");
		imgMagnetFulg3=AddTexture("winter/cristmass/magnetfulg3.png");
		imgCristmassGrillBlue=AddTexture("winter/cristmass/light_blue.png");
		imgCristmassGrillGreen=AddTexture("winter/cristmass/light_green.png");
		imgCristmassGrillRed=AddTexture("winter/cristmass/light_red.png");
		imgCristmassGrillYellow=AddTexture("winter/cristmass/light_yellow.png");
		CreateNewTextureAtlas();
		imgCristmassBrad=AddTextureAnim("winter/cristmass/brad.png",3,1);
		imgTaraknNewCakesComming=AddTexture("newcakesopen.png");
		CreateNewTextureAtlas();
		imgTarakanPoster=AddTextureAnim("tarakanposter.png", 2, 4);

	}



	@Override
	public void SetSceneID() {
		// Stores the common-resources scene id in the inherited m_sceneID field.
		m_sceneID=Defs.SCENE_COMMON_RES;
	}
	
	/**
	 * Non-static inner class, so each Boxes instance is bound to an enclosing CommonRes; it pairs
	 * a cake id from Defs with the box image shown for that cake.
	 */
	public class Boxes
	{
		public int ID;
		public TextureRegion txtRegion;
	}
	
	/**
	 * Builds a new list on every call, and any world type other than the kitchen gets it back
	 * empty. Calendar.MONTH counts from zero, so 11 is December and 0 is January, while
	 * Calendar.DATE is the day of the month.
	 */
	public List<Boxes> GetCurrentAvailableBoxes(int nWorldType)
	{
		List<Boxes> bx= new ArrayList<Boxes>();
		if(nWorldType==Defs.WORLD_KITCHEN)
		{
			int nDays=Calendar.getInstance().get(Calendar.DATE);
			int nMounths=Calendar.getInstance().get(Calendar.MONTH);
			// Worked order: on December 30 the list is box1, Christmas, box2, box3, box4, box5; on
			// December 10 it is box1, box2, box3, box4, Christmas, box5; on January 20, or any day
			// from February to November, only the five plain boxes appear.
			Boxes b=new Boxes();
			
			b.txtRegion=imgBox1;
			b.ID=Defs.KITCHEN_CAKE_1;
			bx.add(b);
			
			// Christmas box goes second from Dec 24 through Jan 15
			if((nDays>=24 && nMounths==11) || (nDays<=15 && nMounths==0))
			{
				b=new Boxes();
				b.txtRegion=imgBoxCristmas;
				b.ID=Defs.KITCHEN_CAKE_CRISTMAS;
				bx.add(b);
			}
			b=new Boxes();
			b.txtRegion=imgBox2;
			b.ID=Defs.KITCHEN_CAKE_2;
			bx.add(b);
			
			b=new Boxes();
			b.txtRegion=imgBox3;
			b.ID=Defs.KITCHEN_CAKE_3;
			bx.add(b);
			
			b=new Boxes();
			b.txtRegion=imgBox4;
			b.ID=Defs.KITCHEN_CAKE_4;
			bx.add(b);
			// Before Dec 24 the Christmas box is placed near the end
			if(nDays<24 && nMounths==11)
			{
				// This test needs a December day before the 24th and the earlier one needs
				// December 24 or later or early January, so at most one of them is true and the
				// Christmas box is added at most once.
				b=new Boxes();
				b.txtRegion=imgBoxCristmas;
				b.ID=Defs.KITCHEN_CAKE_CRISTMAS;
				bx.add(b);
			}
			
			b=new Boxes();
			b.txtRegion=imgBox5;
			b.ID=Defs.KITCHEN_CAKE_5;
			bx.add(b);
		}
		return bx;
	}

}
