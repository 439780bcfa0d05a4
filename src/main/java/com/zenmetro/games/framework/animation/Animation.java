/*
 * Loops the frames by time: update wraps the clock by the summed durations and picks the frame
 * holding it, which render then draws.
 */
package com.zenmetro.games.framework.animation;

import com.zenmetro.games.framework.util.Graphics;

/**
 * Shows its frames one after another for their durations, and starts again after the last.
 */
public class Animation
{
	private Frame[] frames;
	private double totalDuration;
	private double currentTime;
	private int currentFrame;

	public Animation(Frame[] frames)
	{
		this.frames=frames;
		for (Frame frame : frames)
			totalDuration+=frame.duration;
	}

	public void update(float seconds)
	{
		currentTime=(currentTime+seconds)%totalDuration;
		double frameEnd=0;
		// The last frame is never tested, so any time past the earlier ends lands on it; e.g.
		// durations 0.2 and 0.3 at time 0.35 give frame 1.
		for (currentFrame=0; currentFrame<frames.length-1; currentFrame++)
		{
			frameEnd+=frames[currentFrame].duration;
			if (currentTime<frameEnd)
				break;
		}
	}

	public void render(Graphics g, int x, int y)
	{
		g.drawImage(frames[currentFrame].image, x, y);
	}
}
