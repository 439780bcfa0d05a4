package com.zenmetro.games.game.model;

import com.zenmetro.games.framework.util.Graphics;

import java.util.Arrays;

public class BackgroundManager {
	
	public static final int NUMBEROFBACKGROUNDTILES = 12;

	private BackgroundTile[] backgroundTiles = new BackgroundTile[NUMBEROFBACKGROUNDTILES];

	public BackgroundManager() {
		super();
		
		synchronized (backgroundTiles) {
			
			for (int iterator = 0; iterator < NUMBEROFBACKGROUNDTILES; iterator ++) {
				backgroundTiles[iterator] = new BackgroundTile();
			}
			
			// Sorted ascending by scale, so render draws the smaller tiles first and the larger
			// ones over them.
			Arrays.sort(backgroundTiles);
		}
	}
	
	public void update(float deltaTime) {
		synchronized (backgroundTiles) {
			boolean resetDone = false;
			for (int iterator = 0; iterator < NUMBEROFBACKGROUNDTILES; iterator ++) {
				
				backgroundTiles[iterator].update(deltaTime);
				
				if (!backgroundTiles[iterator].isActive()) {
					backgroundTiles[iterator].reset();
					resetDone = true;
				}
			}
			// A reset tile has a new scale, so once every tile is updated the array is sorted
			// again to keep that drawing order.
			if (resetDone)
				Arrays.sort(backgroundTiles);
		}
	}

	public void render(Graphics g) {
		for (int iterator = 0; iterator < NUMBEROFBACKGROUNDTILES; iterator ++) {
			backgroundTiles[iterator].render(g);
		}
	}
}
