/*
 * Shows a list of word tokens as word-wrapped text in a fixed box, with a scroll bar drawn just
 * right of the box; a token equal to "\n" forces a line break. Layout is measured lazily on the
 * first render, which sets the line count, font and bar size that the input handlers rely on. At
 * rest, only the lines from topLine on are drawn. While a drag is held, every line is drawn into
 * an offscreen bitmap shifted by the bar's position, so movement is smooth, and releasing snaps
 * the bar back to the whole-line position of topLine.
 */
package com.zenmetro.games.game.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.Font;

import java.util.List;

public class ScrollField 
{
	/**
	 * topLine is 1-based; lineYSize is the pixel height of one text line, and x, y are the
	 * baseline of the first visible line.
	 */
	private int numberShownLines, topLine, fieldX, fieldY, x, y, fieldWidth, fieldHeight, lineYSize,
	width, numberOfLines, scrollBarHeight, scrollBarY, scrollBarWidth, height;	// height = field height - 5
	
	private int	mousePressedTopLine, mousePressedScrollBarY;
	private double dynamicRange;
	private Point mousePressedPos;
	private Bitmap image;
	private List<String> text;
	private boolean clicked, guiInit, scrollBarClicked;
	private boolean dynamicRender;
	private StringBuilder sb;
	private Font font;
	private int blankLinesAtEnd;
	/**
	 * Bar height in pixels: the share of fieldHeight that the visible lines take of all lines plus
	 * the blank tail.
	 */
	private double heightScrollBar;

	public ScrollField(int fieldX, int fieldY, int fieldWidth, int fieldHeight, int numberShownLines, List<String> text)
	{
		this.fieldX = fieldX;
		this.fieldY = fieldY;
		this.fieldWidth = fieldWidth;
		this.fieldHeight = fieldHeight;		
		this.numberShownLines = numberShownLines;
		this.text = text;
		this.scrollBarWidth = 13;
		this.height = fieldHeight-5;
		this.blankLinesAtEnd = 2;
		this.image = Assets.helpBG;
		this.sb = new StringBuilder();
		mousePressedPos = new Point();
		
		dynamicRender = false;
		guiInit = false;
		
 }

	public void initGui(Graphics g)
	{
		lineYSize = height/numberShownLines;
		
		font = Assets.getFont1().deriveFont(Typeface.NORMAL);
		// Scales the font by line height relative to 45 px, so a 30 px line gives two thirds of
		// the base size.
		font = font.deriveFont((float)(font.getSize()*((double)lineYSize/45)));
		
		g.setFont(font);
		x = fieldX+7;
		
		// Baseline sits at 80% of the first line's height.
		y = (int)(fieldY+lineYSize-lineYSize*0.2);
		
		width=fieldWidth-14;

		// Counts wrapped lines with the same width test that render uses; a token that would reach
		// width starts a new line holding just that token.
		numberOfLines = 1;
		float lineWidth = 0;
		for(int i = 0;i<text.size();i++)
		{
			if(text.get(i).compareTo("\n")==0)
			{
				numberOfLines++;
				lineWidth = 0;
			}
			float wordWidth = g.stringWidth(text.get(i)+" ");
			lineWidth+=wordWidth;
			if(lineWidth>=width)
			{
				numberOfLines++;
				lineWidth = wordWidth;
			}
		}
		numberOfLines--;
		topLine = 1;
		
		// With fieldHeight 300, 10 shown lines and 18 text lines, the bar is ceil(300*10/20) = 150
		// px; when all lines fit, it fills the field.
		heightScrollBar = Math.ceil(fieldHeight*Math.min(1d,(double)numberShownLines/(numberOfLines+blankLinesAtEnd)));
		
		calculateScrollBar();
		
		guiInit = true;
	}


	public void render(Graphics g)
	{
		if(!guiInit)
			initGui(g);
		
		g.drawImage(image, fieldX, fieldY, fieldWidth, fieldHeight);
		
		g.setFont(font);
		g.setColor(Assets.whiteC);
		
		// dynamic render?
		if(!dynamicRender)
		{
			// i is the 1-based number of the line being built; lines before topLine are skipped,
			// and the loop stops once numberShownLines lines are drawn.
			int i = 1;
			float lineWidth = 0;
			sb.setLength(0);
			for(int h=0;h<text.size();h++)
			{
				float wordWidth = g.stringWidth(text.get(h)+" ");
				lineWidth+=wordWidth;
				if(lineWidth<width&&text.get(h).compareTo("\n")!=0)
				{
					sb.append(text.get(h)+" ");
				}
				else
				{
					if(i>=topLine)
					g.drawString(sb.toString(),x, y+lineYSize*(i-topLine));
					i++;
					if(i<numberShownLines+topLine)
					{
						sb.setLength(0);
						if(text.get(h).compareTo("\n")!=0)
							sb.append(text.get(h)+" ");
						lineWidth=wordWidth;
					}
					else
						break;
				}
			}
			// Draws the last partial line when the text ended before the window filled.
			if(i<numberShownLines+topLine&&i>=topLine)
				g.drawString(sb.toString(),x, y+lineYSize*(i-topLine));
		}
		else
		{
			// Bitmap scrolling text instead
			renderDynamically(g);
			
		}
		// border and scroll bar
		g.drawRect(fieldX, fieldY, fieldWidth, fieldHeight);
		g.fillRect(fieldX+fieldWidth,scrollBarY,scrollBarWidth,scrollBarHeight);
	}

	private void renderDynamically(Graphics g)
	{
		// calculate range
		dynamicRange = calculateDynamicRange()*-1;
		int lineIndex = 0;

		sb.setLength(0);
		// render tmp images in the range;
		Bitmap textImage = Bitmap.createBitmap(fieldWidth,fieldHeight,Bitmap.Config.ARGB_8888);
		// copy text info
		Graphics textGraphics = new Graphics(new Canvas(textImage));
		textGraphics.setColor(g.getColor());
		textGraphics.setFont(g.getFont());
		
		float lineWidth = 0;
		for(int h=0;h<text.size();h++)
		{
			float wordWidth = textGraphics.stringWidth(text.get(h)+" ");
			lineWidth+=wordWidth;
			if(lineWidth<width&&text.get(h).compareTo("\n")!=0)
			{
				sb.append(text.get(h)+" ");
			}
			else
			{
				textGraphics.drawString(sb.toString(),x-fieldX, (int)(y+lineYSize*((numberOfLines-numberShownLines+blankLinesAtEnd)*dynamicRange+(lineIndex))-fieldY));
				lineIndex++;
				sb.setLength(0);
				if(text.get(h).compareTo("\n")!=0)
					sb.append(text.get(h)+" ");
				lineWidth=wordWidth;
			}
		}
		// the last line, when no break follows it
		textGraphics.drawString(sb.toString(),x-fieldX, (int)(y+lineYSize*((numberOfLines-numberShownLines+blankLinesAtEnd)*dynamicRange+(lineIndex))-fieldY));
		g.drawImage(textImage, fieldX, fieldY);
		
	}
	
	public void lineUp()
	{
		if(topLine>1)
		{
			topLine--;
			calculateScrollBar();
				}
		
	}
	public void lineDown()
	{
		// Caps topLine so the last text line plus the blank tail fill the bottom; 18 lines with 10
		// shown allow topLine up to 11.
		if(topLine<numberOfLines-numberShownLines+(blankLinesAtEnd+1))
		{
			topLine++;
			calculateScrollBar();
		}
		
	}
	public boolean onClick(int x, int y)
	{
		mousePressedPos.x =x;
		mousePressedPos.y = y;
		// A press on the text starts a text drag, and a press on the bar itself starts a bar drag;
		// both switch to bitmap rendering.
		if(mousePressedPos.x>this.fieldX&&mousePressedPos.x<this.fieldX+fieldWidth&&
				mousePressedPos.y>this.fieldY&&mousePressedPos.y<this.fieldY+fieldHeight)
		{
			mousePressedTopLine = topLine;
			clicked = true;
			dynamicRender = true;
			return true;
		}
		else if(mousePressedPos.x>this.fieldX+fieldWidth&&mousePressedPos.x <this.fieldX+fieldWidth+scrollBarWidth&&
				mousePressedPos.y>scrollBarY&&mousePressedPos.y<scrollBarY+scrollBarHeight)
		{
			mousePressedScrollBarY = scrollBarY;
			scrollBarClicked = true;
			dynamicRender = true;
			return true;
		}
		return false;
	}
	public boolean onUnclick(int x, int y)
	{
		if(clicked)
		{
			clicked = false;
			dynamicRender = false;
			// Snaps the bar back to the position for the whole line topLine, dropping any
			// fractional drag offset.
			calculateScrollBar();
			return true;
		}
		else if(scrollBarClicked)
		{
			scrollBarClicked = false;
			dynamicRender = false;
			calculateScrollBar();
			return true;
		}
		else
			return false;
		
	}
	public boolean mouseMoved(int x, int y)
	{
		if(clicked)
		{
			// Finger movement upward counts double and gives a positive dY; dYL is whole lines,
			// truncated toward zero.
			int dY = (mousePressedPos.y-y)*2;
			int dYL = (dY)/this.lineYSize;

			// topLine moves by at most one line per move event, catching up with dYL over several
			// events.
			if(dYL<topLine-mousePressedTopLine)
				lineUp();
			else if(dYL>topLine-mousePressedTopLine)
				lineDown();
			
			// fractional part of a line the text is dragged beyond the current top line
			double range = dY/(double)lineYSize-(double)dYL;
			
			// scroll bar step per line
			int savedTopLine = topLine;
			// Measures the bar travel for one line by placing the bar at topLine 1 and 2, then
			// restores topLine and the bar; barStep is zero or negative.
			topLine = 2;
			calculateScrollBar();
			int secondLineBarY = scrollBarY;
			topLine = 1;
			calculateScrollBar();
			int barStep = scrollBarY-secondLineBarY;
			topLine = savedTopLine;
			calculateScrollBar();
			
			
			// The fractional offset is applied only while topLine can still move in that
			// direction. Example: lineYSize 30 and dY 75 give dYL 2 and range 0.5.
			if((range<0&&topLine>1)||(range>0&&topLine<=numberOfLines+blankLinesAtEnd-numberShownLines))
					scrollBarY = (int)(scrollBarY+barStep*range);
				return true;
		}
		else if(scrollBarClicked)
		{
			int dY = y-mousePressedPos.y;
			scrollBarY = mousePressedScrollBarY+dY;
			
			// Clamped so the bar stays within the field's vertical extent, with one pixel of slack
			// at the bottom.
			if(scrollBarY<fieldY)
				scrollBarY = fieldY;
			else if(scrollBarY+scrollBarHeight>fieldY+fieldHeight)
				scrollBarY = fieldY+fieldHeight-scrollBarHeight+1;
			
			// calculate the new topLine based on the scroll bar position
			double outOfRangeY = (float)(scrollBarY-fieldY)/(fieldHeight-scrollBarHeight+1);
			// Example: fieldY 100, fieldHeight 300 and a bar 150 high at y 251 give 151/151 = 1,
			// so with 18 lines and 10 shown, topLine is 11.
			topLine = 1+(int)(outOfRangeY*(numberOfLines+blankLinesAtEnd-numberShownLines));
			
			return true;
		}
		else
			return false;
			
	}

	
	private void calculateScrollBar()
	{
		// When all lines fit, heightScrollBar equals fieldHeight, the ratio stays 0, and the bar
		// covers the field plus one pixel.
		boolean scrollable = numberOfLines+blankLinesAtEnd>numberShownLines;
		double heightRatio = 0f;
		if(scrollable)
			heightRatio = (double)(topLine-1)/(numberOfLines+blankLinesAtEnd-numberShownLines);
		
		scrollBarY = (int)(fieldY+heightRatio*(fieldHeight+1d-heightScrollBar));
		
			if(scrollable)
			{
				scrollBarHeight = (int)(heightScrollBar);
			}
			else
			{	
				scrollBarHeight = (int)(heightScrollBar+1d);
			}
	}
	
	private double calculateDynamicRange()
	{
		// Returns how far the bar is along its travel: 0 at fieldY, and 1 at the lowest position
		// the bar drag clamps to.
		int screenHeight = fieldHeight-scrollBarHeight;
		int scrollBarRange = scrollBarY-fieldY;
		return (double)scrollBarRange/(screenHeight+1);
	}
}
