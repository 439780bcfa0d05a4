package com.zenmetro.games.framework.animation;

import android.graphics.Bitmap;

/**
 * One image of an Animation and how long it shows, in seconds.
 */
public class Frame
{
	final Bitmap image;
	final double duration;

	public Frame(Bitmap image, double duration)
	{
		this.image=image;
		this.duration=duration;
	}
}
