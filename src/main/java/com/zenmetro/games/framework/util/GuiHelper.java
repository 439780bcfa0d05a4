package com.zenmetro.games.framework.util;

import android.graphics.Point;
import android.graphics.Rect;

import com.zenmetro.games.game.androidjavawrapper.Font;

public class GuiHelper 
{
	/**
	 * Calculates the x and y values of the string's bottom left corner in AndroidGame coordinates in order to align the string to the middle of a given rectangle
	 * 
	 * @param rect is the rectangle where the string will be written
	 * @param str is the string of which you want the x and y values
	 * @param spacing is a value from 0-1 that confines the rectangle 
	 * 		  (0.2f means that the string is 20% smaller than the actual rectangle). 
	 * 		  Use spacings >0 or it might look like unlovable and nonperfectly aligned text
	 * @return the position where the string is to be drawn
	 */
	public static Point initGui(Graphics g, Rect rect, Font f, String str, float spacing, boolean stretchToWidth, boolean leftAligned) 
	{
		float strx = 0;
		// Each edge is trimmed by spacing/2 of the shorter side. For a 40x120 rect with 0.2 the
		// border is 4, leaving a 32x112 text area.
		float scale=1.0f,border=Math.min(rect.height(), rect.width())*spacing*0.5f;
		// The caller's Rect is changed in place.
		rect.top+=border;rect.bottom-=border;rect.left+=border;rect.right-=border; //decrease rectangle size slightly, so the text nicer inside the rectangle		
		float stry=rect.height();
		g.setFont(f);
		scale = rect.width()/ g.stringWidth(str);//required scaling factor, so that the string is scaled exactly to the width of the rectangle
		// Narrower text keeps its size and is centred unless leftAligned. Text that is too wide,
		// or any text with stretchToWidth, is resized to fill the width exactly, starting at the
		// left edge.
		if (!(scale<1) && !stretchToWidth)
		{
			if (!leftAligned)
				strx=(rect.width()-g.stringWidth(str))/2.0f; //center text horizontally in the middle of the rectangle
		}
		else
		{
			// deriveFont resizes f itself, so the caller's Font changes too.
			f=f.deriveFont(f.getSize()*scale);			
		}
		g.setFont(f);
		scale=rect.height()/g.stringHeight(str);
		//if scaling in vertical is necessary, scale the font down. Recalculate strx
		if (scale<1) 
		{
			f=f.deriveFont(f.getSize()*scale);
			g.setFont(f);			
			strx=(rect.width()-g.stringWidth(str))/2.0f; //center text horizontally in the middle of the rectangle
		}
		else
		{
			// stry starts at the area's bottom. Moving it up by half the free height centres the
			// text.
			stry-=(rect.height()-g.stringHeight(str))/2.0f; //center text vertically in the middle of the rectangle
		}
		strx+=rect.left; //add offset from frame to rectangle
		stry+=rect.top;				
		Point p=new Point();
		p.x=(int)strx;
		p.y=(int)stry;
		return p;		
	}
}
