/*
 * Tests ball physics, tile collisions, barriers, level walls, coins, boxes and gadgets on a fresh
 * PlayState built in newGame, with the game clock set to 0 through reflection. Each test calls the
 * model directly and reads PlayState's static fields. Positions after a move include the scroll
 * speed from getCurrentXSpeed. One test shadows SoundPool to record the streams that are stopped.
 */
package com.zenmetro.games.game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.media.SoundPool;

import com.zenmetro.games.GameTest;
import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.game.state.PlayState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

/** The rules of play, on a new game that nothing else runs. */
public class ModelTest extends GameTest
{
	private Ball ball;

	@Before
	public void newGame() throws Exception
	{
		// The instance is not kept: tests read the game through PlayState's static getters. The
		// clock is zeroed so gadget and level times count from 0.
		new PlayState();
		set(PlayState.class, "currentMsTime", 0L);
		ball = PlayState.getBall();
	}

	@Test
	public void ballBouncesOnEachSideOnlyWhenMovingIntoIt() throws Exception
	{
		// Direction 1 stops downward motion: speed 20 becomes -20 × 0.75 = -15, and the ball is
		// set to 300. A second call while moving up does nothing. 3 stops upward motion (-15 →
		// 11.25), 2 rightward (10 → -7.5) and 4 leftward (-7.5 → 5.625).
		ball.changeSpeed(10, 20);
		ball.bounce(1, 300, 1);
		assertEquals(-15, ball.getSpeedY(), 1e-9);
		assertEquals(300, ball.getCentreY(), 1e-9);
		ball.bounce(1, 300, 1);
		assertEquals(-15, ball.getSpeedY(), 1e-9);
		ball.bounce(3, 100, 1);
		assertEquals(11.25, ball.getSpeedY(), 1e-9);
		assertEquals(100, ball.getCentreY(), 1e-9);
		ball.bounce(2, 700, 1);
		assertEquals(-7.5, ball.getSpeedX(), 1e-9);
		assertEquals(700 + PlayState.getCurrentXSpeed(), ball.getCentreX(), 1e-9);
		ball.bounce(4, 60, 1);
		assertEquals(5.625, ball.getSpeedX(), 1e-9);
		assertEquals(60, ball.getCentreX(), 1e-9);
	}

	@Test
	public void slowBallComesToRestOnTheSideGravityPullsTo() throws Exception
	{
		// A downward speed of 0.8 is too small to bounce: it becomes 0, and the sideways speed
		// drops from 10 to 9.5. A sideways speed of 0.4 drops to 0. A speed of 3 still bounces, to
		// -2.25.
		ball.changeSpeed(10, 0.8);
		ball.bounce(1, 426, 1);
		assertEquals(0, ball.getSpeedY(), 0);
		assertEquals(9.5, ball.getSpeedX(), 1e-9);
		ball.changeSpeed(0.4, 0.8);
		ball.bounce(1, 426, 1);
		assertEquals(0, ball.getSpeedX(), 0);
		ball.changeSpeed(0, 3);
		ball.bounce(1, 426, 1);
		assertEquals(-2.25, ball.getSpeedY(), 1e-9);
	}

	@Test
	public void ballSpeedIsCappedAfterTheMove() throws Exception
	{
		// The move uses the unclamped speed, 500/1.5 plus the scroll speed from x 100. After the
		// move both components are clamped to ±160.
		ball.changeSpeed(500, -500);
		ball.update(1);
		assertEquals(100 + 500 / 1.5 + PlayState.getCurrentXSpeed(), ball.getCentreX(), 1e-9);
		assertEquals(160, ball.getSpeedX(), 0);
		assertEquals(-160, ball.getSpeedY(), 0);
	}

	@Test
	public void releaseBounceAppliesTheEarliestHitOnTheWay() throws Exception
	{
		// The move of 150/1.5 = 100 px takes the ball past dirt at 150 and at 190. The hit nearer
		// the start is kept, whichever is aimed first. Release puts the ball at 116, the near
		// dirt's left threshold (150 - 34), and a second release changes nothing.
		ball.setCentreX(100);
		ball.setCentreY(200);
		ball.changeSpeed(150, 0);
		ball.update(1);
		Dirt near = new Dirt(150, 200, 2), far = new Dirt(190, 200, 2);
		ball.aimBounce(far, false, 1);
		ball.aimBounce(near, false, 1);
		ball.releaseBounce(1);
		assertEquals(116 + PlayState.getCurrentXSpeed(), ball.getCentreX(), 1e-9);
		ball.releaseBounce(1);
		assertEquals(116 + PlayState.getCurrentXSpeed(), ball.getCentreX(), 1e-9);
	}

	@Test
	public void dirtBouncesOffTheNearestSideItHas() throws Exception
	{
		// For dirt centred at 400,200, each side's threshold lies 34 px out: 1 top 166, 2 left
		// 366, 3 bottom 234, 4 right 434. Dirt built with 1 answers with its top even to a hit
		// from the left. Overlap grows toward the centre.
		Dirt dirt = new Dirt(400, 200, 15);
		assertBounce(1, 166, dirt.collisionDetails(400, 170));
		assertBounce(2, 366, dirt.collisionDetails(370, 200));
		assertBounce(3, 234, dirt.collisionDetails(400, 230));
		assertBounce(4, 434, dirt.collisionDetails(430, 200));
		assertBounce(1, 166, new Dirt(400, 200, 1).collisionDetails(370, 200));
		assertTrue(dirt.collisionDetails(385, 200).getOverlap() > dirt.collisionDetails(375, 200).getOverlap());
	}

	private static void assertBounce(int direction, double threshold, Bounce bounce)
	{
		assertEquals(direction, bounce.getDirection());
		assertEquals(threshold, bounce.getThreshold(), 1e-9);
	}

	@Test
	public void dirtCollidesWithinBallRadiusAndRoundedCorners() throws Exception
	{
		// At 34 px, x 366 only touches and misses, while 366.1 hits. At a corner, 372,172 hits but
		// 370,170 misses even though it lies within a square box. Dirt built with 0 misses even at
		// its centre.
		Dirt dirt = new Dirt(400, 200, 15);
		assertTrue(dirt.checkCollision(366.1, 200));
		assertFalse(dirt.checkCollision(366, 200));
		assertTrue(dirt.checkCollision(372, 172));
		assertFalse(dirt.checkCollision(370, 170));
		assertFalse(new Dirt(400, 200, 0).checkCollision(400, 200));
	}

	/** Moves the ball 20 px to the right across x at height y */
	private void cross(double x, double y)
	{
		// The speed is chosen so that speed/1.5 plus the scroll speed is exactly 20 px, taking the
		// ball from x-10 to x+10.
		ball.setCentreX(x - 10);
		ball.setCentreY(y);
		ball.changeSpeed((20 - PlayState.getCurrentXSpeed()) * 1.5, 0);
		ball.update(1);
	}

	private static boolean open(Barrier barrier, double y) throws Exception
	{
		// The gaps are open intervals, so a height on either end counts as closed.
		for (double[] gap : (double[][]) field(barrier, "gaps"))
			if (gap[0] < y && y < gap[1])
				return true;
		return false;
	}

	@Test
	public void barrierLetsTheBallThroughItsGapsOnly() throws Exception
	{
		// Heights 150 and 330 lie in the ranges 120-200 and 300-360 given to the constructor, and
		// 250 lies between them.
		Barrier barrier = new Barrier(2, 120, 200, 300, 360);
		cross(100, 150);
		assertTrue(barrier.checkTransit(ball, 100));
		cross(100, 250);
		assertFalse(barrier.checkTransit(ball, 100));
		cross(100, 330);
		assertTrue(barrier.checkTransit(ball, 100));
	}

	@Test
	public void levelWallHasDirtExactlyWhereItHasNoOpening() throws Exception
	{
		for (int n = 0; n < 20; n++)
		{
			// Repeated over twenty new levels: at each row from 60 to 420 in 40 px steps, the wall
			// at x 400 has either a dirt tile or an opening, never both or neither, and every wall
			// has at least one opening.
			Level level = new Level(0, 400, null);
			@SuppressWarnings("unchecked")
			List<Tile> tiles = (List<Tile>) field(level, "tiles");
			int openings = 0;
			for (int y = 60; y <= 420; y += 40)
			{
				boolean dirt = false;
				for (Tile t : tiles)
					dirt |= t instanceof Dirt && t.getPosX() == 400 && t.getPosY() == y;
				boolean open = open(level.getPostBarrier(), y);
				assertNotEquals(dirt, open);
				openings += open ? 1 : 0;
			}
			assertTrue(openings > 0);
		}
	}

	@Test
	public void ballMovesOnThroughOpeningsAndIsPulledBackFromWalls() throws Exception
	{
		// The wall stands 20 px before the first level's trigger. Crossing it at a solid row at 10
		// s puts the ball 5 px before the wall, still in the first level. The same crossing at 14
		// s puts the ball at 100,360 instead. Crossing at a gap moves the ball into the next
		// level.
		LevelBuilder builder = PlayState.getLevelBuilder();
		Level first = builder.ballInLevel;
		builder.update(250);	// scrolls the first level's wall into the field and adds the next level
		double wall = first.getTrigger() - 20, gapY = 0, solidY = 0;
		for (int y = 60; y <= 420; y += 40)
			if (open(first.getPostBarrier(), y))
				gapY = y;
			else
				solidY = y;

		cross(wall, solidY);
		set(PlayState.class, "currentMsTime", 10000L);
		builder.approve(ball);
		assertSame(first, builder.ballInLevel);
		assertEquals(wall - 5, ball.getCentreX(), 1e-9);

		cross(wall, solidY);
		set(PlayState.class, "currentMsTime", 14000L);
		builder.approve(ball);
		assertEquals(100, ball.getCentreX(), 0);
		assertEquals(360, ball.getCentreY(), 0);

		cross(wall, gapY);
		builder.approve(ball);
		assertNotSame(first, builder.ballInLevel);
		assertTrue(builder.ballInLevel.attending(ball));
	}

	/** Keeps the streams that SoundPool.stop is given */
	@Implements(SoundPool.class)
	public static class StoppedStreams extends ShadowSoundPool
	{
		/**
		 * Records each stream id passed to stop, and stops nothing.
		 */
		final List<Integer> streams = new ArrayList<Integer>();

		@Implementation
		protected void stop(int streamID)
		{
			streams.add(streamID);
		}
	}

	@Test
	@Config(shadows = StoppedStreams.class)
	public void coinsScoreTheirValueOnceAndDoubleWithDoublePoints() throws Exception
	{
		Assets.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);	// an earlier test's pool has no StoppedStreams
		// A value-3 coin scores once, and a second check misses. With double points, a value-5
		// coin hit 10 px off each way adds 10 (3 + 10 = 13), while 32 px to the right misses.
		Coin silver = new Coin(300, 200, 3);
		assertTrue(silver.checkCollision(300, 200));
		assertFalse(silver.checkCollision(300, 200));
		assertEquals(3, PlayState.getScore());
		PlayState.setDoublePoint(true);
		new Coin(300, 200, 5).checkCollision(310, 210);
		assertEquals(13, PlayState.getScore());
		assertFalse(new Coin(300, 200, 1).checkCollision(332, 200));
		// Each ring stops the stream that the last ring's play gave (1 here), not the clip (0).
		assertEquals(Arrays.asList(0, 1), ((StoppedStreams) Shadow.extract(Assets.soundPool)).streams);
	}

	@Test
	public void boxGivesAGadget() throws Exception
	{
		// A hit kills the box and adds one gadget to the manager's list.
		Box box = new Box(300, 200);
		assertTrue(box.checkCollision(300, 200));
		assertFalse(box.alive);
		assertEquals(1, ((List<?>) field(PlayState.getGadgetManager(), "gadgets")).size());
	}

	private static Object flag(String name) throws Exception
	{
		return field(PlayState.class, name);
	}

	@Test
	public void gadgetsTakeEffectAndAreUndoneWhenTheyExpire() throws Exception
	{
		// Adding gadgets 1 to 7 turns on every effect, including bounce factor 1 and a 200 power
		// bar. At 12001 ms, one past the 12000 each lasts, a single update undoes them all: factor
		// 0.75 and power 100.
		GadgetManager gadgets = PlayState.getGadgetManager();
		for (int number = 1; number <= 7; number++)
			gadgets.addGadget(number);
		assertTrue(PlayState.isDoublePoint());
		assertEquals(true, flag("slowMotion"));
		assertNotEquals(1, PlayState.getGravityDirection());
		assertEquals(true, flag("doubleGravity"));
		assertEquals(1, ball.getBounceFactor(), 0);
		assertEquals(true, flag("infinityPower"));
		assertEquals(true, flag("doublePower"));
		assertEquals(200, (Double) flag("power"), 0);

		set(PlayState.class, "currentMsTime", 12001L);
		gadgets.update(1);
		assertFalse(PlayState.isDoublePoint());
		assertEquals(false, flag("slowMotion"));
		assertEquals(1, PlayState.getGravityDirection());
		assertEquals(false, flag("doubleGravity"));
		assertEquals(0.75, ball.getBounceFactor(), 0);
		assertEquals(false, flag("infinityPower"));
		assertEquals(false, flag("doublePower"));
		assertEquals(100, (Double) flag("power"), 0);
	}

	@Test
	public void gadgetAddedAgainRunsItsFullTimeAgain() throws Exception
	{
		// Adding gadget 1 again at 6000 ms starts its 12000 ms over and keeps one entry in the
		// list. At 13000 it is still on, and after 18000 it is off.
		GadgetManager gadgets = PlayState.getGadgetManager();
		gadgets.addGadget(1);
		set(PlayState.class, "currentMsTime", 6000L);
		gadgets.addGadget(1);
		set(PlayState.class, "currentMsTime", 13000L);
		gadgets.update(1);
		assertTrue(PlayState.isDoublePoint());
		assertEquals(1, ((List<?>) field(gadgets, "gadgets")).size());
		set(PlayState.class, "currentMsTime", 18001L);
		gadgets.update(1);
		assertFalse(PlayState.isDoublePoint());
	}
}
