/*
 * Provides the shared base for an animated bug sprite: the constructor records the start point,
 * registers a physics handler with zero velocity, optionally attaches a hat sprite, and reads the
 * current cake id from preferences. Subclasses implement GO as a per-frame state machine over the
 * STATE_ constants, choose targets in GetNewDestinationCake, react in WasTouched, and supply the
 * frames behind each AnimateRoach method. SetRoachAnimation routes each animation type to those
 * methods and sets the hat's visibility, and SetPause saves and restores the animation type around
 * a pause.
 */
package com.zalremex.hungrybugs.actors;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.utils.Preferences;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseRoach extends AnimatedSprite
{

	public int m_nType = 0;
	public static final int TYPE_TARACAN = 0;
	public static final int TYPE_MUHA	 = 1;
	public static final int TYPE_SPIDER	 = 2;

	public boolean isTutorialBug = false;
	
	/**
	 * Per-second speeds passed to the physics handler; Spider moves only vertically, using Yspeed
	 * and multiples of it.
	 */
	public float Xspeed = 250;
	public float Yspeed = -350;
	
	/**
	 * Start point recorded by the constructor; Spider returns here and also uses it as the
	 * destination when no cake is left.
	 */
	public float DefaultXposition = -100;
	public float DefaultYposition = -100;
	
	public float DestinationX = -100; 
	public float DestinationY = -100;
	
	/**
	 * Seconds to wait before moving, counted up in m_waitedDelay; because the counter starts at
	 * -0.01, even a zero delay holds the bug for one frame on its first approach.
	 */
	public float m_roachDelay 	  = 0;
	public float m_waitedDelay 	  = -0.01f;
	
	public boolean roachEnabled   = false;//false - if roach is hiden, true - roach is show

	public boolean m_bRoachPaused = false;
	
	/**
	 * Holds one of the STATE_ values below; the subclass's GO branches on it each frame.
	 */
	public int current_state = 0;
	
	
	public static final int STATE_MOVE_TO_CAKE = 0;
	public static final int STATE_MOVE_BACK_WITH_CAKE = 1;
	public static final int STATE_MOVE_DOWN_TO_DEFAULT = 3;
	public static final int STATE_MOVE_RETREAT = 4;
	public static final int STATE_MOVE_CATCHED = 5;

	public String DestinationCakeTag = "";
	
	protected PhysicsHandler physicsHandler = null;
	protected VertexBufferObjectManager vbom = null;
	
	/**
	 * Type last requested through SetRoachAnimation, compared there so that a repeated request
	 * does not restart the running animation.
	 */
	protected int m_nAnimationType = -1;//undefined
	private int m_nAnimationTypeBeforePause = -1;//undefined	
	
	
	public Sprite m_sprRoachHat = null;
	public boolean m_bIsCristmass = false;
	public String m_strCristmassUserData = "cristmass_hat";
	
	public int m_nCakeID = -1;
	
	public static final int ANIMATION_NONE     		= -1;
	public static final int ANIMATION_MOVE_FORWARD 	= 0;
	public static final int ANIMATION_RETREAT     	= 1;		
	public static final int ANIMATION_CATCHED 		= 2;
	public static final int ANIMATION_LAUGH 		= 3;		
	public static final int ANIMATION_PAUSED 		= 4;	
	public static final int ANIMATION_MOVE_WITH_CAKE = 5;

	public BaseRoach (float PosX, float PosY, ITiledTextureRegion pTextureRegion, 
				   	  boolean bIsCristmass, TextureRegion hat,
				      VertexBufferObjectManager vertexBufferObjectManager,
				      int nType)
	{
		super(PosX, PosY, pTextureRegion, vertexBufferObjectManager);
	
		vbom = vertexBufferObjectManager;
		m_nType = nType;
		
		DefaultXposition = PosX;
		DefaultYposition = PosY;
			
		setPosition(PosX, PosY);
		
		
		// Velocity set on this handler is applied to the sprite's position on each engine update,
		// which is how GO moves the bug.
		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);
		
		physicsHandler.setVelocity(0,0);
		
		m_bRoachPaused = false;
		
		m_bIsCristmass = bIsCristmass;
		
		if(m_bIsCristmass)
		{
			m_sprRoachHat = new Sprite(0f, 0f, hat, vertexBufferObjectManager);
			m_sprRoachHat.setUserData(m_strCristmassUserData);
			attachChild(m_sprRoachHat);
		}
		
		Preferences pref = new Preferences(ResourcesManager.getInstance().activity);
		m_nCakeID = pref.getInt(Preferences.BOX_KI_CURRENT_CAKE_PLAYING);
		
	}

	public abstract void GO(float pSecondsElapsed); 
	public abstract void GetNewDestinationCake();
	public abstract void WasTouched();
	
	
	/**
	 * Does nothing when the type is already current, so GO can request the same animation every
	 * frame. Otherwise it stops the running animation, shows the hat for forward, carrying and
	 * laugh, hides it for retreat and catch, leaves it unchanged for pause, and starts the
	 * subclass frames. An unknown type such as ANIMATION_NONE records the type and stops the
	 * animation but starts no new one.
	 */
	public void SetRoachAnimation(int nType)
	{
		if(m_nAnimationType != nType)
		{
			m_nAnimationType = nType;
						
			if(isAnimationRunning())
			{
				stopAnimation();
			}
			
			switch (nType) 
			{
			case ANIMATION_MOVE_FORWARD:
				
				if(this.m_bIsCristmass && m_sprRoachHat != null)
					m_sprRoachHat.setVisible(true);
				
				AnimateRoachMoveForward();
				break;

			case ANIMATION_MOVE_WITH_CAKE:
										
				if(this.m_bIsCristmass && m_sprRoachHat != null)
					m_sprRoachHat.setVisible(true);
				
				AnimateRoachMoveWithCake();
				break;
				
			case ANIMATION_RETREAT:
										
				if(this.m_bIsCristmass && m_sprRoachHat != null)
					m_sprRoachHat.setVisible(false);
				
				AnimateRoachRetreat();
				break;
				
			case ANIMATION_CATCHED:
				
				if(this.m_bIsCristmass && m_sprRoachHat != null)
					m_sprRoachHat.setVisible(false);
				
				AnimateRoachCatched();
				break;

			case ANIMATION_LAUGH:
										
				if(this.m_bIsCristmass && m_sprRoachHat != null)
					m_sprRoachHat.setVisible(true);
				
				AnimateRoachLaugh();
				break;				

			case ANIMATION_PAUSED:
				AnimateRoachPaused();
				break;				
				
			default:
				break;
			}
		}
	}
	
	
	protected abstract void AnimateRoachMoveForward();
	protected abstract void AnimateRoachMoveWithCake();
	protected abstract void AnimateRoachRetreat();
	protected abstract void AnimateRoachCatched();
	protected abstract void AnimateRoachLaugh();
	protected abstract void AnimateRoachPaused();
	
	
	public void SetDelay (float fDelay)
	{
		this.m_roachDelay = fDelay;
	}
	
	
	/**
	 * Resume applies the type saved by the most recent pause; resuming without an earlier pause
	 * applies ANIMATION_NONE, which stops the animation.
	 */
	public void SetPause(boolean bPause)
	{
		m_bRoachPaused = bPause;
					
		if(bPause)
		{
			m_nAnimationTypeBeforePause = m_nAnimationType;
									
			SetRoachAnimation(ANIMATION_PAUSED);
		}
		else
		{
			SetRoachAnimation(m_nAnimationTypeBeforePause);
		}			
	}
		
	/**
	 * Removes every child, including anything carried, then re-attaches the hat so it stays on the
	 * bug; any exception is printed and ignored.
	 */
	public void DetachTheChilderns()
	{
		try
		{
			detachChildren();
		
			if(m_bIsCristmass && m_sprRoachHat != null)
				attachChild(m_sprRoachHat);
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

}
