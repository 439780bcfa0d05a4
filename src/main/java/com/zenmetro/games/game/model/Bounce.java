/*
 * Holds one pending collision for Ball: the coordinate to snap to, the overlap depth (the deeper
 * one wins per sub-step) and the direction code passed to bounce.
 */
package com.zenmetro.games.game.model;

public class Bounce {

	private double threshold;
	private double overlap;
	private int direction;
	
	public double getThreshold() {
		return threshold;
	}
	public double getOverlap() {
		return overlap;
	}
	public int getDirection() {
		return direction;
	}
	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}
	public void setOverlap(double overlap) {
		this.overlap = overlap;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
}
