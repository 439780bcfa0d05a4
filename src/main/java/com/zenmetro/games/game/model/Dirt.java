package com.zenmetro.games.game.model;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;

/**
 * A square tile with half-size 20 that collides only on the sides set in directionsOnOff.
 */
public class Dirt extends Tile {

	// bit mask of the sides the ball can bounce off, 0 = none
	// 1 = top, 2 = left, 4 = bottom, 8 = right
	private int directionsOnOff;

	// the role of this constructor is to assign the instance variables
	public Dirt(double posX, double posY, int directionsOnOff) {
		super(posX, posY, 0, 0, false);
		recycleDirt(directionsOnOff);
	}

	public void recycleDirt(int directionsOnOff) {
		this.directionsOnOff = directionsOnOff;
	}

	/**
	 * For more info, see tile.checkCollision()
	 */
	@Override
	public boolean checkCollision(double ballPosX, double ballPosY) {
		// if this thing isn't needed, don't do anything
		if (directionsOnOff == 0)
			return false;
		// 34 is the half-size 20 plus the ball radius 14. 42.28 is the corner distance 20·√2 ≈
		// 28.28 plus 14, so the box test cheaply rejects before the rounded-corner check.
		return (ballPosX < posX + 34
				&& ballPosX > posX - 34
				&& ballPosY < posY + 34
				&& ballPosY > posY - 34 && pythagoras(
					ballPosX, posX, ballPosY, posY) <= 42.28);
	}

	/*
	 * For more info, see Tile.collisionDetails()
	 */
	@Override
	public Bounce collisionDetails(double ballPosX, double ballPosY) {
		// determine all the sides as if they were the only side from the
		// beginning
		double topOverlap = -1000, rightOverlap = -1000, bottomOverlap = -1000, leftOverlap = -1000;
		double threshold = 0;
		int direction = 0;
		// Disabled sides keep -1000, so pickSide never prefers them over an enabled side.
		if ((directionsOnOff & 1) != 0)
			topOverlap = posY - ballPosY;
		if ((directionsOnOff & 2) != 0)
			rightOverlap = posX - ballPosX;
		if ((directionsOnOff & 4) != 0)
			bottomOverlap = ballPosY - posY;
		if ((directionsOnOff & 8) != 0)
			leftOverlap = ballPosX - posX;

		direction = pickSide(topOverlap, rightOverlap, bottomOverlap,
				leftOverlap);

		// The threshold is the tile edge pushed out by the ball radius (34 = 20 + 14). Any
		// direction other than 1 to 3 is treated as side 4.
		if (direction == 1) {
			threshold = posY - 34;
		} else if (direction == 2) {
			threshold = posX - 34;
		} else if (direction == 3) {
			threshold = posY + 34;
		} else {
			threshold = posX + 34;
		}

		Bounce bounce = new Bounce();
		bounce.setDirection(direction);
		bounce.setThreshold(threshold);
		// The overlap is the area of the ball inside the tile, not a distance.
		bounce.setOverlap(circularSegment(ballPosX, ballPosY));
		return bounce;
	}

	/*
	 * For more info, see Tile.render()
	 */
	@Override
	public void render(Graphics g) {
		if (-40 < posX && posX < 840)
			g.drawImage(Assets.tileDirt, guiX(), guiY());
	}

	/**
	 * Returns the area of the 28-wide ball that lies inside the 40x40 tile. It is built from
	 * segments r²·acos(1−h/r) − (r−h)·√(2rh−h²) cut off by the edges.
	 */
	private double circularSegment(double ballX, double ballY) {
		double diameter = 28;
		double radius = diameter / 2;

		// how far the ball reaches past the tile's corner, per axis
		double posXOffset = 0;
		double posYOffset = 0;

		// if overlap is negative, the ball doesn't reach the tile's edge
		double xOverlap = 0.0;
		double yOverlap = 0.0;
		// 1 == ball centre lies within the tile on that axis, 0 == outside
		int yIsPos = 1;
		int xIsPos = 1;
		// areas of the cut-off circle segments on the sides
		double yArc = 0;
		double xArc = 0;
		// half chord lengths of those segments
		double yDistance = 0;
		double xDistance = 0;
		// distance between the two chord ends at the corner
		double distance;

		/*** THE PART THAT LOOKS COMPLICATED ***/
		if (this.posY - ballY >= 20) {
			yOverlap = radius - ((this.posY - 20) - ballY);
			yIsPos = 0;
		} else if (!(this.posY - ballY >= 0)) { // posY - ballY < 0
			if (this.posY - ballY >= -20) {
				yOverlap = radius - ((this.posY + 20) - ballY);
				yIsPos = 1;
			} else { // posY - ballY < -20
				yOverlap = radius - (ballY - (this.posY + 20));
				yIsPos = 0;
			}
		} else { // posY - ballY >= 0
			yOverlap = radius - (20 - (this.posY - ballY));
			yIsPos = 1;
		}

		// if yoverlap is big (read: does it overlap?),
		// calculate surface on that side
		if (yOverlap <= 0) {
			yArc = 0;
			posXOffset = 0;
		} else {
			yArc = radius
					* radius
					* Math.acos(1 - (yOverlap / radius))
					- (radius - yOverlap)
					* Math.sqrt((2 * radius * yOverlap)
							- (yOverlap * yOverlap));
			yDistance = Math.sqrt((radius * radius)
					- ((radius - yOverlap) * (radius - yOverlap)));
			posXOffset = (ballX >= this.posX ? this.posX + 20 : this.posX - 20);
			// Positive means the segment's chord reaches past the nearest vertical edge, across
			// the corner.
			posXOffset = yDistance - Math.abs(ballX - posXOffset);
		}

		/*** SAME AS ABOVE ***/
		if (this.posX - ballX >= 20) {
			xOverlap = radius - ((this.posX - 20) - ballX);
			xIsPos = 0;
		} else if (!(this.posX - ballX >= 0)) { // posX - ballX < 0
			if (this.posX - ballX >= -20) {
				xOverlap = radius - ((this.posX + 20) - ballX);
				xIsPos = 1;
			} else { // posX - ballX < -20
				xOverlap = radius - (ballX - (this.posX + 20));
				xIsPos = 0;
			}
		} else { // posX - ballX >= 0
			xOverlap = radius - (20 - (this.posX - ballX));
			xIsPos = 1;
		}

		if (xOverlap <= 0) {

			xArc = 0;

		} else {

			xArc = radius
					* radius
					* Math.acos(1 - (xOverlap / radius))
					- (radius - xOverlap)
					* Math.sqrt((2 * radius * xOverlap)
							- (xOverlap * xOverlap));
			xDistance = Math.sqrt((radius * radius)
					- ((radius - xOverlap) * (radius - xOverlap)));

			posYOffset = (ballY >= this.posY ? this.posY + 20 : this.posY - 20);
			posYOffset = xDistance - Math.abs(ballY - posYOffset);
		}

		// area of the part of the ball beyond the tile's corner
		double cornerArea = 0;
		// When both chords cross the corner, the segments share the piece beyond it. That piece is
		// a segment plus the right triangle with legs posXOffset and posYOffset.
		if (posXOffset > 0 && posYOffset > 0) {

			// pythagoras
			distance = Math.sqrt((posXOffset * posXOffset)
					+ (posYOffset * posYOffset));

			// This is the sagitta of a chord of length d, r − √(4r² − d²)/2.
			double cornerOverlap = (radius - Math.sqrt((radius * radius * 4)
					- (distance * distance))
					* 0.5);

			// formula
			cornerArea = radius
					* radius
					* Math.acos(1 - (cornerOverlap / radius))
					- (radius - cornerOverlap)
					* Math.sqrt((2 * radius * cornerOverlap)
							- (cornerOverlap * cornerOverlap))
					+ posXOffset * 0.5 * posYOffset;
		}

		if (yIsPos != 0 && xIsPos == 0) {
			return xArc - cornerArea;
		}

		if (yIsPos == 0 && xIsPos != 0) {
			return yArc - cornerArea;
		}

		// The corner piece was subtracted twice, so it is added back once. 615.75 is π·14².
		if (yIsPos != 0 && xIsPos != 0) {
			// 615.75... is the area of the whole ball
			return cornerArea + (615.7521601035994 - yArc - xArc);
		}

		return cornerArea;
	}

	/**
	 * Side 2 also needs the ball more than 4 units left of centre. Ties fall through to later
	 * sides.
	 */
	private int pickSide(double topOverlap, double rightOverlap,
			double bottomOverlap, double leftOverlap) {
		if (topOverlap > rightOverlap && topOverlap > bottomOverlap
				&& topOverlap > leftOverlap) {
			return 1;
		} else if (rightOverlap > bottomOverlap && rightOverlap > 4) {
			return 2;
		} else if (bottomOverlap > leftOverlap) {
			return 3;
		} else {
			return 4;
		}
	}

}
