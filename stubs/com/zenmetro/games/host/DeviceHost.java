/*
 * Stand-in for the Android device, not part of the game: it runs GameMainActivity under
 * Robolectric on a landscape phone screen, fires the surface callbacks a device fires, and plays
 * commands read from standard input or from a file, one per line, in the game's 800x450 space:
 *   tap X Y | swipe X1 Y1 X2 Y2 | wait MS | shot FILE | pause | resume | restart
 * After each command it prints the state the game is in. Arguments: a command file, lang=de.
 */
package com.zenmetro.games.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.zenmetro.games.crackthe10k.free.GameMainActivity;
import com.zenmetro.games.crackthe10k.free.GameView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.SCREEN)
public class DeviceHost
{
	/** A landscape phone: 640x360 px, so touches are scaled to the game's 800x450 */
	public static final String SCREEN = "w640dp-h360dp-land";

	private ActivityController<GameMainActivity> controller;
	private boolean surfaceUp;
	private final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());	// from any thread

	public static void main(String[] args)
	{
		// As the tests' JVM has them from the POM: the game measures text and draws transparent images.
		System.setProperty("robolectric.graphicsMode", "NATIVE");
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		for (String arg : args)
			System.setProperty(arg.startsWith("lang=") ? "host.lang" : "host.script", arg.replace("lang=", ""));
		Result result = new JUnitCore().run(DeviceHost.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception
	{
		if (System.getProperty("host.lang") != null)
			RuntimeEnvironment.setQualifiers("+" + System.getProperty("host.lang"));
		start();
		System.out.println(state());
		String script = System.getProperty("host.script");
		BufferedReader in = new BufferedReader(script == null ? new InputStreamReader(System.in) : new FileReader(script));
		String line;
		while (!finished() && (line = in.readLine()) != null)
		{
			if (line.isBlank() || line.startsWith("#"))
				continue;
			command(line.trim().split("\\s+"));
			System.out.println(state() + (finished() ? " (activity finished)" : ""));
		}
		close();
	}

	/** Builds the activity, shows its window and waits until loading is over */
	public GameMainActivity start() throws Exception
	{
		dalvik.system.CloseGuard.setEnabled(false);	// the game never closes its asset descriptors
		// A device's decoder knows each media file; Robolectric's MediaPlayer must be told.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			crashes.add(e);
			e.printStackTrace();
		});
		controller = Robolectric.buildActivity(GameMainActivity.class).setup();
		surface(true);
		for (int i = 0; i < 500 && state().equals("LoadState"); i++)
			Thread.sleep(10);
		awaitFrame();
		return controller.get();
	}

	public void command(String... c) throws Exception
	{
		switch (c[0])
		{
			case "tap": tap(i(c[1]), i(c[2])); break;
			case "swipe": swipe(i(c[1]), i(c[2]), i(c[3]), i(c[4])); break;
			case "wait": waitMs(i(c[1])); break;
			case "shot": shot(c[1]); break;
			case "pause": controller.pause(); surface(false); break;
			case "resume": controller.resume(); surface(true); break;
			case "restart": close(); start(); break;
			default: throw new IllegalArgumentException("unknown command: " + String.join(" ", c));
		}
	}

	/** A finger down and up; returns once the game has drawn the answer, as a player waits to see it */
	public void tap(int x, int y) throws Exception
	{
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		touch(down, MotionEvent.ACTION_UP, x, y);
		awaitFrame();
	}

	/** Down at the first point, moving in ten steps, then up at the second */
	public void swipe(int x1, int y1, int x2, int y2) throws Exception
	{
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		for (int step = 1; step <= 10; step++)
		{
			Thread.sleep(10);
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10);
		}
		touch(down, MotionEvent.ACTION_UP, x2, y2);
		awaitFrame();
	}

	private void touch(long downTime, int action, int x, int y)
	{
		GameView view = GameMainActivity.sGame;
		// Game coordinates to the view's pixels; the middle of the pixel survives InputHandler's rounding.
		float px = (x + 0.5f) * view.getWidth() / GameMainActivity.GAME_WIDTH;
		float py = (y + 0.5f) * view.getHeight() / GameMainActivity.GAME_HEIGHT;
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, px, py, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void waitMs(int ms) throws InterruptedException
	{
		Thread.sleep(ms);
		shadowOf(controller.get().getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Saves the frame the game last drew as a PNG */
	public void shot(String file) throws Exception
	{
		awaitFrame();
		Bitmap copy;
		synchronized (field(GameMainActivity.sGame, "currentState"))	// the game renders under this lock
		{
			copy = ((Bitmap) field(GameMainActivity.sGame, "gameImage")).copy(Bitmap.Config.ARGB_8888, false);
		}
		File f = new File(file).getAbsoluteFile();
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f))
		{
			copy.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Waits until the game thread has begun and ended a frame: to a sleep, out of it, into the next */
	public void awaitFrame() throws Exception
	{
		Thread thread = gameThread();
		for (int phase = 0; phase < 3; phase++)
			while (thread.isAlive() && (thread.getState() == Thread.State.TIMED_WAITING) == (phase == 1))
				Thread.onSpinWait();
	}

	/** Fires the callbacks a device fires when the window shows or hides */
	private void surface(boolean created)
	{
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(GameMainActivity.sGame)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
		{
			if (created)
			{
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGB_565, GameMainActivity.sGame.getWidth(), GameMainActivity.sGame.getHeight());
			}
			else
				callback.surfaceDestroyed(holder);
		}
		surfaceUp = created;
	}

	/** Leaves the game as a device does, and fails if the game thread died or lives on */
	public void close() throws Exception
	{
		if (controller == null)
			return;
		if (!finished() && surfaceUp && !gameThread().isAlive())
			crashes.add(new AssertionError("the game thread died"));
		if (surfaceUp)
		{
			controller.pause();
			surface(false);
		}
		controller.stop().destroy();
		ShadowLooper.idleMainLooper();
		Thread thread = gameThread();
		controller = null;
		if (thread != null && thread.isAlive())
			throw new AssertionError("the game thread is still running");
		if (!crashes.isEmpty())
			throw new AssertionError("the game crashed", crashes.get(0));
	}

	public boolean finished()
	{
		return controller.get().isFinishing();
	}

	public Thread gameThread() throws Exception
	{
		return (Thread) field(GameMainActivity.sGame, "gameThread");
	}

	/** The simple name of the game's current state, e.g. MenuState */
	public String state() throws Exception
	{
		Object state = field(GameMainActivity.sGame, "currentState");
		return state == null ? "none" : state.getClass().getSimpleName();
	}

	/** Reads a private field of the game, for the host's and tests' look at it */
	public static Object field(Object owner, String name) throws Exception
	{
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}

	private static int i(String s)
	{
		return Integer.parseInt(s);
	}
}
