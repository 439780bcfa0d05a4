/*
 * Keeps a touch position already scaled to game coordinates and hands it out as x, y or a Point.
 */
package com.zenmetro.games.game.androidjavawrapper;

import android.graphics.Point;
import android.view.MotionEvent;

public class MouseEvent 
{
	private int scaledX,scaledY;

	public void setMotionEvent(MotionEvent e, int scaledX, int scaledY) 
	{
		this.scaledX=scaledX;
		this.scaledY=scaledY;
	}
	
	public int getX()
	{
		return scaledX;
	}
	
	public int getY()
	{
		return scaledY;
	}
	
	public Point getPoint()
	{
		// Each call builds a new Point, so callers may change it freely.
		return new Point(scaledX, scaledY);
	}
	
}
