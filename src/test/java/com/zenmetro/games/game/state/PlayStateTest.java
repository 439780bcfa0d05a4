/*
 * Checks PlayState's power bar on instances the test updates and swipes itself: recharge to the
 * full bar of 100, and what a swipe costs.
 */
package com.zenmetro.games.game.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmetro.games.GameTest;

import org.junit.Test;

/** The power rules, on a new game that the test runs itself. */
public class PlayStateTest extends GameTest
{
	private double power() throws Exception
	{
		return (Double) field(PlayState.class, "power");
	}

	@Test
	public void powerRechargesUpToAFullBar() throws Exception
	{
		PlayState play = new PlayState();
		set(PlayState.class, "power", 50.0);
		// 300 steps of 0.017 s refill from 50. Power may end one step's gain past 100, but no
		// further.
		for (int i = 0; i < 300; i++)
		{
			play.update(0.017f);
			assertTrue(power() < 100 + 1.7 * 0.8);	// the bound is checked before a step
		}
		assertTrue(power() >= 100);
	}

	@Test
	public void swipeCostsPowerAndIsShortenedToWhatIsLeftUnlessPowerIsInfinite() throws Exception
	{
		PlayState play = new PlayState();
		set(PlayState.class, "power", 6.0);
		// With 6 power left, the same 95 px swipe is cut: speed 8 instead of 10, and the bar is
		// emptied. With infinite power the full swipe gives 10 and costs nothing. From 50 it costs
		// 8.
		play.onMousePressed(at(100, 100));
		play.onMouseReleased(at(195, 100));
		assertEquals(8, PlayState.getBall().getSpeedX(), 1e-9);
		assertEquals(0, power(), 0);

		PlayState.setInfinityPower(true);
		set(PlayState.class, "power", 6.0);
		play.onMousePressed(at(100, 100));
		play.onMouseReleased(at(195, 100));
		assertEquals(10, PlayState.getBall().getSpeedX(), 1e-9);
		assertEquals(6, power(), 0);

		set(PlayState.class, "power", 50.0);
		PlayState.setInfinityPower(false);
		play.onMousePressed(at(100, 100));
		play.onMouseReleased(at(195, 100));
		assertEquals(42, power(), 1e-9);
	}
}
