/*
 * Draws a gadget's icon at x = 150 + number * 50, blinking as its deletion time nears.
 */
package com.zenmetro.games.game.model;

import android.graphics.Bitmap;

import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.state.PlayState;

public class Gadget {

	private int number;
	private long deletion;

	private Bitmap image;

	public Gadget(int number, long deletion, Bitmap image) {
		this.number = number;
		this.deletion = deletion;
		this.image = image;
	}

	public int getNumber() {
		return number;
	}

	public long getDeletion() {
		return deletion;
	}

	public void render(Graphics g) {
		// With under 2400 ms left it shows on alternating 400 ms steps: 1000 ms left gives 2,
		// even, so it is drawn; 500 ms gives 1, so it is hidden.
		if ((deletion - PlayState.getCurrentMsTime()) < 2400) {
			if ((int) (deletion - PlayState.getCurrentMsTime()) / 400 % 2 == 0)
				g.drawImage(image, 150 + number * 50, 10);
		} else {
			g.drawImage(image, 150 + number * 50, 10);
		}

	}

}
