/*
 * A roach actor that starts at a fixed spawn point, walks toward the nearest cake sprite in
 * GameScene.LAYER_CAKE, and returns to the spawn point to pick a new target. GO is meant to be
 * called once per frame with the elapsed seconds; it reads current_state and sets physicsHandler
 * velocities. WasTouched and the animation listeners change that state: a catch bounces the bug
 * and then sends it into retreat, and a tap while it carries cake makes it laugh and jump. The
 * shared fields are current_state, the Destination and Default coordinates, the jump counters and
 * direction.
 */
package com.zalremex.hungrybugs.actors;

import com.zalremex.hungrybugs.scenes.GameScene;
import com.zalremex.hungrybugs.utils.GameConfigurator;

import java.util.Random;

import org.andengine.entity.primitive.Vector2;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class tarakan extends BaseRoach {

	/**
	 * Jump counters set to 6 each by WasTouched. GO lowers JumpframesUP first and then
	 * JumpframesDOWN, by one per call, so the bug gets 6 calls at 3×Yspeed and then 6 calls at
	 * -3×Yspeed; while either counter is above zero, vertical realignment is skipped.
	 */
	private int JumpframesUP = 0;
	private int JumpframesDOWN = 0;

	// Randomizer
	Random rnd = new Random();
	boolean m_bIsTarakanCristmass = false;
	/**
	 * True means the bug reaches its cake by increasing X and returns by decreasing X; false
	 * mirrors both moves and flips the body sprite.
	 */
	private Boolean direction;

	/**
	 * 
	 * In this constructor you give the start position, the region and the
	 * bug's direction
	 * 
	 * @param bCristmass
	 *            - is true when is need to set hat for the bug
	 * @param txtCristmassRegion
	 *            - is bug's hat as a TextureRegion item
	 * @param vertexBufferObjectManager
	 *            - pass it from game activity constructor
	 * @param Direction
	 *            - when false the bug is flipped horizontally
	 * 
	 */
	public tarakan(float pX, float pY,
			ITiledTextureRegion pTextureRegion, Boolean bCristmass,
			TextureRegion txtCristmassRegion,
			VertexBufferObjectManager vertexBufferObjectManager,
			Boolean Direction) {

		super(pX, pY, pTextureRegion, bCristmass, txtCristmassRegion,
				vertexBufferObjectManager, TYPE_TARACAN);

		// The spawn point that every return path drives back to and finally snaps onto.
		this.DefaultXposition = pX;
		this.DefaultYposition = pY;
		this.direction = Direction;
		// if direction is false, make it horizontally flipped
		if (!Direction) {
			this.setFlippedHorizontal(true);
		}

		m_bIsTarakanCristmass = bCristmass;

		// The hat is flipped in the opposite case from the body, which is flipped when direction
		// is false. GO keeps this pairing on the way to the cake and reverses it on the way back.
		if (this.direction && this.m_bIsCristmass) {
			if (this.m_sprRoachHat != null) {
				this.m_sprRoachHat.setFlippedHorizontal(true);
			}
		}

		SetRoachAnimation(ANIMATION_MOVE_FORWARD);

	}

	// -----------------------
	// - ANIMATION FUNCTIONS -
	// -----------------------
	protected void AnimateRoachPaused() {
		// Tile map of the sheet as used here: 0–2 forward, 3–5 carrying cake, 6–8 caught, 9–11
		// retreat, 12–13 laugh, 14–16 paused.
		int firstTileIndex = 14;
		int lastTileIndex = 16;

		long[] frameduration = new long[] { 100, 100, 100 };
		animate(frameduration, firstTileIndex, lastTileIndex, true);

    }

	/**
	 * This is animation for moving forward to the cake
	 */
	@Override
	protected void AnimateRoachMoveForward() {
		int firstTileIndex = 0;
		int lastTileIndex = 2;

		long[] frameduration = new long[] { 200, 200, 200 };
		animate(frameduration, firstTileIndex, lastTileIndex, true,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					}
				});

	}

	@Override
	protected void AnimateRoachMoveWithCake() {
		int firstTileIndex = 3;
		int lastTileIndex = 5;

		long[] frameduration = new long[] { 200, 200, 200 };
		animate(frameduration, firstTileIndex, lastTileIndex, true,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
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

		long[] frameduration = new long[] { 100, 100, 100 };
		animate(frameduration, firstTileIndex, lastTileIndex, true,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					}
				});
	}

	/**
	 * Played when tarakan is caught; afterwards it returns back
	 */
	@Override
	protected void AnimateRoachCatched() {
		int firstTileIndex = 6;
		int lastTileIndex = 8;

		long[] frameduration = new long[] { 150, 150, 80 };
		// A loop count of 0 plays the three frames only once, so onAnimationFinished fires and
		// hands the bug over to the retreat.
		animate(frameduration, firstTileIndex, lastTileIndex, 0,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {

						// pNewFrameIndex counts frames within this animation (0–2), not tile
						// numbers 6–8. The bug moves 150 ms at 1.5×Yspeed, then 150 ms at the
						// negated speed, then stops: a bounce that roughly returns it to where it
						// was caught. GO leaves velocity alone in STATE_MOVE_CATCHED, so these
						// values are not overwritten.
						if (pNewFrameIndex == 0) {
							physicsHandler.setVelocity(0, Yspeed * 1.5F);

						}
						if (pNewFrameIndex == 1) {
							physicsHandler.setVelocity(0, Yspeed * 1.5F * -1);
						}
						if (pNewFrameIndex == 2) {
							physicsHandler.setVelocity(0, 0);
						}

					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// From here GO drives the bug home at 2.5×Xspeed.
						current_state = STATE_MOVE_RETREAT;// returning
						SetRoachAnimation(ANIMATION_RETREAT);

					}
				});

	}

	/**
	 * This animation is played when tarakan eats the cake
	 */
	@Override
	protected void AnimateRoachLaugh() {
		int firstTileIndex = 12;
		int lastTileIndex = 13;

		long[] frameduration = new long[] { 80, 80 };
		// Not looped: two 80 ms frames, then it resumes the carrying walk. current_state is not
		// changed, so GO stays in the return-with-cake branch throughout.
		animate(frameduration, firstTileIndex, lastTileIndex, false,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						SetRoachAnimation(ANIMATION_MOVE_WITH_CAKE);
					}
				});
	}

	// ---------------
	// - MOVEMENT    -
	// ---------------
	public void GO(float pSecondsElapsed) {

		// Pause is checked before anything else, so a paused bug stands still in every state. When
		// roachEnabled is false, the velocity is left as it was.
		if (this.m_bRoachPaused == true) {
			this.physicsHandler.setVelocity(0, 0);
		} else if (this.roachEnabled == true) {


			// State go to Cake
			if (current_state == STATE_MOVE_TO_CAKE) {
				// checking roach delay before go away to the cake
				if (this.m_waitedDelay < this.m_roachDelay) {
					// Seconds accumulate until they reach m_roachDelay. For example, a delay of
					// 2.0 with 0.016 s frames keeps the bug standing for about 125 frames.
					this.m_waitedDelay += pSecondsElapsed;
					this.physicsHandler.setVelocity(0, 0);
				} else {
					// Checking bug's moving direction
					if (this.direction) {
						// checking X position
						if (this.getX() < this.DestinationX) {
							physicsHandler.setVelocity(Xspeed, 0);
						} else {
							// checking Y position
							if (this.getY() > this.DestinationY + 5) {
								this.physicsHandler.setVelocity(0, this.Yspeed);
							} else if (this.getY() < this.DestinationY - 5) {
								this.physicsHandler.setVelocity(0,
										this.Yspeed * -1);
							} else {
								this.physicsHandler.setVelocity(0, 0);
							}
						}
					} else {
						// checking X position
						if (this.getX() > this.DestinationX) {
							this.physicsHandler.setVelocity(this.Xspeed * -1, 0);
						} else {
							// checking Y position
							if (this.getY() > this.DestinationY + 5) {
								this.physicsHandler.setVelocity(0, this.Yspeed);
							} else if (this.getY() < this.DestinationY - 5) {
								this.physicsHandler.setVelocity(0,
										this.Yspeed * -1);
							} else {
								this.physicsHandler.setVelocity(0, 0);
							}
						}
					}

					// no cake left for anyone
					if (GameScene.LAYER_CAKE.getChildCount() == 0) {
						current_state = STATE_MOVE_BACK_WITH_CAKE;
						SetRoachAnimation(ANIMATION_MOVE_WITH_CAKE);// CAKE eaten by somebody else
					} else {
						// Hat orientation for the outbound walk; it is reapplied each frame
						// because the return branch flips it the other way.
						if (this.m_bIsCristmass) {
							if (this.m_sprRoachHat != null) {

								if (this.direction) {
									if (this.m_sprRoachHat
											.isFlippedHorizontal() == false) {
										this.m_sprRoachHat
												.setFlippedHorizontal(true);
									}
								} else {
									if (this.m_sprRoachHat
											.isFlippedHorizontal() == true) {
										this.m_sprRoachHat
												.setFlippedHorizontal(false);
									}
								}

							}
						}// End of IsCristMass
					}// END of else for no cake left
				} // END of Else Delay check

			}
			// tarakan is coming back
			else if (current_state == STATE_MOVE_BACK_WITH_CAKE) {
				// return back
				this.m_waitedDelay = 0;
				// Vertical jump speed, used only during the horizontal leg; it stays 0 once both
				// counters are used up.
				float tmpYspeed = 0;
				if (JumpframesUP > 0) {
					JumpframesUP--; // Jumping UP
					tmpYspeed = this.Yspeed * 3;
				} else if (JumpframesDOWN > 0) {
					JumpframesDOWN--;
					tmpYspeed = this.Yspeed * 3 * -1;
				}
				if (direction) {
					// The bug first realigns to within 5 px of DefaultYposition, then moves in X.
					// During a jump the realign branches are skipped, so the jump's vertical speed
					// combines with the 1.4× horizontal speed.
					if ((getY() < DefaultYposition - 5)
							&& (JumpframesUP == 0 && JumpframesDOWN == 0)) {
						physicsHandler.setVelocity(0, Yspeed * -1);
					} else if ((getY() > DefaultYposition + 5)
							&& (JumpframesUP == 0 && JumpframesDOWN == 0)) {
						physicsHandler.setVelocity(0, Yspeed);
					} else {
						if (getX() > DefaultXposition) {
							physicsHandler.setVelocity(this.Xspeed * -1 * 1.4f,
									tmpYspeed);
						} else {
							// Snapping removes any overshoot past the spawn point.
							// GetNewDestinationCake may set the carrying state, but the lines
							// below overwrite it with STATE_MOVE_TO_CAKE. A bug with no cake left
							// therefore waits its delay again and turns back after it.
							setPosition(DefaultXposition, DefaultYposition);
							physicsHandler.setVelocity(0, 0);
							GetNewDestinationCake();
							// Back at the start position: reset bug status to 0
							// and call DetachTheChilderns before moving forward
							// to the cake again

							DetachTheChilderns();
							current_state = STATE_MOVE_TO_CAKE;
							SetRoachAnimation(ANIMATION_MOVE_FORWARD);

							// Set for TurorialScene
							if (this.isTutorialBug == true) {
								this.isTutorialBug = false;

								// The first return of a tutorial bug gives it a normal start delay
								// of nextInt(deviation) + min. For example, deviation 3 and min 2
								// give 2, 3 or 4 seconds. Random.nextInt throws unless the
								// deviation is positive.
								float tarakanDelay = rnd
										.nextInt(GameConfigurator.tarakanStartGODelayDeviation)
										+ GameConfigurator.tarakanStartGODelayMin;

								this.SetDelay(tarakanDelay);
								this.Xspeed = GameConfigurator.tarakanSpeedMin;
							}
						}
					}
				} else {
					// Mirror of the branch above for bugs that return by increasing X.
					if ((getY() < DefaultYposition - 5)
							&& (JumpframesUP == 0 && JumpframesDOWN == 0)) {
						physicsHandler.setVelocity(0, Yspeed * -1);
					} else if ((getY() > DefaultYposition + 5)
							&& (JumpframesUP == 0 && JumpframesDOWN == 0)) {
						physicsHandler.setVelocity(0, Yspeed);
					} else {
						if (getX() < DefaultXposition) {
							physicsHandler.setVelocity(Xspeed * 1.4f, tmpYspeed);
						} else {
							setPosition(DefaultXposition, DefaultYposition);
							physicsHandler.setVelocity(0, 0);
							this.GetNewDestinationCake();
							// Back at the start position: reset bug status to 0
							// and call DetachTheChilderns before moving forward
							// to the cake again
							DetachTheChilderns();
							current_state = STATE_MOVE_TO_CAKE;
							SetRoachAnimation(ANIMATION_MOVE_FORWARD);

							// Set for TurorialScene
							if (this.isTutorialBug == true) {
								this.isTutorialBug = false;

								float tarakanDelay = rnd
										.nextInt(GameConfigurator.tarakanStartGODelayDeviation)
										+ GameConfigurator.tarakanStartGODelayMin;

								this.SetDelay(tarakanDelay);
								this.Xspeed = GameConfigurator.tarakanSpeedMin;

							}

						}
					}
				}

				// On the way home the hat takes the opposite flip from the outbound walk.
				if (this.m_bIsCristmass) {
					if (this.m_sprRoachHat != null) {

						if (this.direction) {
							if (this.m_sprRoachHat.isFlippedHorizontal() == true) {
								this.m_sprRoachHat
										.setFlippedHorizontal(false);
							}
						} else {
							if (this.m_sprRoachHat.isFlippedHorizontal() == false) {
								this.m_sprRoachHat
										.setFlippedHorizontal(true);
							}
						}

					}
				}// End of IsCristMass

			}
			// tarakan is Fallen down rules
			else if (current_state == STATE_MOVE_RETREAT) {
				// return back
				this.m_waitedDelay = 0;

				// Retreat has no 5 px band: it climbs with -Yspeed while Y is below
				// DefaultYposition, then runs at 2.5×Xspeed. For example, Xspeed 100 gives 250 px
				// per second.
				if (this.direction) {
					if (getY() < DefaultYposition) {
						physicsHandler.setVelocity(0, Yspeed * -1);
					} else {
						if (getX() > DefaultXposition) {
							physicsHandler.setVelocity(this.Xspeed * -1 * 2.5F,
									0);
						} else {
							setPosition(DefaultXposition, DefaultYposition);
							physicsHandler.setVelocity(0, 0);
							GetNewDestinationCake();
							// Back at the start position: reset bug status to 0
							// and call DetachTheChilderns before moving forward
							// to the cake again
							DetachTheChilderns();
							current_state = STATE_MOVE_TO_CAKE;
							SetRoachAnimation(ANIMATION_MOVE_FORWARD);

							// Set for TurorialScene
							if (this.isTutorialBug == true) {
								this.isTutorialBug = false;

								float tarakanDelay = rnd
										.nextInt(GameConfigurator.tarakanStartGODelayDeviation)
										+ GameConfigurator.tarakanStartGODelayMin;

								this.SetDelay(tarakanDelay);
								this.Xspeed = GameConfigurator.tarakanSpeedMin;
							}

						}
					}
				} else {
					if (getY() < DefaultYposition) {
						physicsHandler.setVelocity(0, Yspeed * -1);
					} else {
						if (getX() < DefaultXposition) {
							physicsHandler.setVelocity(this.Xspeed * 2.5F, 0);
						} else {
							setPosition(DefaultXposition, DefaultYposition);
							physicsHandler.setVelocity(0, 0);
							GetNewDestinationCake();

							// Back at the start position: reset bug status to 0
							// and call DetachTheChilderns before moving forward
							// to the cake again
							DetachTheChilderns();
							current_state = STATE_MOVE_TO_CAKE;
							SetRoachAnimation(ANIMATION_MOVE_FORWARD);

							// Set for TurorialScene
							if (this.isTutorialBug == true) {
								this.isTutorialBug = false;

								float tarakanDelay = rnd
										.nextInt(GameConfigurator.tarakanStartGODelayDeviation)
										+ GameConfigurator.tarakanStartGODelayMin;

								this.SetDelay(tarakanDelay);
								this.Xspeed = GameConfigurator.tarakanSpeedMin;

							}

						}
					}
				}
			}
			// tarakan is caught: nothing to do here
			else if (current_state == STATE_MOVE_CATCHED) {

			}
			// tarakan is moving with cake
			else if (current_state == STATE_MOVE_DOWN_TO_DEFAULT) {

				// Checking bug's moving direction
				// Align vertically with the default position
				if (this.direction) {
					if (this.getY() < this.DefaultYposition - 5) {
						this.physicsHandler.setVelocity(0, this.Yspeed * -1);
					} else {
						if (this.getY() > this.DefaultYposition + 5) {
							this.physicsHandler.setVelocity(0, this.Yspeed);
						} else {
							this.GetNewDestinationCake();
						}
					}

				} else {
					if (this.getY() < this.DefaultYposition - 5) {
						this.physicsHandler.setVelocity(0, this.Yspeed * -1);
					} else {
						if (this.getY() > this.DefaultYposition + 5) {
							this.physicsHandler.setVelocity(0, this.Yspeed);
						} else {
							this.GetNewDestinationCake();
						}
					}
				}
			}
		}
	}

	@Override
	public void WasTouched() {

		// A tap in any state clears the wait timer. In retreat, caught or down-to-default states
		// that reset is its only effect.
		this.m_waitedDelay = 0;

		// A bug still on its outbound leg, including one still waiting out its delay, is caught.
		if (current_state == STATE_MOVE_TO_CAKE) {

			current_state = STATE_MOVE_CATCHED;
			SetRoachAnimation(ANIMATION_CATCHED);

		} else {
			if (current_state == STATE_MOVE_BACK_WITH_CAKE) {

				SetRoachAnimation(ANIMATION_LAUGH);

				// Repeated taps reset both counters to 6 and restart the jump from its upward
				// phase.
				JumpframesUP = 6;
				JumpframesDOWN = 6;
			}

		}

	}

	/**
	 * get coordinates and name (text from TAG) of the nearest cake
	 */
	public void GetNewDestinationCake() {

		// Start cutoff: a cake more than 2048 px away is never chosen, and if all cakes are that
		// far, the old Destination values stay.
		float distance = 2048;

		// Distance is measured between top-left corners, but the stored destination is the cake's
		// centre. For example, a 64×64 cake at (400,200) gives the destination (432,232).
		Vector2 pos_roach = new Vector2(this.getX(), this.getY());
		if (GameScene.LAYER_CAKE.getChildCount() != 0) {

			// The loop scans from the last child down. Because of the strict < test, a tie keeps
			// the cake with the higher index.
			for (int i = GameScene.LAYER_CAKE.getChildCount() - 1; i > -1; i--) {

				// Every child of the cake layer must be a Sprite and carry user data, or the cast
				// or toString call throws.
				Sprite cake = (Sprite) GameScene.LAYER_CAKE.getChildByIndex(i);
				float curr_cake_distance = pos_roach.dst(cake.getX(),
						cake.getY());

				if (curr_cake_distance < distance) {
					distance = curr_cake_distance;
					DestinationX = cake.getX() + cake.getWidth() / 2;
					DestinationY = cake.getY() + cake.getHeight() / 2;

					DestinationCakeTag = cake.getUserData().toString();
				}

			}
			if (GameScene.LAYER_CAKE.getChildCount() == 0) {

				DestinationX = DefaultXposition;
				DestinationY = DefaultYposition;
			}
			// A target exists, so the bug heads out again.
			current_state = STATE_MOVE_TO_CAKE;
		} else {
			// With no cake at all, the bug heads home with the carrying animation.
			current_state = STATE_MOVE_BACK_WITH_CAKE;
			SetRoachAnimation(ANIMATION_MOVE_WITH_CAKE);

		} // END OF your cake is empty

	}

}
