/*
 * A coin worth 1, 3 or 5 points, drawn as an animation until the ball comes within 32 units of it.
 * That hit adds its value to the score, plays a sound if sound is on, swaps in a points image and
 * sets a small upward speed. Once a second has passed, update marks it dead.
 */
package com.zenmetro.games.game.model;

import android.graphics.Bitmap;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.animation.Animation;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.state.PlayState;

public class Coin extends Tile {
	
	
	private int value;
	private Animation anim;
	private boolean showValue;
	private Bitmap image;
	private long timeStamp;
	
	public Coin(double posX, double posY, int value) {
		super(posX, posY, 0d, 0d, true);
		showValue = false;
		
		recycleCoin(value);			
	}
	
	/**
	 * Lets a coin be reused with a new value; a value other than 1, 3 or 5 keeps the previous
	 * animation.
	 */
	public void recycleCoin(int value){
		
		this.value = value;
		
		switch (value) {
		
		case(1):
			anim = Assets.goldCoinAnim;
			break;
		case(3):
			anim = Assets.silverCoinAnim;
			break;
		case(5):
			anim = Assets.bronzeCoinAnim;
			break;			
		}
		
	}
	
	@Override
	public void update (float deltaTime) {
		super.update(deltaTime);
		
		if (showValue && timeStamp < PlayState.getCurrentMsTime()) {
			alive = false;
		}
	}

	@Override
	public boolean checkCollision(double ballX, double ballY) {		
		
		// Once collected, the coin ignores further hits while its points image shows.
		if (showValue) {
			return false;
		}
		
		if (pythagoras(ballX, posX, ballY, posY) < 32d) {
			PlayState.increaseScore(value);
			showValue = true;
			timeStamp = PlayState.getCurrentMsTime() + 1000;
			
			// Any value other than 1 or 3 shows the 50-point image.
			if (PlayState.isDoublePoint()){
				if (value == 1) {
					image = Assets.points210;
				} else if (value == 3) {
					image = Assets.points230;
				} else {
					image = Assets.points250;
				}
			} else {
				if (value == 1) {
					image = Assets.points10;
				} else if (value == 3) {
					image = Assets.points30;
				} else {
					image = Assets.points50;
				}
			}
			
			speedY = -0.5d;
			
			if (Assets.sound) {
				Assets.coinRing.stop();
				Assets.coinRing.play();
			}
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public void render (Graphics g) {
		if (-40<posX && posX<840) {
			
			if (showValue) {
				g.drawImage(image, guiX(), guiY());
			} else {
				anim.render(g, guiX(), guiY());
			}
		}
	}
}
