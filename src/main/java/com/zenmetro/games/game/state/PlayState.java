/*
 * Runs one round of play. Each update turns elapsed time into a delta measured in 10 ms frames,
 * shrinks that delta while breakTime is raised, and feeds it to the ball, level builder, gadget
 * manager and background. Power recharges while play runs, and forward speed rises with elapsed
 * time. A press followed by a release spends power and sets the ball's speed. Most game values are
 * static so other classes can reach them through the static accessors, and the constructor resets
 * them for a new round. Control leaves for CrackedState, PauseState or GameOverState, and the ball
 * object is the lock around ball and level work.
 */
package com.zenmetro.games.game.state;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.crackthe10k.free.GameMainActivity;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.Font;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.Button;
import com.zenmetro.games.game.model.BackgroundManager;
import com.zenmetro.games.game.model.Ball;
import com.zenmetro.games.game.model.GadgetManager;
import com.zenmetro.games.game.model.LevelBuilder;
import com.zenmetro.games.game.model.Tile;

public class PlayState extends State {

	/**
	 * The static fields outlive any single instance, so each one is set back to its starting value
	 * here before a new round begins.
	 */
	public PlayState() {
		ball = new Ball();
		levelBuilder = new LevelBuilder();
		gadgetManager = new GadgetManager();
		bgManager = new BackgroundManager();

		// Baseline for the round clock; init pushes it forward by the length of any pause so
		// paused time is not counted.
		startTime = System.nanoTime();
		power = 100;
		currentScore = 0;
		strGuiPoints = "0";

		doublePoint = false;
		slowMotion = false;
		doubleGravity = false;
		doublePower = false;
		infinityPower = false;
		crackedTenK = false;

		breakTime = TARGETBREAKTIME;
		gravityDirection = 1;
		gravityForce = 0.5;
		gameOver = false;

		pauseBt = new Button(155, 6, 4, "", 0);
		paused = false;
		
		speedUpGraphics = false;
		slowStartMS = System.currentTimeMillis();

		// Reset bg music
		Assets.bgMusic.reset();

		// Maybe collect garbage
		System.gc();
		
		requestRender();
	}

	@Override
	public void init() {
		// When resuming, the pause length is added to the baseline; a 3 s pause adds 3,000,000,000
		// ns, so the shown clock continues from where it stopped.
		if (paused) {
			startTime += System.nanoTime() - startPauseTime;
			paused = false;
		}
		speedUpGraphics = false;
		slowStartMS = System.currentTimeMillis();
		// Restarts the music and flash loops according to the current settings.
		loseFocus(false);
	}

	// Main GameState Variables ///////////////////
	private long startTime;
	private long startPauseTime;

	private BackgroundManager bgManager;
	private boolean gameOver;
	/**
	 * Recharged only while below 100, or below 200 with doublePower; a long drag spends it.
	 */
	private static double power;
	/**
	 * Recharge rate per corrected frame; it grows toward about 0.8 and a costly drag sets it back
	 * to 0.
	 */
	private double powerCharger;

	private static boolean doublePower;
	private static boolean infinityPower;
	private static boolean slowMotion;
	private static boolean doublePoint;
	private static boolean doubleGravity;
	private boolean crackedTenK;

	private Point mousePressedPos;
	private long currentTime;

	private long slowStartMS;

	private static LevelBuilder levelBuilder;
	private static Ball ball;
	private static GadgetManager gadgetManager;

	/* Gui Variables */
	private char[] achTime = { '0', '0', ':', '0', '0' };
	/**
	 * Last seconds digit shown; the time string is rebuilt only when this digit changes.
	 */
	private char chPrevSecond = '9';
	private String strGuiTime = String.valueOf(achTime);
	private static String strGuiPoints = "0";
	private Font font = Assets.getFont1();

	private static double currentSpeed = 0.5;
	private static int gravityDirection = 1;
	private static double gravityForce = 0.5;
	/**
	 * Internal score; the label and the game-over score show ten times this value.
	 */
	private static int currentScore;

	/**
	 * 1000 internal points is 10000 on screen.
	 */
	private static final int TARGETSCORE = 1000;
	
	/**
	 * Both sounds are always stopped first; when silent is true they stay stopped, otherwise each
	 * one whose setting is on starts looping again.
	 */
	private void loseFocus(boolean silent) {
		Assets.bgMusic.stop();
		Assets.flashSound.stop();
		if (!silent) {
			if (Assets.music) {
				Assets.bgMusic.loop();
			}
			if (Assets.sound) {
				Assets.flashSound.loop();
			}
		}
	}
	
	

	// Main game Loop
	private int minutes;
	private int seconds;
	
	private boolean paused; 

	private Button pauseBt;
	private long lastRenderMsTimestamp;
	
	private boolean speedUpGraphics;
	
	/**
	 * A slow-frame or fast-frame condition must hold this many milliseconds before speedUpGraphics
	 * flips, which stops it from toggling on a single odd frame.
	 */
	private static final int MILLISECTILLSPEEDUP = 450;
	
	private float deltaCorrect;
	
	private static final float DELTAALLOWANCE = 5.0f;
	
	@Override
	public void update(float elapsedSec) {
		super.update(elapsedSec);
		
		// All updates are based off a 10 ms frame
		// deltaCorrect corrects for difference in this
		deltaCorrect = elapsedSec*1000/10;
		
		// Frames longer than 50 ms (delta above 5) that persist for 450 ms turn the lighter
		// rendering on. Frames at or under that, held for 450 ms, turn it off again. While the
		// opposite condition holds, the timer is restarted.
		if (deltaCorrect > DELTAALLOWANCE) {
			if (!speedUpGraphics && (System.currentTimeMillis() - slowStartMS) >= MILLISECTILLSPEEDUP) {
				speedUpGraphics = true;
				slowStartMS = System.currentTimeMillis();
			}else if (speedUpGraphics) {
				slowStartMS = System.currentTimeMillis();
			}
		}else {
			if (!speedUpGraphics) {
				slowStartMS = System.currentTimeMillis();
			}else if (speedUpGraphics && (System.currentTimeMillis() - slowStartMS) >= MILLISECTILLSPEEDUP) {
				speedUpGraphics = false;
				slowStartMS = System.currentTimeMillis();
			}
		}
			
		// Naturally the break time goes back to normal target time
		// ie the speed goes back to normal
		if (!slowMotion) {
			if (breakTime > TARGETBREAKTIME) {
				breakTime--;
			}
		}
		
		// With breakTime at 25, the delta is multiplied by 10/25 = 0.4, so the world runs at 40%
		// speed until breakTime has counted back down to 10.
		deltaCorrect *= (TARGETBREAKTIME/(float)breakTime);	

		if (!gameOver) {// Feed and recharge power
			// The pause mark lets init discount the time spent in CrackedState, and crackedTenK
			// makes this hand-off happen once per round.
			if (currentScore >= TARGETSCORE && !crackedTenK) {
				paused = true;
				startPauseTime = System.nanoTime();
				setCurrentState(new CrackedState(this));
				crackedTenK = true;
				return;
			}

			if (power < 100 || (doublePower && power < 200)) {
				power += deltaCorrect * powerCharger;
				if (powerCharger < 0.8)
					powerCharger += deltaCorrect * ((currentSpeed / 1000.0) + 0.001);
			}

			synchronized (ball) {		
				ball.update(deltaCorrect);
				levelBuilder.update(deltaCorrect);
				gadgetManager.update(deltaCorrect);
				bgManager.update(deltaCorrect);
				
				ball.releaseBounce(deltaCorrect);

				// A ball left of x 56 ends the round. It is moved 500 up, and render adds the 500
				// back when it draws the exploded ball.
				if (ball.getCentreX() < 56) {
					gameOver = true;
					ball.setCentreY(ball.getCentreY() - 500);
					currentSpeed = 0;
					if (Assets.sound)
						Assets.gameOverSound.play();
				} else {
					levelBuilder.approve(ball);
				}
			}
		}
		
		Assets.flashAnim.update(elapsedSec);
		Assets.goldCoinAnim.update(elapsedSec);
		Assets.silverCoinAnim.update(elapsedSec);
		Assets.bronzeCoinAnim.update(elapsedSec);


		if (!gameOver) {
			// currentTime holds whole seconds since the baseline and currentMsTime holds
			// milliseconds.
			currentTime = (System.nanoTime() - startTime) / 1000000000;
			currentMsTime = (System.nanoTime() - startTime) / 1000000;
			seconds = (int) (currentTime % 60);
			minutes = (int) (currentTime / 60);
			
			// While playing, a render is requested at most once every 14 ms.
			if (currentMsTime - lastRenderMsTimestamp >= 14) {
				requestRender();
				lastRenderMsTimestamp = currentMsTime;
			}

			// SPEED INCREASE //

			if (currentTime < 300) {
				// This piecewise curve is continuous. At 0 s the speed is 0.7857; at 300 s both
				// pieces give 1.5; at 600 s both of the later pieces give 3.25.
				currentSpeed = currentTime / 420.0 + 1.0357142857142858 - 0.25;
			} else if (currentTime < 600) {
				currentSpeed = currentTime * 7.0 / 1200.0
						- 0.25;
			} else
				currentSpeed = currentTime / 600.0 + 10.0 / 4.0;
		}

		// The final frame is drawn into an offscreen bitmap, which GameOverState receives together
		// with the displayed score.
		if (gameOver) {
			Bitmap bm = Bitmap.createBitmap(GameMainActivity.GAME_WIDTH, GameMainActivity.GAME_HEIGHT,
					Bitmap.Config.ARGB_8888);
			render(new Graphics(new Canvas(bm)));
			loseFocus(true);
			setCurrentState(new GameOverState(bm, currentScore*10));
			
		}
	}

	@Override
	public void render(Graphics g2d) {
		// Twenty 40 px tiles span 800 px.
		for (int i = 0; i < 20; i++) {
			g2d.drawImage(Assets.backgroundBRIDGE, (i * 40), 40);
		}
		// The background manager and shadow strip are skipped while speedUpGraphics is on, to
		// lighten each frame.
		if (!speedUpGraphics) {
			bgManager.render(g2d);
			for (int i = 0; i < 20; i++) {
				g2d.drawImage(Assets.backgroundBRIDGEshadow, i * 40, 40);
			}
		}

		if (!gameOver)
			synchronized (ball) {
				// A bounce factor near 0.75 draws the normal sprite; any other value draws the
				// alternate one.
				if (ball.getBounceFactor() >= 0.74
						&& ball.getBounceFactor() <= 0.76) {
					g2d.drawImage(Assets.ballCharacter,
							(int) Math.round(ball.getCentreX() - 20),
							(int) Math.round(ball.getCentreY() - 20));
				} else {
					g2d.drawImage(Assets.ballCrazy,
							(int) Math.round(ball.getCentreX() - 20),
							(int) Math.round(ball.getCentreY() - 20));
				}
				if (doubleGravity) {
					g2d.drawImage(Assets.weight,
							(int) Math.round(ball.getCentreX() - 14),
							(int) Math.round(ball.getCentreY() - 14));
				}
			}

		// The overlay is steady during slow motion and flickers at random while breakTime
		// recovers.
		if (slowMotion || (breakTime > TARGETBREAKTIME && Math.random() > 0.5))
			g2d.drawImage(Assets.slowMo, 0, 0);

		synchronized (PlayState.ball) {
			// The hazard overlay is drawn with chance 1 - minTrigger/200; a minTrigger of 50 shows
			// it on about 75% of frames.
			if (!gameOver
					&& PlayState.levelBuilder.getMinTrigger() < 200
					&& PlayState.ball.getCentreX() < PlayState.levelBuilder
							.getMinTrigger()
					&& Math.random() > PlayState.levelBuilder.getMinTrigger() / 200D) {
				g2d.drawImage(Assets.hazard, 0, 0, GameMainActivity.GAME_WIDTH,
						GameMainActivity.GAME_HEIGHT);
			}
		}

		levelBuilder.paint(g2d);
		
		Assets.flashAnim.render(g2d, 10, 0);
		Assets.flashAnim.render(g2d, 750, 0);

		if (gameOver) {
			synchronized (PlayState.ball) {
				g2d.drawImage(Assets.ballExploded,
						(int) Math.round(ball.getCentreX() - 30),
						(int) Math.round((ball.getCentreY() - 30) + 500));
				g2d.drawImage(Assets.gameOverScreen, 0, 0);
			}
		}
		gadgetManager.paint(g2d);

		if (infinityPower) {
			g2d.setColor(Assets.greenC);
		} else {
			if (power < 15)
				g2d.setColor(Assets.redC);
			else
				g2d.setColor(Assets.whiteC);
		}

		// With doublePower there are two bars: the top shows power above 100 and the bottom shows
		// the first 100. For example, 150 draws a top bar of 50 and a full bottom bar.
		if (!doublePower) {
			g2d.drawRect(550, 10, 100, 20);
			g2d.fillRect(550, 10, (int) (power), 20);
		} else {
			g2d.drawRect(550, 5, 100, 10);
			g2d.fillRect(550, 5,
					(int) (((power - 100) > 0) ? (power - 100) : 0), 10);
			g2d.drawRect(550, 20, 100, 10);
			g2d.fillRect(550, 20, (int) ((power > 100) ? 100 : power), 10);
		}

		g2d.setFont(font);
		g2d.setColor(Assets.whiteC);
		g2d.drawString(strGuiPoints, 667, 31);
		// Adding 48 turns a digit 0 to 9 into its character.
		achTime[0] = (char) ((minutes / 10) + 48);
		achTime[1] = (char) ((minutes % 10) + 48);
		achTime[3] = (char) ((seconds / 10) + 48);
		achTime[4] = (char) ((seconds % 10) + 48);

		if (achTime[4] != chPrevSecond) {
			chPrevSecond = achTime[4];
			strGuiTime = String.valueOf(achTime);
		}
		g2d.drawString(strGuiTime, 55, 31);
		
		if (!gameOver) {
			pauseBt.render(g2d);
		}
		
	}

	@Override
	public void onMousePressed(MouseEvent e) {
		// The press point is kept so the release can measure the drag.
		mousePressedPos=e.getPoint();	
		pauseBt.click(e.getX(), e.getY());
	}

	@Override
	public void onMouseReleased(MouseEvent e) {
		
		// A release on the pause button marks the pause start, silences sound and hands control to
		// PauseState, which skips the drag handling below.
		if (pauseBt.unClick(e.getX(), e.getY())) {
			paused = true;
			startPauseTime = System.nanoTime();
			loseFocus(true);
			setCurrentState(new PauseState(this));
			return;
		}
		
		Point ptTemp = e.getPoint();
		// The drag is scaled down; dragging 95 px right gives dx 10.
		double dx = (ptTemp.x - mousePressedPos.x)/9.5;
		double dy = (ptTemp.y - mousePressedPos.y)/9.5;

		if (gameOver)
			return;
		
		// Drags longer than 4 units cost 0.8 power per unit and stop recharging.
		if (!infinityPower) {
			if (Tile.pythagoras(0,dx,0,dy) > 4) {
				power -= Tile.pythagoras(0,dx,0,dy)*0.8;
				powerCharger = 0;
			}
		}
		// An overdraft shrinks the drag. For example, power 2 and a length of 10 costs 8, leaving
		// -6; the new length is -6 + 10 = 4, so the vector is scaled to 0.4. Power is then set to
		// 0 and the charger restarts at 0.1.
		if (power < 0) {
			double dist = Tile.pythagoras(0,dx,0,dy);
			double newDist = power + dist;
			double fact = (newDist / dist);
			dx *= fact;
			dy *= fact;
			power = 0;
			powerCharger = 0.1;
		}
		synchronized (ball) {
			// A vector of length 1 or less stops the ball.
			if (Tile.pythagoras(0, dx, 0, dy) > 1) {
				ball.changeSpeed(dx, dy);
			} else {
				ball.changeSpeed(0, 0);
			}
		}
	}

	// ///////////////
	// Getters /////
	// ///////////////

	/**
	 * @param aSlowMotion
	 *            the slowMotion to set
	 */
	public static void setSlowMotion(boolean aSlowMotion) {
		// Setting breakTime to 25 slows update to 10/25 speed; update then counts breakTime back
		// down once slow motion is cleared.
		slowMotion = aSlowMotion;
		if (slowMotion) PlayState.breakTime = 25;
	}

	/**
	 * @param aDoubleGravity
	 *            the doubleGravity to set
	 */
	public static void setDoubleGravity(boolean aDoubleGravity) {
		doubleGravity = aDoubleGravity;
	}

	/**
	 * @param aDoublePower
	 *            the doublePower to set
	 */
	public static void setDoublePower(boolean aDoublePower) {
		// Enabling adds a second 100 of power; disabling caps power at 100.
		doublePower = aDoublePower;
		if (doublePower) {
			power += 100;
		}else if (power > 100) {
			power = 100;
		}
	}

	/**
	 * @param aInfinityPower
	 *            the infinityPower to set
	 */
	public static void setInfinityPower(boolean aInfinityPower) {
		infinityPower = aInfinityPower;
	}
	
	public static int getScore() {
		return currentScore;
	}
	
	/**
	 * @return the doublePoint
	 */
	public static boolean isDoublePoint() {
		return doublePoint;
	}

	/**
	 * @param aDoublePoint
	 *            the doublePoint to set
	 */
	public static void setDoublePoint(boolean aDoublePoint) {
		doublePoint = aDoublePoint;
	}
	
	/**
	 * doublePoint counts each gain twice; adding 5 with doublePoint raises the label by 100.
	 */
	public static void increaseScore(int add) {
		currentScore += add;
		if (doublePoint) currentScore+=add;
		strGuiPoints = Integer.toString(currentScore*10);
	}

	/**
	 * @return the gadgetManager
	 */
	public static GadgetManager getGadgetManager() {
		return gadgetManager;
	}

	/**
	 * @return the levelBuilder
	 */
	public static LevelBuilder getLevelBuilder() {
		return levelBuilder;
	}

	/**
	 * @return the gravityForce
	 */
	public static double getGravityForce() {
		// With doubleGravity, the force is multiplied by a random factor between 0 and 4 on each
		// call.
		if (doubleGravity)
			return gravityForce * (Math.random() * 4);
		return gravityForce;
	}

	public static int getGravityDirection() {
		return gravityDirection;
	}

	/**
	 * @param aGravityDirection
	 *            the gravityDirection to set
	 */
	public static void setGravityDirection(int aGravityDirection) {
		gravityDirection = aGravityDirection;
	}
	
	/**
	 * Divisor for the frame delta; values above TARGETBREAKTIME slow the world.
	 */
	private static int breakTime = PlayState.TARGETBREAKTIME;

	private static long currentMsTime;

	public static final int TARGETBREAKTIME = 10;

	private static final long TIMEGLITCH = 1000000000;
	
	/**
	 * Returned negated.
	 */
	public static double getCurrentXSpeed() {
		return -currentSpeed;
	}

	/**
	 * @param aGravityForce
	 *            the gravityForce to set
	 */
	public static void setGravityForce(double aGravityForce) {
		gravityForce = aGravityForce;
	}

	/**
	 * Stops advancing once the game is over.
	 */
	public static long getCurrentMsTime() {
		return currentMsTime;
	}

	public static Ball getBall() {
		return ball;
	}

	@Override
	public void onMouseDragged(MouseEvent event) {
		
	}

	@Override
	public void onPause() {
		// Same steps as the pause button: the pause start is recorded, sound is silenced and
		// control passes to PauseState.
		paused = true;
		startPauseTime = System.nanoTime();
		loseFocus(true);
		setCurrentState(new PauseState(this));		
	}
	
}
