/*
 * Pairs a square button with a title to its right and keeps a ticked flag that each
 * press-and-release the button accepts toggles. The title position is computed lazily on the first
 * render, once a Graphics is available.
 */
package com.zenmetro.games.game.main;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.framework.util.GuiHelper;
import com.zenmetro.games.game.androidjavawrapper.Font;

	public class TickBox 
	{
		public static final int TICK_BOX_SIZE = 30;
		private int x,y,xExpanse,guiX,guiY;
		private Button button;
		private String title;
		private boolean ticked;
		private boolean clicked,guiInitialized;
		private Font font;
		
		public TickBox(int x, int y, int xExpanse, String title, boolean ticked)
		{
			this.x = x;
			this.y = y;
			this.xExpanse = xExpanse;
			this.title = title;
			this.ticked = ticked;
			this.clicked = false;
			
			// The title area starts 10 px right of the 30 px box.
			guiX = x+TICK_BOX_SIZE+10;
			button = new Button(x,y,3,"",xExpanse);
			
			font = Assets.getFont1().deriveFont(Typeface.NORMAL);
			guiInitialized = false;
		}
		
		/**
		 * Marks the box as held when the button accepts the press, so render can show the pressed
		 * tick.
		 */
		public boolean click(int mouseX, int mouseY) 
		{
			if(button.click(mouseX, mouseY))
			{
				clicked = true;
				return true;
			}
			else
				return false;
		}


		public boolean unClick(int mouseX, int mouseY) {
			if(button.unClick(mouseX, mouseY))
			{
				clicked = false;
				ticked = !ticked;
				return true;
			}
			// Any release clears the held state, even one the button rejects.
			clicked = false;
			return false;
		}
	
		private void initGui(Graphics g)
		{
			Rect clip = new Rect();
			clip.top = y;
			clip.left = guiX;
			clip.bottom = y+TICK_BOX_SIZE;
			clip.right = guiX+xExpanse;
			// The clip is the title area, xExpanse wide and as tall as the box; the returned point
			// becomes the text position.
			Point ps = GuiHelper.initGui(g, clip, font, title, 0f, false, true);
			guiX = ps.x;
			guiY = ps.y;
			guiInitialized = true;
		}
		public void render(Graphics g) 
		{
			if(!guiInitialized)
				initGui(g);

			button.render(g);
			
			if(ticked&&clicked)
				g.drawImage(Assets.tickClicked, x, y);
			else if(ticked)
				g.drawImage(Assets.tick, x, y);

			
			g.setFont(font);
			g.setColor(Assets.whiteC);
			g.drawString(title, guiX, guiY);
			
		}

		public boolean isTicked() 
		{
			return ticked;
		}


		public void setTicked(boolean ticked) 
		{
			this.ticked = ticked;
		}
		
	}
