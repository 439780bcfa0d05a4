/*
 * Common play, loop and stop contract for the game's sound clips.
 */
package com.zenmetro.games.game.androidjavawrapper;

public interface AudioClip 
{
	public void loop();
	public void play();
	public void stop();
}
