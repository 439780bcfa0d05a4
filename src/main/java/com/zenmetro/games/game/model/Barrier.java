package com.zenmetro.games.game.model;

public class Barrier {
	
	/**
	 * Each row holds the lower and upper Y of one gap, both exclusive.
	 */
	private double[][] gaps;
	private int numberOfGaps;

	/**
	 * Creates a new barrier which can be passed by a ball.
	 * Number of gaps is added first, following by pairs of Y coordinates of the lower and the upper end of the gap.
	 * @param numberOfGaps the number of gaps
	 * @param gapValues Y coordinates for gaps. Amount of corrdinates must double the number of gaps
	 */
	public Barrier(int numberOfGaps, double... gapValues) {
		super();
		this.numberOfGaps = numberOfGaps;

		gaps = new double[numberOfGaps][2];
		
		for (int iterator = 0; iterator < gapValues.length; iterator ++) {
			// Values are filled in pairs, e.g. (2, 100, 150, 300, 350) gives the gaps {100, 150}
			// and {300, 350}.
			gaps[iterator/2][iterator%2] = gapValues[iterator];
		}
		
	}

	/* 
	 * checks if a ball passes the barrier through one of its gaps. The ball's Y position where its
	 * path crosses the given X coordinate is compared with the gap ranges
	 */
	public boolean checkTransit(Ball ball, double barrierX) {
				
		// Interpolates the ball's Y where its path crosses barrierX, e.g. from (90, 200) to
		// (110, 220) across x = 100 gives a factor of 0.5 and a Y of 210.
		double newToOldDiff = ball.getCentreX()-ball.getPreCentreX();
		double crossLength = barrierX - ball.getPreCentreX();
		double dynamicFactor = crossLength/newToOldDiff;
		
		double yAtCross = ball.getPreCentreY() 
				+ (dynamicFactor * (ball.getCentreY()-ball.getPreCentreY()));
		
		for (int iterator = 0; iterator < numberOfGaps; iterator ++) {
			if (gaps[iterator][0] < yAtCross && yAtCross < gaps[iterator][1]) {
				return true;
			}		
		}
		
		return false;
		
	}
	
	/**
	 * Returns the same interpolated crossing Y as checkTransit.
	 */
	public double giveKickback(Ball ball, double barrierX) {
		double newToOldDiff = ball.getCentreX()-ball.getPreCentreX();
		double crossLength = barrierX - ball.getPreCentreX();
		double dynamicFactor = crossLength/newToOldDiff;
		
		return	ball.getPreCentreY() 
				+ (dynamicFactor * (ball.getCentreY()-ball.getPreCentreY()));

	}

}
