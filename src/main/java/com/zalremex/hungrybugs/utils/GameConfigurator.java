package com.zalremex.hungrybugs.utils;

import com.zalremex.hungrybugs.managers.ResourcesManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds level and bug settings in mutable static fields. ReInitLevel overwrites them from a level
 * file or, on any failure, restores the built-in defaults.
 */
public class GameConfigurator {
	
	/**
	 * The instance holds no state of its own; every setting is static.
	 */
	private static final GameConfigurator INSTANCE = new GameConfigurator();

	public static GameConfigurator getInstance() { 
		return INSTANCE; 
	}
	
	/**
	 * Highest level index, not the level count: the per-level arrays below hold 15 entries,
	 * indices 0 to 14.
	 */
	public static int m_nMaxLevel					= 14;			// maximun level for game
	/**
	 * Entry n is the duration of level n in ms, e.g. 20000 for level 0.
	 */
	public static int[] m_nLevelDuration				= new int[]{20000, 20000, 20000, 30000, 35000, 35000, 40000, 40000, 40000, 40000, 45000, 45000, 45000, 45000, 50000};		
	public static int[] m_nAddtarakanPerLevel			= new int[]{0, 3, 1, 0, 1, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0};	// how many new bugs need to be added to level n
	public static int[] m_nAddMuhaPerLevel				= new int[]{0, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1};	// how many new bugs need to be added to level n
	public static int[] m_nAddSpiderPerLevel			= new int[]{0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1};	// how many new bugs need to be added to level n
	
	
	public static int	MissPenalty						= -5;	// points that taken for missing

	
	
	
	public static int	tarakanXLeftPosStart			= -120;	// start left x position where tarakan begings to move to the right
	public static int	tarakanXRightPosStart			= 1300;	// start right x position where tarakan begings to move to the left	
	public static int	tarakanXDeviationMax			= 400;	// max deviation of the tarakan X position (regarding to the start position)
	public static int	tarakanYCenterPos				= 602;	// start Y position where the tarakan starts to move (this position and more/less deviation)
	public static int	tarakanYDeviationMax			= 55;	// max deviation of the tarakan Y position (regarding to the center Y position)
	public static int	tarakanSpeedMin					= 250;	// minimum speed at which the tarakan to move to the center of the screen (ms time period)								
	public static int	tarakanSpeedMax					= 950;	// max speed at which the tarakan to move to the center of the screen (ms time period)								
	public static int	tarakanSpeedTurorial			= 100;  // speed of tarakan in the tutorial
	/**
	 * With the defaults this is (950 - 250) / (14 * 2) = 700 / 28 = 25 ms per level. Integer
	 * division drops any remainder.
	 */
	public static int	tarakanSpeedIncreasePerLevel	= ((tarakanSpeedMax-tarakanSpeedMin)/(m_nMaxLevel*2));  // for how many ms the tarakan speed bacomes less(that means bacomes faster)
	public static int	tarakanStartGODelayDeviation	= 4;	// max deviation of the tarakan start delay (sec)								
	public static int	tarakanStartGODelayMin			= 0;	// minimum time (se) before tarakan is flying to the center
	public static int	tarakanScoreOnTAP				= 10;	// how many points are added on TAP

	
	
	
	public static int	muhaXLeftPosStart				= -120;	// start left x position where muha begings to move to the right
	public static int	muhaXRightPosStart				= 1300;	// start right x position where muha begings to move to the left	
	public static int	muhaXDeviationMax				= 400;	// max deviation of the muha X position (regarding to the start position)
	public static int	muhaYCenterPosStart				= 200;	// start Y position where the muha starts to move (this position and more/less deviation)
	public static int	muhaYDeviationMax				= 200;	// max deviation of the muha Y position (regarding to the center Y position)
	public static int	muhaSpeedMin					= 250;	// minimum speed at which the muha to move to the center of the screen (ms time period)								
	public static int	muhaSpeedMax					= 650;	// max speed at which the muha to move to the center of the screen (ms time period)								
	/**
	 * With the defaults (650 - 250) / 14 = 400 / 14 = 28, the remainder of 8 being dropped.
	 */
	public static int	muhaSpeedIncreasePerLevel		= ((muhaSpeedMax-muhaSpeedMin)/m_nMaxLevel);  // for how many ms the muha speed bacomes less(that means bacomes faster)
	public static int	muhaStartGODelayDeviation		= 6;	// max deviation of the muha start delay (sec)								
	public static int	muhaStartGODelayMin				= 2;	// minimum time (se) before muha is flying to the center
	public static int	muhaScoreOnTAP					= 12;	// how many points are added on TAP
	
	
	
	
	
	public static int	spiderYPosStart					= -140;	// start Y position where the spider starts to move (this position and more/less deviation)
	public static int	spiderYDeviationMax				= 500;	// max deviation of the spider Y position
	public static int	spiderXPosStart					= 640;	// start X position where the spider begins movement
	public static int	spiderXDeviationMax				= 100;	// max deviation of the spider X position	
	public static int	spiderStartGODelayDeviation		= 8;	// max deviation of the spider start delay (sec)								
	public static int	spiderStartGODelayMin			= 3;	// minimum time (se) before spider starts to move
	public static int	spiderSpeedMin					= 340;	// minimum speed at which the spider moves (ms time period)	
	public static int	spiderSpeedMax					= 950;	// max speed at which the spider moves (ms time period)
	public static int	spiderSpeedIncreasePerLevel		= ((spiderSpeedMax-spiderSpeedMin)/m_nMaxLevel);
	public static int	spiderScoreOnTAP				= 8;	// how many points are added on TAP
	
	
	
	/**
	 * Reads a whole asset file, path relative to the assets folder, as text in the platform
	 * default charset. Returns an empty string on IOException, which ReInitLevel takes as the
	 * signal to use defaults.
	 */
	private static String LoadData(String inFile) 
	{
		String tContents = "";
		
		try {
			InputStream stream = ResourcesManager.getInstance().activity.getAssets().open(inFile);
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} 
		catch (IOException e) 
		{
	    }
		
		return tContents;
	}
	

	
	
	
	
	
	
	
	/**
	 * Loads the level file for nLevelID into the static settings. Any exception outside the
	 * per-level loop resets every setting to defaults, so a half-applied file does not stay in
	 * effect.
	 */
	public static void ReInitLevel(int nLevelID)	
	{
		try
		{   	
			List<Integer> lst_time 		= new ArrayList<Integer>();
			List<Integer> lst_muha 		= new ArrayList<Integer>();
			List<Integer> lst_tarakan 	= new ArrayList<Integer>();
			List<Integer> lst_spider 	= new ArrayList<Integer>();

			// IDs outside 0 to 4 keep this file.
			String  strFileName	= "lvl/cake1.lvl";
			
			switch (nLevelID) 
			{
				case Defs.KITCHEN_CAKE_CRISTMAS: strFileName	= "lvl/cake_cristmas.lvl"; break;
				case Defs.KITCHEN_CAKE_1: strFileName	= "lvl/cake1.lvl"; break;
				case Defs.KITCHEN_CAKE_2: strFileName	= "lvl/cake2.lvl"; break;
				case Defs.KITCHEN_CAKE_3: strFileName	= "lvl/cake3.lvl"; break;
				case Defs.KITCHEN_CAKE_4: strFileName	= "lvl/cake4.lvl"; break;
				default: break;
			}  

			String strLevel = LoadData(strFileName);
			
			if (strLevel == null || strLevel.equals("")) 
			{
				ResetToDefaults();
				return;
			}
			
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(strLevel)));
		   
			// getElementsByTagName searches the whole document in document order, so where these
			// elements are nested does not matter.
			NodeList list_level 	= doc.getElementsByTagName("level");
			NodeList list_tarakan 	= doc.getElementsByTagName("tarakan");
			NodeList list_muha 		= doc.getElementsByTagName("muha");
			NodeList list_spider 	= doc.getElementsByTagName("spider");
			
			for(int j=0; j<list_level.getLength(); j++)
			{
				// A level element with a missing or non-numeric attribute is skipped on its own.
				// getAttribute yields "" for a missing attribute and Integer.valueOf throws on it.
				try
				{
					Element element = (Element)list_level.item(j);
		
					// All four values are parsed before any add, so the four lists always stay the
					// same length.
					int time 	 	= Integer.valueOf(element.getAttribute("time"));
					int tarakan 	= Integer.valueOf(element.getAttribute("tarakan"));
					int muha 		= Integer.valueOf(element.getAttribute("muha"));
					int spider 		= Integer.valueOf(element.getAttribute("spider"));
					
					lst_time.add(Integer.valueOf(time));
					lst_muha.add(Integer.valueOf(muha));
					lst_tarakan.add(Integer.valueOf(tarakan));
					lst_spider.add(Integer.valueOf(spider));
				}
				catch(Exception ex){}
			}
			
			// Arrays are sized by the levels actually parsed, not by the number of level elements.
			m_nMaxLevel	= lst_time.size();
			
			int[] nLvlDuration			= new int[m_nMaxLevel];		
			int[] nAddTarakan			= new int[m_nMaxLevel];		
			int[] nAddMuha				= new int[m_nMaxLevel];		
			int[] nAddSpider			= new int[m_nMaxLevel];		
			
			for(int i=0; i<m_nMaxLevel; i++) 	
			{
				nLvlDuration[i]			= lst_time.get(i).intValue();	
				nAddTarakan[i]			= lst_tarakan.get(i).intValue();	
				nAddSpider[i]			= lst_spider.get(i).intValue();	
				nAddMuha[i]				= lst_muha.get(i).intValue();	
			}
			
			// The arrays are built in full and then swapped in; existing arrays are not changed in
			// place.
			m_nLevelDuration 			= nLvlDuration;
			m_nAddtarakanPerLevel		= nAddTarakan;
			m_nAddSpiderPerLevel		= nAddSpider;
			m_nAddMuhaPerLevel			= nAddMuha;
						
			// Turns the count into the highest index. With one parsed level it becomes 0, and if a
			// tarakan or muha element is present the speed divisions below throw
			// ArithmeticException, which restores defaults.
			m_nMaxLevel--; 
		
			// read tarakan (first element only)
			for(int j=0; j<list_tarakan.getLength(); j++)
			{
				// A missing or non-numeric attribute here throws out of the whole method body and
				// restores all defaults, including the level arrays already read.
				Element element = (Element)list_tarakan.item(j);
				
				tarakanXLeftPosStart 			= Integer.valueOf(element.getAttribute("xpos_left_start"));
				tarakanXRightPosStart 			= Integer.valueOf(element.getAttribute("xpos_right_start"));
				tarakanXDeviationMax 			= Integer.valueOf(element.getAttribute("xpos_deviation"));
				tarakanYCenterPos 				= Integer.valueOf(element.getAttribute("ypos_center"));
				tarakanYDeviationMax 			= Integer.valueOf(element.getAttribute("ypos_deviation"));
				tarakanSpeedMin 				= Integer.valueOf(element.getAttribute("speed_min"));
				tarakanSpeedMax 				= Integer.valueOf(element.getAttribute("speed_max"));
				tarakanSpeedTurorial 			= Integer.valueOf(element.getAttribute("speed_tutorial"));
				// Must come after speed_min, speed_max and the decrement above. E.g. speeds 250 to
				// 950 over 15 levels give 700 / 28 = 25.
				tarakanSpeedIncreasePerLevel 	= ((tarakanSpeedMax-tarakanSpeedMin)/(m_nMaxLevel*2));
				tarakanStartGODelayDeviation 	= Integer.valueOf(element.getAttribute("delay_before_start_deviation"));
				tarakanStartGODelayMin 			= Integer.valueOf(element.getAttribute("delay_before_start"));
				tarakanScoreOnTAP 				= Integer.valueOf(element.getAttribute("score_on_tap"));
				break;
			}
			
			// read muha (first element only)
			for(int j=0; j<list_muha.getLength(); j++)
			{
				Element element = (Element)list_muha.item(j);
				
				muhaXLeftPosStart 				= Integer.valueOf(element.getAttribute("xpos_left_start"));
				muhaXRightPosStart 				= Integer.valueOf(element.getAttribute("xpos_right_start"));
				muhaXDeviationMax 				= Integer.valueOf(element.getAttribute("xpos_deviation"));
				muhaYCenterPosStart 			= Integer.valueOf(element.getAttribute("ypos_center"));
				muhaYDeviationMax 				= Integer.valueOf(element.getAttribute("ypos_deviation"));
				muhaSpeedMin 					= Integer.valueOf(element.getAttribute("speed_min"));
				muhaSpeedMax 					= Integer.valueOf(element.getAttribute("speed_max"));
				// Same ordering rule as for the tarakan; 250 to 650 over 15 levels gives 400 / 14
				// = 28.
				muhaSpeedIncreasePerLevel		= ((muhaSpeedMax-muhaSpeedMin)/m_nMaxLevel);  // for how many ms the muha speed bacomes less(that means bacomes faster)
				muhaStartGODelayDeviation 		= Integer.valueOf(element.getAttribute("delay_before_start_deviation"));
				muhaStartGODelayMin 			= Integer.valueOf(element.getAttribute("delay_before_start"));
				muhaScoreOnTAP 					= Integer.valueOf(element.getAttribute("score_on_tap"));
				break;
			}
			
			// read spider (first element only)
			for(int j=0; j<list_spider.getLength(); j++)
			{
				Element element = (Element)list_spider.item(j);
				
				// The spider reads xpos_start, not the left and right start attributes the other
				// bugs use.
				spiderXPosStart 				= Integer.valueOf(element.getAttribute("xpos_start"));
				spiderXDeviationMax 			= Integer.valueOf(element.getAttribute("xpos_deviation"));
				spiderYPosStart 				= Integer.valueOf(element.getAttribute("ypos_center"));
				spiderYDeviationMax 			= Integer.valueOf(element.getAttribute("ypos_deviation"));
				spiderSpeedMin 					= Integer.valueOf(element.getAttribute("speed_min"));
				spiderSpeedMax 					= Integer.valueOf(element.getAttribute("speed_max"));
				spiderSpeedIncreasePerLevel		= (spiderSpeedMax-spiderSpeedMin)/m_nMaxLevel;
				spiderStartGODelayDeviation 	= Integer.valueOf(element.getAttribute("delay_before_start_deviation"));
				spiderStartGODelayMin 			= Integer.valueOf(element.getAttribute("delay_before_start"));
				spiderScoreOnTAP 				= Integer.valueOf(element.getAttribute("score_on_tap"));
				break;
			}
		}
		catch(Exception ex)
		{
			ResetToDefaults();
		}
	}
	
	/**
	 * Restores every setting to the same values as the field initializers; keep both in step when
	 * changing a default.
	 */
	private static void ResetToDefaults() 
	{
		// Must be set first, because the derived speed steps below divide by it.
		GameConfigurator.m_nMaxLevel					= 14;			
		
		// New Java arrays start zeroed, so only nonzero entries are set. They match the
		// m_nAddtarakanPerLevel initializer, as the two arrays below match theirs.
		int[] nAddtarakanPerLevel			 	= new int[15];
		nAddtarakanPerLevel[1] = 3; nAddtarakanPerLevel[2] = 1; 
		nAddtarakanPerLevel[4] = 1; nAddtarakanPerLevel[7] = 1; 
		nAddtarakanPerLevel[8] = 1; nAddtarakanPerLevel[12] = 1; 
		
		int[] nAddMuhaPerLevel 			 		= new int[15];
		nAddMuhaPerLevel[2] = 1; nAddMuhaPerLevel[3] = 1; 
		nAddMuhaPerLevel[5] = 1; nAddMuhaPerLevel[6] = 1; 
		nAddMuhaPerLevel[7] = 1; nAddMuhaPerLevel[9] = 1; 
		nAddMuhaPerLevel[10] = 1; nAddMuhaPerLevel[13] = 1;
		nAddMuhaPerLevel[14] = 1; 
		
		int[] nAddSpiderPerLevel 	 			= new int[15];
		nAddSpiderPerLevel[4] = 1; nAddSpiderPerLevel[7] = 1; 
		nAddSpiderPerLevel[11] = 1; nAddSpiderPerLevel[14] = 1; 
		
		GameConfigurator.m_nLevelDuration		= new int[]{20000, 20000, 20000, 30000, 35000, 35000, 40000, 40000, 40000, 40000, 45000, 45000, 45000, 45000, 50000};	
		GameConfigurator.m_nAddtarakanPerLevel	= nAddtarakanPerLevel;	
		GameConfigurator.m_nAddMuhaPerLevel		= nAddMuhaPerLevel;		
		GameConfigurator.m_nAddSpiderPerLevel	= nAddSpiderPerLevel;	
		GameConfigurator.tarakanXLeftPosStart		= -120;	
		GameConfigurator.tarakanXRightPosStart		= 1300;
		GameConfigurator.tarakanXDeviationMax		= 400;
		GameConfigurator.tarakanYCenterPos			= 602;
		GameConfigurator.tarakanYDeviationMax		= 55;	
		GameConfigurator.tarakanSpeedMin				= 250;
		GameConfigurator.tarakanSpeedMax				= 950;
		GameConfigurator.tarakanSpeedTurorial 		= 100;  
		// Relies on tarakanSpeedMin and tarakanSpeedMax being reset just above; gives 25.
		GameConfigurator.tarakanSpeedIncreasePerLevel= ((tarakanSpeedMax-tarakanSpeedMin)/(m_nMaxLevel*2));  
		GameConfigurator.tarakanStartGODelayDeviation = 4;
		GameConfigurator.tarakanStartGODelayMin	= 0;
		GameConfigurator.tarakanScoreOnTAP 			= 10;
		
		GameConfigurator.muhaXLeftPosStart			= -120;		
		GameConfigurator.muhaXRightPosStart			= 1300;	
		GameConfigurator.muhaXDeviationMax			= 400;	
		GameConfigurator.muhaYCenterPosStart			= 200;		
		GameConfigurator.muhaYDeviationMax			= 200;		
		GameConfigurator.muhaSpeedMin					= 250;		
		GameConfigurator.muhaSpeedMax					= 650;		
		// Gives (650 - 250) / 14 = 28.
		GameConfigurator.muhaSpeedIncreasePerLevel	= ((muhaSpeedMax-muhaSpeedMin)/m_nMaxLevel);
		GameConfigurator.muhaStartGODelayDeviation	= 6;		
		GameConfigurator.muhaStartGODelayMin			= 2;		
		GameConfigurator.muhaScoreOnTAP				= 12;		
		
		
		
		GameConfigurator.spiderYPosStart				= -140;		
		GameConfigurator.spiderYDeviationMax			= 500;
		GameConfigurator.spiderXPosStart				= 640;		
		GameConfigurator.spiderXDeviationMax			= 100;	
		GameConfigurator.spiderStartGODelayDeviation	= 8;		
		GameConfigurator.spiderStartGODelayMin		= 3;	
		GameConfigurator.spiderSpeedMin				= 340;	
		GameConfigurator.spiderSpeedMax				= 950;	
		GameConfigurator.spiderSpeedIncreasePerLevel	= ((spiderSpeedMax-spiderSpeedMin)/m_nMaxLevel);  
		GameConfigurator.spiderScoreOnTAP				= 8;	
	}
}
