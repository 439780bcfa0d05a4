/*
 * A gadget box. A ball point within 34 units of its centre on each axis and within 42.28 overall
 * kills the box and hands a random gadget, 1 to 7, to the gadget manager.
 */
package com.zenmetro.games.game.model;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.state.PlayState;

public class Box extends Tile{
	
	public Box(double posX, double posY) {
		super(posX, posY, 0d, 0d, true);
	}
	
	@Override
	public boolean checkCollision (double ballX, double ballY) {
		if ( (ballX < posX+34d 
				&& ballX > posX-34d) 
				&& (ballY < posY+34d 
				&& ballY > posY-34d) 
				&& pythagoras(ballX, posX, ballY, posY) <= 42.28d) {

			alive = false;
			
			double gadgetPicker = Math.random();


			// A pick of 0.3 misses bands 1 and 2 and gives gadget 3. Since 7 * 0.1429 exceeds 1,
			// every pick lands in a band.
			for (int iterator = 1; iterator <= 7; iterator ++) { //last one decides any
				if (gadgetPicker < iterator * 0.1429d) {
					PlayState.getGadgetManager().addGadget(iterator);
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void render (Graphics g) {
		if (-40<posX && posX<840) {
			g.drawImage(Assets.tileBox, guiX(), guiY());
		}
	}
	
	
}
