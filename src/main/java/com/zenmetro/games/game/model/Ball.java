/*
 * Moves the ball under gravity whose direction code (1 is +Y, 2 is +X, 3 is -Y, 4 is -X) and
 * strength come from PlayState. Each update applies gravity, remembers the previous centre, moves
 * the ball and bounces it off side walls at 60 and 740. It then fills prePosX/prePosY with evenly
 * spaced points along that step. aimBounce is then given tiles and stores the deepest collision
 * found for each point. releaseBounce applies the earliest stored bounce and clears the magazine,
 * so aimBounce relies on the points from the latest update.
 */
package com.zenmetro.games.game.model;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.game.state.PlayState;

public class Ball {
	
	//class constants
	private static final int WAYPRECISION = 20;	
	
	//state variables	
	private double centreX;
	private double centreY;
	private double speedX;
	private double speedY;
	/**
	 * Sub-step points along the last move, with index 0 nearest the previous centre; only the
	 * first dynamicWayprecision entries are filled.
	 */
	private double[] prePosX = new double[WAYPRECISION];
	private double[] prePosY = new double[WAYPRECISION];
	private int dynamicWayprecision = WAYPRECISION;
	/**
	 * Largest deltaTime seen so far. It starts at 1, so steps of 1 or less never resize the
	 * arrays.
	 */
	private float deltaMax = 1.0f;
	private final double MAXSPEED = 160d;
	/**
	 * Speeds are divided by this when moving, so a speed of 30 at deltaTime 1 moves the ball 20
	 * units.
	 */
	private final double SPEEDCORRECTION = 1.5d;
	/**
	 * Share of speed kept on a bounce; a speed of 12 comes back as -9.
	 */
	private double bounceFactor = 0.75d;
	/**
	 * Pending bounces indexed by sub-step; a lower index means earlier along the path.
	 */
	private Bounce[] bounceMagazine = new Bounce[WAYPRECISION];
	/**
	 * Counts updates since the last bounce. The bounce sound plays only once this count exceeds
	 * BOUNCESOUNDSENSITY, so rapid repeated bounces stay quiet.
	 */
	private int bounceSoundCount = 0;
	public final int BOUNCESOUNDSENSITY = 5;
	
	private double preCentreX;
	private double preCentreY;
	
	private boolean initYet;
	
	public double getBounceFactor() {
		return bounceFactor;
	}

	public void setBounceFactor(double bounceFactor) {
		this.bounceFactor = bounceFactor;
	}

	public Ball() {
		super();
		
		// The centre is still 0 at this point; reset below sets the start position.
		preCentreX = centreX;
		preCentreY = centreY;
		initYet = false;
		
		reset();
	}	
	
	//iteration
	public void update(float deltaTime) {
		
		// The first update skips the resize check.
		if (initYet) {
		
			controlWayprecision(deltaTime);
		
		} else {
		
			initYet = true;
		}

		
		
		bounceSoundCount++;
		
		applyGForce(PlayState.getGravityDirection(), PlayState.getGravityForce(), deltaTime);
		
		preCentreX = centreX;
		preCentreY = centreY;
		
		// Scroll speed is added to horizontal motion except when gravity pulls toward +X.
		centreX += (speedX / SPEEDCORRECTION + (PlayState.getGravityDirection() == 2? 0d:PlayState.getCurrentXSpeed())) * deltaTime;
		centreY += (speedY /SPEEDCORRECTION * deltaTime);

		if (centreX > 740) {
			// The right wall is shifted by the scroll speed; bounce then adds the scroll times
			// deltaTime to the snapped position.
			bounce(2, 740d - PlayState.getCurrentXSpeed(), deltaTime);
		}
		if (centreX < 60) {
			bounce(4, 60d, deltaTime);
		}		
		
		//collision calculation is needed for previous ball positions in discrete time steps
		double xDif = centreX - preCentreX;
		double yDif = centreY - preCentreY;
		
		for (int index = 0; index < dynamicWayprecision; index ++) {
			// Point i lies (i+1)/n of the way along the step. With preCentreX 100, centreX 120 and
			// n = 20, prePosX[0] is 101 and prePosX[19] is 120.
			prePosX[index] = preCentreX + (xDif * (index+1))/dynamicWayprecision;
			prePosY[index] = preCentreY + (yDif * (index+1))/dynamicWayprecision;
		}

		//speed cap
		if (Math.abs(speedX) > MAXSPEED) {
			// The cap runs after the move, so it limits the next step, not this one.
			speedX = speedX > 0d? MAXSPEED:-MAXSPEED;
		}
		if (Math.abs(speedY) > MAXSPEED) {
			speedY = speedY > 0d? MAXSPEED:-MAXSPEED;
		}		
	}
	
	public void changeSpeed(double speedX, double speedY) {
		this.speedX = speedX;
		this.speedY = speedY;
	}

	//getters and setters
	public double getCentreX() {
		return centreX;
	}	

	public double getCentreY() {
		return centreY;
	}

	public double getPreCentreX() {
		return preCentreX;
	}

	public double getPreCentreY() {
		return preCentreY;
	}	

	public double getSpeedX() {
		return speedX;
	}

	public double getSpeedY() {
		return speedY;
	}

	public void setCentreX(double centreX) {
		this.centreX = centreX;
	}

	public void setCentreY(double centreY) {
		this.centreY = centreY;
	}

	public void setSpeedX(double speedX) {
		this.speedX = speedX;
	}

	public void setSpeedY(double speedY) {
		this.speedY = speedY;
	}


	/**
	 * changes the ball's direction variables for a given Gravity force
	 * @param direction direction of the gravity force
	 * @param force the level of g-force
	 */
	public void applyGForce(int direction, double force, float deltaTime) {
		
		// Codes other than 1 to 4 leave the speed unchanged.
		switch (direction) {
		case(1):
			speedY += (force*deltaTime);
			break;
		case(2):
			speedX += (force*deltaTime);
			break;
		case(3):
			speedY -= (force*deltaTime);
			break;
		case(4):
			speedX -= (force*deltaTime);
			break;
		}						
	}

	/**
	 * changes the ball's direction variables in a given direction like a bounce against an obstacle
	 * @param direction direction into which the ball shall be deviated. original direction is unchanged
	 * @param threshold play field coordinate of the obstacle
	 */
	public void bounce(int direction, double threshold, float deltaTime) {
		
		
		switch (direction) {
		case(1):
			// If the ball barely moves toward the gravity side it hits, it comes to rest on that
			// axis, and the other axis loses 5% per bounce until it drops to 0 below 0.5. The
			// floor case allows a speed of up to twice the gravity force; the other cases allow 1.
			if (speedY <= 2 * PlayState.getGravityForce() &&  speedY > 0	
					&& PlayState.getGravityDirection() == direction) {
				speedY = 0;
				speedX = Math.abs(speedX) > 0.5d? speedX * 0.95d:0d;
			}
			// Only speed heading into the obstacle is reversed, so a ball already moving away
			// keeps its speed.
			speedY = speedY > 0? -speedY*bounceFactor:speedY;
			
			centreY = threshold;
			break;
		case(2):
			if (speedX <= 1 &&  speedX > 0	
					&& PlayState.getGravityDirection() == direction) {
				speedX = 0;
				speedY = Math.abs(speedY) > 0.5? speedY * 0.95:0;
			}			
			speedX = speedX > 0? -speedX*bounceFactor:speedX;
			
			centreX = threshold + (PlayState.getCurrentXSpeed() * deltaTime);
			break;			
		case(3):
			if (speedY >= -1 &&  speedY < 0
					&& PlayState.getGravityDirection() == direction) {
				speedY = 0;
				speedX = Math.abs(speedX) > 0.5d? speedX * 0.95d:0d;
			}	
			speedY = speedY < 0? -speedY*bounceFactor:speedY;
			
			centreY = threshold;
			break;			
		case(4):
			if (speedX >= -1 &&  speedX <= 0
					&& PlayState.getGravityDirection() == direction) {
				speedX = 0;
				speedY = Math.abs(speedY) > 0.5d? speedY * 0.95d:0d;
			}			
			speedX = speedX < 0? -speedX*bounceFactor:speedX;
			
			centreX = threshold;
			break;				
		}
		
		// The counter resets on every bounce, even when no sound plays.
		if (bounceSoundCount > BOUNCESOUNDSENSITY && Assets.sound) {
			Assets.ballBounce.stop();
			Assets.ballBounce.play();
		}
		
		bounceSoundCount = 0;

	}
	
	/**
	 * Applies only the lowest-index bounce, which is the first collision along the path, then
	 * empties every slot.
	 */
	public void releaseBounce(float deltaTime) {
		//release
		for (int index = 0; index < dynamicWayprecision; index ++) {			
			if (bounceMagazine[index] != null) {
				bounce(bounceMagazine[index].getDirection(), bounceMagazine[index].getThreshold(), deltaTime);
				break;
			}			
		}
		//clear
		for (int index = 0; index < dynamicWayprecision; index ++) {			
			bounceMagazine[index] = null;
		}		
	}
	
	/**
	 * Stores this tile's collision details for the first sub-step point that lies inside the tile.
	 * Tiles farther away than 50 units, or farther than the ball can travel this step, are
	 * skipped; speeds of 40 and 20 at deltaTime 1 give a reach of 70.
	 */
	public void aimBounce(Tile currentTile, boolean collectable, float deltaTime) {
		
		//skip this tile if it is too far away
		if (Tile.pythagoras(
				currentTile.getPosX(), centreX, 
				currentTile.getPosY(), centreY) 
				> 
			Math.max(50d, ((Math.abs(speedX)+Math.abs(speedY)+10d)*deltaTime))
				) {
			return;
		}
		
		for (int index = 0; index < dynamicWayprecision; index ++) {			
			// A bounce already stored at an earlier point wins over any later one.
			if (index > 0 && bounceMagazine[index-1] != null) {
				return; //abort
			}
			
			// A subclass's checkCollision can act on the hit; Box and Coin collect themselves
			// there.
			if (currentTile.checkCollision(prePosX[index], prePosY[index])) {
				
				if (	currentTile.isCollectable()	) { 				//not for collectables
					return; // no bounce
				}
				
				Bounce preBounce = currentTile.collisionDetails(prePosX[index], prePosY[index]);
			
				//replace previousThreshold if there was none(null) or if the new bounce is deeper
				if (bounceMagazine[index] == null 
						|| bounceMagazine[index].getOverlap() < preBounce.getOverlap()		)	{
					bounceMagazine[index] = preBounce;
				}
				
				// Only this tile's first colliding point is recorded.
				break;
			}		
		}
	}	
	
	
	/**
	 * Grows the point arrays and the magazine when a step is longer than any before, which drops
	 * any stored bounces. Returns whether it resized.
	 */
	private boolean controlWayprecision(float deltaTime) {
		
		if(deltaTime > this.deltaMax) {
			this.deltaMax = deltaTime;
			// The cast applies to deltaTime before the multiply, so a deltaTime of 2.5 gives 2 *
			// 20 = 40 points.
			dynamicWayprecision = (int) deltaTime*WAYPRECISION;
			prePosX = new double[dynamicWayprecision];
			prePosY = new double[dynamicWayprecision];
			bounceMagazine = new Bounce[dynamicWayprecision];
			
			return true;
		} else {
			
			return false;
		}		
	}


	public void reset() {
		
		speedX = 0d;
		speedY = 0d;

		centreX =  100d;
		centreY = 360d;
		
		// Before a level builder exists, only speed and position are reset.
		if (PlayState.getLevelBuilder() != null) {
			PlayState.getLevelBuilder().reallocate(this);
		}

	}
	

	

}
