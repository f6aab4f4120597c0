/*
 * Drives a spider that moves vertically along a drawn line toward a randomly chosen cake and back,
 * implementing BaseRoach's state machine. GO takes a frame's elapsed seconds: it holds the spider
 * in the destination column during the delay, moves it toward the cake, and after it is back at
 * the start row calls GetNewDestinationCake, which picks the next cake from GameScene.LAYER_CAKE
 * and rebuilds the line through InitLine. WasTouched and the animation-finished listeners change
 * state outside GO: a catch plays once and then forces a retreat, while a touch during the return
 * plays a laugh and then resumes the carrying animation.
 */
package com.zalremex.hungrybugs.actors;

import com.zalremex.hungrybugs.scenes.GameScene;

import java.util.Random;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Spider extends BaseRoach
{
	/**
	 * Line drawn as a child of the spider and replaced by InitLine for each new destination.
	 */
	Line line = null;
	/**
	 * Previous destination, saved by GetNewDestinationCake before it is overwritten.
	 */
	float 	nOldDestinationY = 0;
	float	nOldDestinationX = 0;
	
	Random rnd = new Random();
	
	public Spider(float X, float Y, ITiledTextureRegion pTextureRegion, 
				  boolean bCristmass, TextureRegion txtCristmassRegion,
				  VertexBufferObjectManager vbom)
	{
		super(X, Y, pTextureRegion, bCristmass, txtCristmassRegion, vbom, TYPE_SPIDER);

		this.vbom = vbom;
		
		SetRoachAnimation(ANIMATION_MOVE_FORWARD);

	}

	/**
	 * Detaches the earlier line and attaches a new one; the setPosition call replaces the
	 * constructor coordinates with local ones, from y 43 to y -1000 at the sprite's horizontal
	 * centre, so the line moves with the spider. Updates are ignored because the line does not
	 * change after this.
	 */
	public void InitLine()
	{
		if(line != null)
			detachChild(line);
		
		line = new Line(this.getWidth()/2, getY()-getHeight()+70, this.getWidth()/2, getY()-getHeight()-1000, vbom);
		this.attachChild(line);
		line.setPosition(this.getWidth()/2, 43, this.getWidth()/2, -1000);
		line.setIgnoreUpdate(true);
	}
	
	@Override
	public void GO(float pSecondsElapsed) 
	{
		
		// While paused, velocity is zeroed every frame and the state is left as it is until
		// SetPause(false).
		if(m_bRoachPaused)
		{
			physicsHandler.setVelocity(0, 0);
		}
		else
		{
			if(roachEnabled == true)
			{// move to position
			
				if(current_state == STATE_MOVE_TO_CAKE)
				{// move to cake
					
					// Holds the spider at the destination column and start row until the delay
					// runs out; with a delay of 0.5 and frames of 0.1 s, starting from -0.01 the
					// counter goes 0.09, 0.19, 0.29, 0.39, 0.49, 0.59, so it is held for six
					// frames.
					if(m_waitedDelay < m_roachDelay)
					{
						this.setPosition(DestinationX, DefaultYposition);
						m_waitedDelay+=pSecondsElapsed;
						
						physicsHandler.setVelocity(0, 0);
					}
					else
					{
						// Velocity is set while Y is less than DestinationY and is not reset in
						// this branch; once Y passes 700 the state becomes retreat.
						if(getY() < DestinationY)
						{
							physicsHandler.setVelocity(0, Yspeed);
						}
						
						if(getY()>700)
						{
							current_state = STATE_MOVE_RETREAT;
						}
					}
										
				}
				else if(current_state == STATE_MOVE_BACK_WITH_CAKE)
				{//move back with cake
					
					// Resets the counter to zero so the next approach waits the full m_roachDelay.
					m_waitedDelay = 0f;
										
					// Moves with the opposite sign of Yspeed until Y is back at the start row,
					// then removes carried children, picks a new cake and starts the next
					// approach.
					if(getY() > DefaultYposition)
					{
						physicsHandler.setVelocity(0, -Yspeed);
					}
					else
					{//stop
						physicsHandler.setVelocity(0, 0);
												
						DetachTheChilderns();//prev cake is detached. new cake is not included
						
						GetNewDestinationCake();
						
						current_state = STATE_MOVE_TO_CAKE;
						
						SetRoachAnimation(ANIMATION_MOVE_FORWARD);
					}
					
				}
				else if(current_state == STATE_MOVE_RETREAT)
				{
					m_waitedDelay = 0f;
					
					if(getY() > DefaultYposition)
					{
						// Retreat runs 2.5 times faster than the return; with the default Yspeed
						// of -350 the velocity is 875.
						physicsHandler.setVelocity(0, -2.5f*Yspeed);
					}
					else
					{//stop
						physicsHandler.setVelocity(0, 0);
					
						DetachTheChilderns();//prev cake is detached. new cake is not included
						
						GetNewDestinationCake();
						current_state = STATE_MOVE_TO_CAKE;
						SetRoachAnimation(ANIMATION_MOVE_FORWARD);
					}
										
				}
				else if(current_state == STATE_MOVE_CATCHED)
				{
					// Held still while the catch animation plays; its finish listener moves the
					// state to retreat.
					physicsHandler.setVelocity(0, 0);
				}
				else if(current_state == STATE_MOVE_DOWN_TO_DEFAULT)
				{
					// Picks a new target and continues as a return, so the spider goes back to the
					// start row before approaching it.
					GetNewDestinationCake();
					current_state = STATE_MOVE_BACK_WITH_CAKE;
				}			
				
			//end eneabled spiders stuff	
			}
		}
	}

	@Override
	public void WasTouched() 
	{
		// A touch during an approach catches the spider; during a return it only plays the laugh
		// and leaves the state unchanged; in other states only the delay counter is reset.
		this.m_waitedDelay = 0;
		if(current_state == STATE_MOVE_TO_CAKE)
		{
			current_state = STATE_MOVE_CATCHED;
			
			SetRoachAnimation(ANIMATION_CATCHED);

		}
		else if( current_state == STATE_MOVE_BACK_WITH_CAKE)
		{
			SetRoachAnimation(ANIMATION_LAUGH);
		}

	}

	@Override
	public void GetNewDestinationCake() 
	{
		nOldDestinationY = DestinationY;
		nOldDestinationX = DestinationX; 
		
		// With an empty cake layer the spider targets its start point and the tag is empty. Each
		// cake child is cast to Sprite and its user data is read through toString, so every child
		// needs user data set.
		if(GameScene.LAYER_CAKE.getChildCount() > 0)
		{
			
			int next = rnd.nextInt(GameScene.LAYER_CAKE.getChildCount());
					
			Sprite cake = (Sprite) GameScene.LAYER_CAKE.getChildByIndex(next);
			// The target is the cake centre: a cake at (100, 200) sized 80 by 60 gives (140, 230).
			DestinationX = cake.getX() + cake.getWidth()/2 ; 
			DestinationY = cake.getY() + cake.getHeight()/2;
			
			DestinationCakeTag = cake.getUserData().toString();
		}
		else
		{
			DestinationX 		= DefaultXposition;
			DestinationY 		= DefaultYposition;
			DestinationCakeTag 	= "";
		}
	
		// The line is rebuilt even when no cake remains.
		InitLine();
		
	}

	@Override
	protected void AnimateRoachPaused()
	{
		int firstTileIndex = 15;
		int lastTileIndex  = 17;
		
		long frameduration[]={100, 100, 100};
		
		animate(frameduration, firstTileIndex, lastTileIndex, true);
	}
	
	@Override
	protected void AnimateRoachMoveForward() 
	{
		int firstTileIndex = 0;
		int lastTileIndex  = 1;
		
		long frameduration[]={200, 200};
		
		animate(frameduration, firstTileIndex, lastTileIndex, true);
	}

	@Override
	protected void AnimateRoachMoveWithCake() 
	{
		int firstTileIndex = 2;
		int lastTileIndex  = 3;
		
		long frameduration[]={200, 200};
		
		animate(frameduration, firstTileIndex, lastTileIndex, true);	
	}

	@Override
	protected void AnimateRoachRetreat() 
	{
		int firstTileIndex = 8;
		int lastTileIndex  = 11;
		
		long frameduration[]={200, 200, 200, 200};
		
		animate(frameduration, firstTileIndex, lastTileIndex, true);			
	}

	@Override
	protected void AnimateRoachCatched() 
	{
		int firstTileIndex = 4;
		int lastTileIndex  = 6;
				
		long frameduration[]={200, 200, 200};
		
		// With a loop count of 0 and a listener, the finish callback fires after frames 4 to 6 and
		// switches the state and animation to retreat.
		animate(frameduration, firstTileIndex, lastTileIndex, 0, new IAnimationListener()
		{
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,	int pInitialLoopCount){}
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){}		    
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex){}
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
					{
						current_state = STATE_MOVE_RETREAT;
						SetRoachAnimation(ANIMATION_RETREAT);
					}
		});
		
	}

	@Override
	protected void AnimateRoachLaugh() 
	{
		int firstTileIndex = 12;
		int lastTileIndex  = 14;
		
		long frameduration[]={100, 100, 100};
		
		// Plays frames 12 to 14 without looping, then goes back to the carrying animation; the
		// state stays STATE_MOVE_BACK_WITH_CAKE throughout.
		animate(frameduration, firstTileIndex, lastTileIndex, false, new IAnimationListener()
		{
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,	int pInitialLoopCount){}
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){}		    
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex){}
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
					{
						Spider.this.SetRoachAnimation(ANIMATION_MOVE_WITH_CAKE);
					}
		});
				
	}


}
