/*
 * A decorative background image whose random depth scale sets its size, its baseline and its
 * scroll speed. update scrolls it; once it is fully off the left edge, update moves it to x = 800
 * and marks it inactive so its owner resets it. compareTo orders tiles by scale, so a sorted array
 * draws far, small tiles first.
 */
package com.zenmetro.games.game.model;

import android.graphics.Bitmap;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.state.PlayState;

public class BackgroundTile implements Comparable<BackgroundTile> {
	
	public static final double YBASELINE = 215d;
	public static final double YOFFSET = 230d;
	public static final double IMAGEBASEFACTOR = 0.1d; //Size of background image relative to main Image
	
	private double posX;
	private double posY;
	private double speedX;
	private double speedY = 0d;	
	private double scale;
	private boolean active = true;
	private Bitmap image;	
	
	
	public BackgroundTile() {
		super();

		// Only a new tile gets a random x across the 800-wide screen; later resets keep the x =
		// 800 set by update.
		posX = Math.random()*800d;
		reset();
	}

	@Override
	public int compareTo(BackgroundTile o) {		
		if (this.scale == o.getScale()) {
			return 0;
		} else if (this.scale > o.getScale()) {
			return 1;
		} else {
			return -1;
		}
	}

	public void update(float deltaTime) {		
		// Scroll is multiplied by the depth scale, so near tiles move faster than far ones.
		posX += ((speedX + PlayState.getCurrentXSpeed()) * deltaTime * scale);
		posY += (speedY * deltaTime);
		
		if (posX + imageWidth() < 0) {
			posX = 800d;
			active = false;
		}
	}

	private double imageWidth() {
		// Size runs from 10% of the bitmap at scale 0 to full size at scale 1; a scale of 0.25
		// gives 0.325.
		return (image.getWidth() * (IMAGEBASEFACTOR + (1d-IMAGEBASEFACTOR)*scale));
	}
	private double imageHeight() {
		return (image.getHeight() * (IMAGEBASEFACTOR + (1d-IMAGEBASEFACTOR)*scale));
	}
	public void reset() {
		
		active = true;
		
		do {
			scale = Math.random(); 
		} while (scale < 0.2d);
		
		// Squaring maps the drawn 0.2 to 1 range onto 0.04 to 1, so small, far tiles are more
		// common.
		scale *= scale;
		
		posY = YBASELINE+scale*YOFFSET;
		
		
		// This yields 1 to 28. The values 23 and 24 match no case and leave the image as it was;
		// on a new tile that image is still null, so reset draws again.
		switch ((int) (Math.random()*28d + 1d)) {
		
		case 1:
		case 17:
			image = Assets.coral1red;
			break;
		case 2:
		case 18:		
			image = Assets.coral1yellow;
			break;
		case 3:	
		case 19:
			image = Assets.coral2;
			break;
		case 4:
		case 20:
			image = Assets.jellyfishBlue;
			break;
		case 5:
		case 21:
			image = Assets.jellyfishRed;
			break;
		case 6:
		case 22:
			image = Assets.rock;
			break;
		case 7:
			image = Assets.octopus;
			break;
		case 8:
			image = Assets.shark;
			break;
			
		case 9:
		case 25:
			image = Assets.coral1redINV;
			break;
		case 10:
		case 26:
			image = Assets.coral1yellowINV;
			break;
		case 11:
		case 27:
			image = Assets.coral2INV;
			break;
		case 12:
		case 28:
			image = Assets.jellyfishBlueINV;
			break;
		case 13:
		case 29:
			image = Assets.jellyfishRedINV;
			break;
		case 14:
		case 30:
			image = Assets.rockINV;
			break;
		case 15:
			image = Assets.octopusINV;
			break;
		case 16:
			image = Assets.sharkINV;
			break;
			
		}
		
		if (image == null) {
			reset();
		}

	}	

	public void render(Graphics g) {		
		g.drawImage(image, (int)posX, (int)(posY-imageHeight()), (int)imageWidth(), (int)imageHeight());
	}	
	
	public boolean isActive() {
		return active;
	}
	
	public double getScale() {
		return scale;
	}
	
	
	
}
