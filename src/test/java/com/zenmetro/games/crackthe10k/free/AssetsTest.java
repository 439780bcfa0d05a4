/*
 * Checks, on a started game, that a German locale picks German texts while the voice clips still
 * load, and that loading properties with nothing saved resets highscore, sound and music to their
 * defaults.
 */
package com.zenmetro.games.crackthe10k.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmetro.games.GameTest;
import com.zenmetro.games.host.DeviceHost;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class AssetsTest extends GameTest
{
	@Test
	@Config(qualifiers = "de-" + DeviceHost.SCREEN)
	public void germanDeviceGetsGermanTextsAndEnglishVoiceClips() throws Exception
	{
		assertEquals("GERMAN", Assets.language);
		assertTrue(texts(state()).contains("Spielen"));
		// 485,230 is the menu's help button; the help screen's back button and text are checked
		// next.
		host.tap(485, 230);
		assertTrue(texts(state()).contains("Zurück"));
		assertTrue(String.join(" ", texts(state())).contains("Wische"));
		// Only Sounds/ENGLISH has voice clips: each was found there, and its length read.
		for (Object clip : new Object[] { Assets.doubleG, Assets.crazyBall, Assets.differentG, Assets.doublePoints,
				Assets.doublePower, Assets.infinitePower, Assets.slowMoSound })
			assertTrue((Integer) field(clip, "duration") > 0);
	}

	@Test
	public void preferencesDefaultToNoHighscoreWithSoundAndMusic() throws Exception
	{
		// Non-default values go in first, so the asserts show that loadProperties overwrote them
		// rather than leaving them.
		Assets.highscore = 7;
		Assets.sound = Assets.music = false;
		Assets.loadProperties();
		assertEquals(0, Assets.highscore);
		assertTrue(Assets.sound && Assets.music);
	}
}
