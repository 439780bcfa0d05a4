/*
 * Drives the running game through DeviceHost taps, swipes and waits, then checks the state names,
 * PlayState and Assets statics, and the saved preferences. Helpers that change the game hold the
 * current state's lock so that each change falls between two frames. Taps are game-space points of
 * buttons on the screen shown at that moment.
 */
package com.zenmetro.games.crackthe10k.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.zenmetro.games.GameTest;
import com.zenmetro.games.game.main.MediaPlayerAddOn;
import com.zenmetro.games.game.main.ScrollField;
import com.zenmetro.games.game.main.TickBox;
import com.zenmetro.games.game.model.Ball;
import com.zenmetro.games.game.model.Dirt;
import com.zenmetro.games.game.model.Tile;
import com.zenmetro.games.game.state.PlayState;
import com.zenmetro.games.game.state.State;

import java.util.List;

import org.junit.Test;

/** One test a job, played through the screen as a player does (coordinates in the 800x450 game). */
public class GameJobsTest extends GameTest
{
	@Test
	public void startLoadsAssetsAndSavedPropertiesThenShowsTheMenu() throws Exception
	{
		// The preferences are written before the restart, so the new start must read them back
		// into Assets.
		GameMainActivity.prefs.edit().putInt("HIGHSCORE", 420).putBoolean("MUSIC", false).commit();
		host.command("restart");
		assertEquals("MenuState", host.state());
		assertTrue(host.gameThread().isAlive());
		assertEquals(420, Assets.highscore);
		assertFalse(Assets.music);
		assertNotNull(Assets.bgMusic);
		assertTrue(Assets.helpText.contains("\n"));
	}

	@Test
	public void swipeInPlayPushesTheBallAndCostsPowerWhileTimeAndLevelsRun() throws Exception
	{
		// 400,170 is the menu's play button; the swipe goes 200 px right and 150 px up.
		host.tap(400, 170);
		assertEquals("PlayState", host.state());
		host.swipe(200, 300, 400, 150);
		assertTrue(PlayState.getBall().getSpeedX() > 10);
		assertTrue((Double) field(PlayState.class, "power") < 90);
		host.waitMs(1500);	// the level moves about 80 px a second, and a busy machine slows the game clock
		assertTrue(PlayState.getCurrentMsTime() > 1000);
		assertTrue(((List<?>) field(PlayState.getLevelBuilder(), "levels")).size() > 0);
		assertTrue(PlayState.getLevelBuilder().getMinTrigger() < 800);
	}

	@Test
	public void pauseKeepsTheGameAndItsClock() throws Exception
	{
		host.tap(400, 170);
		State play = addScore(3);
		// 170,21 is the pause button in play and 200,320 is resume. A 1000 ms wait while paused
		// must add less than 500 ms, so paused time is left off the game clock.
		host.tap(170, 21);
		assertEquals("PauseState", host.state());
		long pausedAt = PlayState.getCurrentMsTime();
		host.waitMs(1000);
		host.tap(200, 320);
		assertSame(play, state());
		assertEquals(3, PlayState.getScore());
		assertTrue(PlayState.getCurrentMsTime() < pausedAt + 500);

		// The activity's own pause and resume also lead to PauseState. From there 400,320 opens
		// settings, whose back returns to the same PauseState object, and 600,320 leads to the
		// menu.
		host.command("pause");
		assertEquals("PauseState", host.state());
		host.command("resume");
		State pause = state();
		host.tap(400, 320);
		assertEquals("SettingsState", host.state());
		host.tap(400, 290);
		assertSame(pause, state());
		host.tap(600, 320);
		assertEquals("MenuState", host.state());
	}

	@Test
	public void tuneAndArcLoopPlayAsTheSettingsSayAndStopInThePause() throws Exception
	{
		host.tap(400, 170);
		// Both loops stop in the pause. Then settings at 400,320, the music tick at 250,225, back
		// at 400,290 and resume at 200,320: after this only the arc loop plays again.
		assertTrue(playing(Assets.bgMusic) && playing(Assets.flashSound));
		host.tap(170, 21);
		assertFalse(playing(Assets.bgMusic) || playing(Assets.flashSound));
		host.tap(400, 320);
		host.tap(250, 225);
		host.tap(400, 290);
		host.tap(200, 320);
		assertEquals("PlayState", host.state());
		assertFalse(playing(Assets.bgMusic));
		assertTrue(playing(Assets.flashSound));
	}

	private static boolean playing(MediaPlayerAddOn player) throws Exception
	{
		return ((MediaPlayer) field(player, "mediaPlayer")).isPlaying();
	}

	/** Adds points to the game being played, between its frames */
	private static State addScore(int points) throws Exception
	{
		State play = state();
		synchronized (play)
		{
			PlayState.increaseScore(points);
		}
		return play;
	}

	/** A wall of dirt crushes the ball against the left side, past x 56 */
	private void crushBall() throws Exception
	{
		State play = state();
		synchronized (play)
		{
			Ball ball = PlayState.getBall();
			ball.changeSpeed(0, 0);
			ball.setCentreX(60);
			@SuppressWarnings("unchecked")
			List<Tile> tiles = (List<Tile>) field(field(PlayState.getLevelBuilder(), "ballInLevel"), "tiles");
			tiles.add(new Dirt(80, ball.getCentreY(), 2));
		}
		awaitState("GameOverState");
	}

	@Test
	public void gameOverSavesOnlyABetterScoreAndLeadsOn() throws Exception
	{
		// The test expects ten times the points as the score: 10 points give 100, which does not
		// beat the stored 100 and is not saved, while 11 points in the next game give 110, which
		// is.
		Assets.highscore = 100;
		host.tap(400, 170);
		State first = addScore(10);
		crushBall();
		assertEquals("GameOverState", host.state());
		assertFalse(GameMainActivity.prefs.contains("HIGHSCORE"));

		// On the game-over screen, 200,350 starts a new PlayState showing score 0, 400,350 opens
		// the highscores and 600,350 goes to the menu.
		host.tap(200, 350);
		assertNotSame(first, state());
		assertTrue(texts(state()).contains("0"));
		addScore(11);
		crushBall();
		assertEquals(110, GameMainActivity.prefs.getInt("HIGHSCORE", 0));

		State gameOver = state();
		host.tap(400, 350);
		assertEquals("HighscoreState", host.state());
		host.tap(400, 290);
		assertSame(gameOver, state());
		host.tap(600, 350);
		assertEquals("MenuState", host.state());
	}

	@Test
	public void crackingTheTenThousandShowsCrackedStateOnce() throws Exception
	{
		host.tap(400, 170);
		// 1000 points reach 10000. The first tap at 400,395 leaves CrackedState up; after 1.6 s
		// the same tap returns to the same PlayState, which stays in play rather than cracking
		// again.
		State play = addScore(1000);
		awaitState("CrackedState");
		host.tap(400, 395);
		assertEquals("CrackedState", host.state());
		host.waitMs(1600);
		host.tap(400, 395);
		assertSame(play, state());
		host.waitMs(200);
		assertEquals("PlayState", host.state());
	}

	@Test
	public void highscoreShowsTheSavedValueAndGoesBack() throws Exception
	{
		GameMainActivity.prefs.edit().putInt("HIGHSCORE", 4560).commit();
		host.command("restart");
		State menu = state();
		// 315,230 is the menu's highscore button and 400,290 its back button.
		host.tap(315, 230);
		assertTrue(texts(state()).contains("4560"));
		host.tap(400, 290);
		assertSame(menu, state());
	}

	@Test
	public void settingsChangeOnlyOnBackAndAreSaved() throws Exception
	{
		// 315,290 opens settings; 250,225 and 470,225 untick music and sound. Assets keeps both
		// true until back at 400,290 stores false.
		host.tap(315, 290);
		host.tap(250, 225);
		host.tap(470, 225);
		assertTrue(Assets.music && Assets.sound);
		host.tap(400, 290);
		assertEquals("MenuState", host.state());
		assertFalse(GameMainActivity.prefs.getBoolean("MUSIC", true));
		assertFalse(GameMainActivity.prefs.getBoolean("SOUND", true));

		// They are set true, so only a reload from the preferences can make them false after the
		// restart.
		Assets.music = Assets.sound = true;
		host.command("restart");
		assertFalse(Assets.music || Assets.sound);
		host.tap(315, 290);
		assertFalse(((TickBox) field(state(), "tb_music")).isTicked());
	}

	@Test
	public void helpTextMovesByArrowsTextDragAndScrollBar() throws Exception
	{
		host.tap(485, 230);
		ScrollField text = (ScrollField) field(state(), "sf");
		// 745,310 is the down arrow and 745,200 the up arrow. topLine starts at 1 and does not go
		// below it.
		host.tap(745, 310);
		assertEquals(2, field(text, "topLine"));
		host.tap(745, 200);
		host.tap(745, 200);
		assertEquals(1, field(text, "topLine"));
		host.swipe(380, 330, 380, 230);
		assertTrue((Integer) field(text, "topLine") > 1);
		int bar = (Integer) field(text, "scrollBarY");
		// Dragging the scroll bar from just inside its top to the bottom reaches the last top
		// line, numberOfLines - 6 + 3. The down arrow then moves it no further.
		host.swipe(706, bar + 5, 706, 440);
		int last = (Integer) field(text, "numberOfLines") - 6 + 3;
		assertEquals(last, field(text, "topLine"));
		host.tap(745, 310);
		assertEquals(last, field(text, "topLine"));
	}

	@Test
	public void exitAsksFirst() throws Exception
	{
		State menu = state();
		// 485,290 asks first. 485,270 cancels back to the same menu, and 315,270 finishes the
		// activity.
		host.tap(485, 290);
		assertEquals("ConfirmExitState", host.state());
		host.tap(485, 270);
		assertSame(menu, state());
		host.tap(485, 290);
		host.tap(315, 270);
		assertTrue(host.finished());
	}
}
