package com.zenmetro.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zenmetro.games.crackthe10k.free.GameMainActivity;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.state.State;
import com.zenmetro.games.host.DeviceHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the game as the device's stand-in does, and fails a test whose game thread died. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.SCREEN)
public abstract class GameTest
{
	protected final DeviceHost host = new DeviceHost();

	@Before
	public void startGame() throws Exception
	{
		host.start();
	}

	@After
	public void closeGame() throws Exception
	{
		host.close();
	}

	protected static State state() throws Exception
	{
		return (State) field(GameMainActivity.sGame, "currentState");
	}

	/** Waits for the game thread to switch to the named state and draw it */
	protected void awaitState(String name) throws Exception
	{
		for (int i = 0; i < 300 && !host.state().equals(name); i++)
			Thread.sleep(10);
		host.awaitFrame();
	}

	protected static Object field(Object owner, String name) throws Exception
	{
		return DeviceHost.field(owner, name);
	}

	protected static void set(Object owner, String name, Object value) throws Exception
	{
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner instanceof Class ? null : owner, value);
	}

	protected static MouseEvent at(int x, int y)
	{
		MouseEvent e = new MouseEvent();
		e.setMotionEvent(null, x, y);
		return e;
	}

	protected static Graphics graphics()
	{
		return new Graphics(new Canvas(Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888)));
	}

	/** The strings a painter draws */
	protected static List<String> drawn(Consumer<Graphics> painter)
	{
		List<String> texts = new ArrayList<String>();
		painter.accept(new Graphics(new Canvas(Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888)))
		{
			@Override
			public void drawString(String str, int x, int y)
			{
				texts.add(str);
				super.drawString(str, x, y);
			}
		});
		return texts;
	}

	/** The strings the state draws, rendered under its lock as the game thread does */
	protected static List<String> texts(State state)
	{
		synchronized (state)
		{
			return drawn(state::render);
		}
	}
}
