/*
 * Checks the controls and the text layout directly, without the game loop: Button and TickBox hit
 * areas, GuiHelper's fitting of a caption to a rectangle, and ScrollField's line breaking and line
 * limits. Each control is rendered on an 800x450 canvas before it is used, because its click area
 * and its lines come from measured text.
 */
package com.zenmetro.games.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import com.zenmetro.games.GameTest;
import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.framework.util.GuiHelper;
import com.zenmetro.games.game.androidjavawrapper.Font;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ControlsTest extends GameTest
{
	@Test
	public void buttonActsOnlyOnPressAndReleaseWithinItsMargin() throws Exception
	{
		// A hit counts up to 6 px outside the 120x40 box, so x and y run 94..226 and 94..146, and
		// 93 misses. A release counts only after a press, and only once: the release at 300 uses
		// up the press.
		Button button = new Button(100, 100, 1, "Play", 1);
		button.render(graphics());	// lays it out, 120x40
		assertTrue(button.click(94, 94));
		assertTrue(button.unClick(226, 146));
		assertFalse(button.click(93, 120));
		assertFalse(button.unClick(150, 120));
		button.click(150, 120);
		assertFalse(button.unClick(300, 120));
		assertFalse(button.unClick(150, 120));
		// The box moves to 225,205 and is 165x40. With the 6 px margin its far corner is 396,251.
		Button tick = new Button(230, 210, 3, "", 160);
		tick.render(graphics());	// the box goes 5 px up and left, 165x40
		tick.setTitle("");
		tick.render(graphics());	// and stays there when laid out again
		assertTrue(tick.click(396, 251));
	}

	@Test
	public void tickBoxTogglesOnlyWhenReleasedOnIt() throws Exception
	{
		// 380,240 is inside the box, so the first release turns off the ticked default. The second
		// release at 600 is outside, so the box stays off.
		TickBox box = new TickBox(230, 210, 160, "Music", true);
		box.render(graphics());
		box.click(240, 220);
		box.unClick(380, 240);
		assertFalse(box.isTicked());
		box.click(240, 220);
		box.unClick(600, 220);
		assertFalse(box.isTicked());
	}

	@Test
	public void guiHelperCentresTextAndShrinksWhatDoesNotFit() throws Exception
	{
		Graphics g = graphics();
		Font font = new Font(Assets.getFont1());
		// 0.2 of the 100 px height is split into a 10 px margin on each side. The text is centred
		// in 10..390 across, with its baseline at 90 less half the spare height. It fits at size
		// 28.
		Point p = GuiHelper.initGui(g, new Rect(0, 0, 400, 100), font, "Hi", 0.2f, false, false);
		assertEquals(28f, font.getSize(), 0f);
		assertEquals((int) (10 + (380 - g.stringWidth("Hi")) / 2), p.x);
		assertEquals((int) (90 - (80 - g.stringHeight("Hi")) / 2), p.y);

		String wide = "A caption far too wide for this button";
		// The 0.2 margin of a 40 px height leaves 112 px across, so the font shrinks until the
		// caption fits, within half a pixel.
		GuiHelper.initGui(g, new Rect(0, 0, 120, 40), font, wide, 0.2f, false, false);
		assertTrue(font.getSize() < 28f);
		assertTrue(g.stringWidth(wide) <= 112.5f);

		font = new Font(Assets.getFont1());
		// With no margin, the font shrinks to fit the 10 px height, and the baseline sits at the
		// bottom edge.
		p = GuiHelper.initGui(g, new Rect(0, 0, 400, 10), font, "Hi", 0f, false, false);
		assertTrue(font.getSize() < 28f);
		assertTrue(g.stringHeight("Hi") <= 10.5f);
		assertEquals(10, p.y);
	}

	@Test
	public void scrollFieldBreaksAtNewlinesAndWrapsLongLines() throws Exception
	{
		// Newline tokens end a line, and each word is drawn with a trailing space. The 40 words
		// wrap into lines narrower than 626 px in the field's own font, and only six lines are
		// drawn.
		List<String> text = new ArrayList<String>(Arrays.asList("alpha", "\n", "beta", "gamma", "\n"));
		text.addAll(Collections.nCopies(40, "word"));
		ScrollField field = new ScrollField(60, 138, 640, 235, 6, text);
		List<String> lines = drawn(field::render);
		assertEquals(Arrays.asList("alpha ", "beta gamma "), lines.subList(0, 2));
		assertEquals(6, lines.size());
		Graphics g = graphics();
		g.setFont((Font) field(field, "font"));
		for (String line : lines.subList(2, 6))
		{
			assertTrue(line.startsWith("word word"));
			assertTrue(g.stringWidth(line) < 626);
		}
	}

	@Test
	public void scrollFieldLinesStopAtTheTopAndPastTheLastPage() throws Exception
	{
		// lineUp at the top stays at 1. lineDown stops at numberOfLines - 6 + 3, three lines past
		// the last full page of six.
		ScrollField field = new ScrollField(60, 138, 640, 235, 6, Collections.nCopies(200, "word"));
		field.render(graphics());
		field.lineUp();
		assertEquals(1, field(field, "topLine"));
		for (int i = 0; i < 100; i++)
			field.lineDown();
		assertEquals((Integer) field(field, "numberOfLines") - 6 + 3, field(field, "topLine"));
		field.lineUp();
		assertEquals((Integer) field(field, "numberOfLines") - 6 + 2, field(field, "topLine"));
	}
}
