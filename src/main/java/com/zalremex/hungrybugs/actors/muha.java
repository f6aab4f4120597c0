/*
 * A flying enemy actor waits at its spawn point for a start delay and then flies toward the
 * nearest cake with a zigzag motion. It later returns to the spawn point, either carrying the cake
 * or after being caught, and then starts over. GO runs once per update and works as a state
 * machine over current_state, setting velocities on physicsHandler. WasTouched and the caught
 * animation's finish callback change that state, and GetNewDestinationCake picks the target. Two
 * frame counters flip sign flags, and GO uses those flags for the vertical wave and the horizontal
 * jitter.
 */
package com.zalremex.hungrybugs.actors;

import com.zalremex.hungrybugs.scenes.GameScene;
import com.zalremex.hungrybugs.utils.Defs;
import com.zalremex.hungrybugs.utils.Trace;

import org.andengine.entity.primitive.Vector2;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class muha extends BaseRoach {

	/**
	 * Counts GO calls since the last vertical flip. The flip comes after more than
	 * deltaYIntenisyDown calls while sinusoida_SwitchY is true, or after more than
	 * deltaYIntenisyUp calls while it is false. Traced, that gives 36 calls with the flag true and
	 * 21 with it false. Counting calls rather than seconds means the wave length changes with
	 * frame rate.
	 */
	int deltaYCount = 0;
	int deltaYIntenisyUp = 20;
	int deltaYIntenisyDown = 35;
	boolean sinusoida_SwitchY = false;

	/**
	 * The horizontal jitter counter flips bSwitchX once it exceeds deltaXIntenisy. With a value of
	 * 2, each sign is held for 3 GO calls.
	 */
	int deltaXCount = 0;
	int deltaXIntenisy = 2;
	boolean bSwitchX = false;

	Trace m_log = new Trace("MUHAHA");
	private Boolean direction;

	public muha(float pX, float pY, ITiledTextureRegion pTextureRegion,
			boolean bCristmass, TextureRegion txtCristmassRegion,
			VertexBufferObjectManager vertexBufferObjectManager, Boolean Direction) {
		super(pX, pY, pTextureRegion, bCristmass, txtCristmassRegion,
				vertexBufferObjectManager, TYPE_MUHA);

		// The spawn point is where the actor waits out the start delay and the x or y that every
		// return trip aims for.
		this.DefaultXposition = pX;
		this.DefaultYposition = pY;
		this.direction = Direction;
		// Direction is unboxed here, so it must not be null. True means the actor heads right,
		// toward larger x, so the sprite is mirrored.
		if(Direction) {
			this.setFlippedHorizontal(true);
		}
		this.Yspeed = 100f;
		if( (this.direction) 
				&& (this.m_bIsCristmass)
				&& (this.m_sprRoachHat != null)) {
			this.m_sprRoachHat.setFlippedHorizontal(true);
		}
		SetRoachAnimation(ANIMATION_MOVE_FORWARD);
	}

	@Override
	protected void AnimateRoachPaused() {
		int firstTileIndex = 14;
		int lastTileIndex = 16;
		long[] frameduration = new long[] { 100, 100, 100 };
		super.animate(frameduration, firstTileIndex, lastTileIndex, true);
	}

	@Override
	protected void AnimateRoachMoveForward() {
		int firstTileIndex = 0;
		int lastTileIndex = 2;
		long[] frameduration = new long[] { 25, 25, 25 };
		super.animate(frameduration, firstTileIndex, lastTileIndex, true,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

					}
				});
	}

	@Override
	protected void AnimateRoachMoveWithCake() {
		int firstTileIndex = 6;
		int lastTileIndex = 8;
		long[] frameduration = new long[] { 50, 50, 50 };
		super.animate(frameduration, firstTileIndex, lastTileIndex, true,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

					}
				});
	}

	@Override
	protected void AnimateRoachRetreat() {
		int firstTileIndex = 9;
		int lastTileIndex = 11;
		long[] frameduration = new long[] { 50, 50, 50 };
		super.animate(frameduration, firstTileIndex, lastTileIndex, true,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

					}
				});
	}

	@Override
	protected void AnimateRoachCatched() {
		int firstTileIndex = 3;
		int lastTileIndex = 5;
		long[] frameduration = new long[] { 50, 50, 50 };
		// Plays tiles 3 to 5 twice rather than looping. The finish callback below is the only
		// shown path out of STATE_MOVE_CATCHED, where GO holds the actor still.
		super.animate(frameduration, firstTileIndex, lastTileIndex, 2,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// caught animation done, flee back to the start position
						current_state = STATE_MOVE_RETREAT;
						SetRoachAnimation(ANIMATION_RETREAT);
					}
				});
	}

	@Override
	protected void AnimateRoachLaugh() {
		int firstTileIndex = 11;
		int lastTileIndex = 13;
		long[] frameduration = new long[] { 200, 200, 200 };
		// The laugh loops, but the state stays STATE_MOVE_BACK_WITH_CAKE, so GO keeps carrying the
		// actor home. The laugh ends when arrival sets the forward animation.
		super.animate(frameduration, firstTileIndex, lastTileIndex, true,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

					}
				});
	}

	@Override
	public void GO(float pSecondsElapsed) {

		// The counters are skipped while paused, so the wave resumes in the same phase.
		if (m_bRoachPaused) {
			physicsHandler.setVelocity(0, 0);

		} else

		{

			// sinusoida
			if (sinusoida_SwitchY) {
				// Switching the flag before use means the frame that crosses the limit already
				// moves in the new direction.
				if (deltaYCount > deltaYIntenisyDown) {
					deltaYCount = 0;
					sinusoida_SwitchY = !sinusoida_SwitchY;
				}
			} else {
				if (deltaYCount > deltaYIntenisyUp) {
					deltaYCount = 0;
					sinusoida_SwitchY = !sinusoida_SwitchY;
				}
			}
			deltaYCount++;

			// x dzitter
			if (deltaXCount > deltaXIntenisy) {
				deltaXCount = 0;
				bSwitchX = !bSwitchX;
			}
			deltaXCount++;

			// When disabled, the counters still advance but no velocity is written, so the last
			// velocity remains.
			if (roachEnabled) {
				if (this.current_state == STATE_MOVE_TO_CAKE) {// heading for a cake
					
					// The start delay builds up from frame seconds while the actor is pinned to
					// its spawn point. The return states and WasTouched reset m_waitedDelay to 0,
					// so each new trip waits the full m_roachDelay again.
					if(m_waitedDelay<m_roachDelay)
					{
						m_waitedDelay += pSecondsElapsed;
						physicsHandler.setVelocity(0f, 0f);
						this.setPosition(DefaultXposition, DefaultYposition);
					}
					else
					{
						if (direction) {

							// The actor flies right with the vertical wave until it reaches
							// DestinationX. It then hovers, jittering x by plus or minus Xspeed
							// every 3 frames and steering y toward DestinationY. The switch to
							// carrying the cake is not made in this method.
							if (getX() < DestinationX) { // jeli lijevo, ooo
															// set right speed!
								physicsHandler
										.setVelocity(Xspeed,
												sinusoida_SwitchY ? Yspeed
														: -Yspeed);
							} else {

								if (getY() > DestinationY) {
									// jeli gore, ooo set upspd
									physicsHandler.setVelocity(bSwitchX ? Xspeed : -Xspeed,
											-Yspeed);

								} else {
									// jeli dolje, set dnspd
									physicsHandler.setVelocity(bSwitchX ? Xspeed : -Xspeed,
											Yspeed);
								}
							}
						}

						// omega left direction --------
						else {

							// This mirrors the right-heading branch. The >= keeps the actor moving
							// left even when it sits exactly on DestinationX.
							if (getX() >= DestinationX) {
								physicsHandler
										.setVelocity(-1 * Xspeed,
												sinusoida_SwitchY ? Yspeed
														: -Yspeed);
							} else {

								if (getY() > DestinationY) {
									// jeli gore, ooo set upspd
									physicsHandler.setVelocity(bSwitchX ? Xspeed : -Xspeed,
											-Yspeed);

								} else {
									// jeli dolje, set dnspd
									physicsHandler.setVelocity(bSwitchX ? Xspeed : -Xspeed,
											Yspeed);
								}
							}
						}

						// The hat is reflipped and reset to offset (0,0) only when its flip
						// disagrees with the heading, so this runs once per change and not every
						// frame.
						if ((this.m_bIsCristmass)
								&& (m_sprRoachHat != null)) {
							if (direction) {
								if (!m_sprRoachHat.isFlippedHorizontal()) {
									m_sprRoachHat.setFlippedHorizontal(true);
									m_sprRoachHat.setPosition(0, 0);
								}
							} else {
								if (m_sprRoachHat.isFlippedHorizontal()) {
									m_sprRoachHat.setFlippedHorizontal(false);
									m_sprRoachHat.setPosition(0, 0);
								}
							}
						}
					}
				} else if (current_state == STATE_MOVE_BACK_WITH_CAKE) {// stavio si to u tačku, idemo
												// nazad

					m_waitedDelay = 0;

					// The factor scales only the upward half of the wave. When the flag is true
					// the y velocity is -Yspeed times 1.5, which is -150, and otherwise it is
					// +100. The upward frames outnumber and outpace the downward ones, so the
					// carry home drifts upward. For KITCHEN_CAKE_2 the factor is 1, giving an even
					// plus or minus 100.
					float BackAcceleration = 1.5f;
					
					if(m_nCakeID==Defs.KITCHEN_CAKE_2)
					{
						BackAcceleration = 1.f;
					}
					
					// has cake, go back to defaultpossision n leave it
					if (this.direction) {

						// On reaching the spawn x, the actor stops, picks a new target, and
						// detaches its carried children. It then restarts the approach with the
						// forward animation, and the start delay applies again because
						// m_waitedDelay was reset.
						if (getX() > DefaultXposition) {
							physicsHandler
									.setVelocity(
											1.4f * (Xspeed * -1),
											(sinusoida_SwitchY) ? -Yspeed
													* BackAcceleration : Yspeed); 

						}
						else {


							
							physicsHandler.setVelocity(0, 0);

							// set next destination
							GetNewDestinationCake();

							// detach the cake
							DetachTheChilderns();

							// say you want another cake
							current_state = STATE_MOVE_TO_CAKE;
							SetRoachAnimation(ANIMATION_MOVE_FORWARD);

						}

					}

					else {

						if (getX() < DefaultXposition) {
							physicsHandler
									.setVelocity(
											1.4f * Xspeed,
											(sinusoida_SwitchY) ? -Yspeed
													* BackAcceleration: Yspeed);
						}
						else {

					
							physicsHandler.setVelocity(0, 0);

							// set next destination
							GetNewDestinationCake();

							// detach the cake
							DetachTheChilderns();

							// say you want another cake
							current_state = STATE_MOVE_TO_CAKE;
							SetRoachAnimation(ANIMATION_MOVE_FORWARD);

						}

					}

					// On the way home the hat flips the other way from the approach. It takes a
					// fixed offset of (6,-14) or (-6,-14) depending on the heading.
					if ((this.m_bIsCristmass) && (m_sprRoachHat != null)) {
						if (direction) {
							if (m_sprRoachHat.isFlippedHorizontal()) {
								m_sprRoachHat.setFlippedHorizontal(false);
								m_sprRoachHat.setPosition(6, -14);
							}
						} else {
							if (!m_sprRoachHat.isFlippedHorizontal()) {
								m_sprRoachHat.setFlippedHorizontal(true);
								m_sprRoachHat.setPosition(-6, -14);
							}
						}
					}
				}
				else if (current_state == STATE_MOVE_RETREAT) {// caught, idemo nazad

					// The caught retreat runs at 2.5 times Xspeed, faster than the 1.4 times used
					// when carrying a cake. The upward half of its wave always uses 1.5 times
					// Yspeed.
					m_waitedDelay = 0;

					// go back to defaultpossision n leave what it carries
					if (this.direction) {

						if (getX() > DefaultXposition) {
							physicsHandler
									.setVelocity(
											2.5f * (Xspeed * -1),
											(sinusoida_SwitchY) ? -Yspeed * 1.5f
													: Yspeed);
						}

						else {

							physicsHandler.setVelocity(0, 0);

							// set next destination
							GetNewDestinationCake();

							// detach the cake
							DetachTheChilderns();

							// say you want another cake
							current_state = STATE_MOVE_TO_CAKE;
							SetRoachAnimation(ANIMATION_MOVE_FORWARD);

						}

					}

					else {

						if (getX() < DefaultXposition) {
							physicsHandler
									.setVelocity(
											2.5f * Xspeed,
											(sinusoida_SwitchY) ? -Yspeed * 1.5f
													: Yspeed);
						} else {

							physicsHandler.setVelocity(0, 0);

							// set next destination
							GetNewDestinationCake();

							// detach the cake
							DetachTheChilderns();

							// say you want another cake
							current_state = STATE_MOVE_TO_CAKE;
							SetRoachAnimation(ANIMATION_MOVE_FORWARD);

						}

					}

				} else if (current_state == STATE_MOVE_CATCHED) {
					// The actor is held still until the two caught loops finish and the callback
					// switches it to retreat.
					physicsHandler.setVelocity(0, 0);

				}

				else if (current_state == STATE_MOVE_DOWN_TO_DEFAULT) {// go back to your defaultposition

					// Both branches are identical. The actor descends straight down at Yspeed
					// until it reaches the spawn y. Velocity is not zeroed on arrival; the next GO
					// call in STATE_MOVE_TO_CAKE overwrites it.
					if (this.direction) {

						if (getY() < DefaultYposition) {
							physicsHandler.setVelocity(0, Yspeed);
						} else {

							// set next destination
							GetNewDestinationCake();

							// say you want another cake
							current_state = STATE_MOVE_TO_CAKE;

						}

					}

					else {

						if (getY() < DefaultYposition) {
							physicsHandler.setVelocity(0, Yspeed);
						} else {

							// set next destination
							GetNewDestinationCake();

							// say you want another cake
							current_state = STATE_MOVE_TO_CAKE;

						}

					}

				}
			}

		}
	}

	@Override
	public void WasTouched() {
		// Only two states react to a touch. When moving to a cake, the actor is caught. When
		// carrying a cake, it only laughs and keeps the cake and its state. In every other state
		// the touch only resets the delay.
		m_waitedDelay = 0;
		
		if (current_state == STATE_MOVE_TO_CAKE) {
			// just got clicked, looking for cake, lauch it

			// call animation
			current_state = STATE_MOVE_CATCHED;
			SetRoachAnimation(ANIMATION_CATCHED);

		} else if (current_state == STATE_MOVE_BACK_WITH_CAKE) {
			// Im with your cake !, you still want to kill me ?!
			SetRoachAnimation(ANIMATION_LAUGH);
		}
	}

	@Override
	public void GetNewDestinationCake() {
		
		// Cakes 2048 or more units away are never chosen. If every cake is that far, the previous
		// destination is kept, because only an empty layer resets it.
		float distance = 2048;
		Vector2 pos_roach = new Vector2(getX(), getY());

		Sprite cake;
		float curr_cake_distance;
		for (int i = GameScene.LAYER_CAKE.getChildCount() - 1; i > -1; i--) {
			cake = (Sprite) GameScene.LAYER_CAKE.getChildByIndex(i);
			// Distance is measured from the actor's top-left corner to the cake's top-left corner,
			// while the destination stored is the cake's centre. For example, with the actor at
			// (0,0), a cake at (300,400) is 500 away and beats one at (600,800), which is 1000
			// away.
			curr_cake_distance = pos_roach.dst(cake.getX(), cake.getY());

			// The strict comparison means that on a tie, the cake checked later wins, which is the
			// one with the lower child index because the loop runs backwards. Every child must be
			// a Sprite with non-null user data.
			if (curr_cake_distance < distance) {
				distance = curr_cake_distance;
				DestinationX = cake.getX() + cake.getWidth() / 2;
				DestinationY = cake.getY() + cake.getHeight() / 2;
				DestinationCakeTag = cake.getUserData().toString();
			}
		}

		// return back, nothing in sight
		if (GameScene.LAYER_CAKE.getChildCount() == 0) {
			// With no cakes left, the target becomes the spawn point, so the approach ends
			// hovering where the actor started.
			DestinationX = this.DefaultXposition;
			DestinationY = this.DefaultYposition;
		}
	}

}
