package com.zenmetro.games.game.model;

import com.zenmetro.games.framework.util.Graphics;

import java.util.Arrays;

public class BackgroundManager {
	
	public static final int NUMBEROFBACKGROUNDTILES = 12;

	private BackgroundTile[] BGtiles = new BackgroundTile[NUMBEROFBACKGROUNDTILES];

	public BackgroundManager() {
		super();
		
		synchronized (BGtiles) {
			
			for (int iterator = 0; iterator < NUMBEROFBACKGROUNDTILES; iterator ++) {
				BGtiles[iterator] = new BackgroundTile();
			}
			
			// Sorted ascending by scale, so render draws the smaller tiles first and the larger
			// ones over them.
			Arrays.sort(BGtiles);
		}
	}
	
	public void update(float deltaTime) {
		synchronized (BGtiles) {
			boolean resetDone = false;
			for (int iterator = 0; iterator < NUMBEROFBACKGROUNDTILES; iterator ++) {
				
				BGtiles[iterator].update(deltaTime);
				
				if (!BGtiles[iterator].isActive()) {
					BGtiles[iterator].reset();
					resetDone = true;
				}
			}
			// A reset tile has a new scale, so once every tile is updated the array is sorted
			// again to keep that drawing order.
			if (resetDone)
				Arrays.sort(BGtiles);
		}
	}

	public void render(Graphics g) {
		for (int iterator = 0; iterator < NUMBEROFBACKGROUNDTILES; iterator ++) {
			BGtiles[iterator].render(g);
		}
	}
}
