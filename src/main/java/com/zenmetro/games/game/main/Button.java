package com.zenmetro.games.game.main;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.framework.util.GuiHelper;
import com.zenmetro.games.game.androidjavawrapper.Font;

/**
 * Touch button whose size and images are picked by style on its first render. A press counts only
 * if both the down and the up position fall inside the button plus BORDEROVERLAP.
 */
public class Button 
{
	private int x,y,guiX,guiY,height,width,style,command;
	private String title;
	private Font font;
	public Bitmap bt,btclicked,btunclicked;
	private boolean clicked,guiInitialized;
	private static final int BORDEROVERLAP=7;
	
	/**
	 * Creates a new button and loads the necessary graphics according to its style
	 * @param x is the x-coordinate of the button
	 * @param y is the y-coordinate of the button
	 * @param style is the style of the button
	 * 1=Bt1, 2=Bt2, 3=TickBox
	 * @param title is the caption text of the button
	 * @param command is the command to execute if this button is clicked
	 */
	public Button(int x, int y, int style, String title, int command)
	{
		this.x=x;
		this.y=y;
		this.style=style;
		this.title=title;
		this.command=command;
		clicked=false;	
		guiInitialized=false;
	}
	
	/**
	 * Checks if the user clicked on this button with a leeway of BORDEROVERLAP pixels around the button
	 * @param mouseX is the click-position x
	 * @param mouseY is the click-position y
	 * @return true if clicked, false otherwise
	 */
	public boolean click(int mouseX, int mouseY)
	{
		// Bounds are exclusive. A style 1 button at x=10 accepts mouseX 4..136. Before the first
		// render width and height are 0, so only the margin around x,y hits.
		if (x-BORDEROVERLAP<mouseX && mouseX<x+width+BORDEROVERLAP)
		{
			if (y-BORDEROVERLAP<mouseY && mouseY<y+height+BORDEROVERLAP)
			{
				clicked=true;				
			}			
		}
		// A miss does not clear a click already recorded.
		return clicked;
	}
	/**
	 * Check if the button is clicked at the moment, and if yes, if the user still hovers above button when stopping click
	 * @param mouseX
	 * @param mouseY
	 * @return true if both the first click was on that button and the second click on the same button, false if not on that button on first click or second click
	 */
	public boolean unClick(int mouseX, int mouseY)
	{
		//check if in border range
		if (clicked && x-BORDEROVERLAP<mouseX && mouseX<x+width+BORDEROVERLAP)
		{
			if (y-BORDEROVERLAP<mouseY && mouseY<y+height+BORDEROVERLAP)
			{
				clicked=false;
				return true;				
			}			
		}
		// Any release clears the pressed state.
		clicked=false; //dont let click-button stay down after mouse is moved away from it.
		return false;
	}
	
	private void initGui(Graphics g)
	{
		// An unknown style leaves the size at 0 and the images null.
		switch (style) //init based on style
		{
			case 1: //Bt1
			{
				this.height=40;
				this.width=120;
				guiX=x+5;
				this.bt=Assets.bt1;
				this.btclicked=Assets.bt1clicked;
				this.btunclicked=Assets.bt1unclicked;
				break;
			}
			case 2: //Bt2
			{
				this.height=40;
				this.width=290;
				guiX=x+5;
				this.bt=Assets.bt2;
				this.btclicked=Assets.bt2clicked;
				this.btunclicked=Assets.bt2unclicked;
				break;
			}
			case 3: //TickBox
			{
				this.height=40;
				this.width=command+5; //for tick boxes, command holds the width
				// The box is drawn 5 px up and left of the given position. font is null only before
				// the first layout, so the layout after setTitle does not shift it again.
				if (font==null)
				{
					x-=5;
					y-=5;
				}
				guiX=x+5;
				this.bt=null;
				this.btclicked=Assets.tickBoxPressed;
				this.btunclicked=Assets.tickBox;
				break;
			}
			case 4: //Bt4
			{
				this.height=30;
				this.width=30;
				guiX=x+5;
				this.bt=Assets.bt4;
				this.btclicked=Assets.bt4clicked;
				this.btunclicked=Assets.bt4unclicked;
				break;
			}
			case 5: //ArrowUp
			{
				this.height=40;
				this.width=40;
				guiX=x+5;
				this.bt=Assets.btArrowUp;
				this.btclicked=Assets.btArrowClicked;
				this.btunclicked=Assets.btArrowUnclicked;
				break;
			}
			case 6: //ArrowDown
			{
				this.height=40;
				this.width=40;
				guiX=x+5;
				this.bt=Assets.btArrowDown;
				this.btclicked=Assets.btArrowClicked;
				this.btunclicked=Assets.btArrowUnclicked;
				break;
			}
		}
		//init title position
		font=Assets.getFont1();
		// deriveFont changes the Font returned by getFont1 itself, not a copy.
		font=font.deriveFont(Typeface.NORMAL);
		Rect rect=new Rect();
		rect.left=x;rect.right=x+width;rect.top=y;rect.bottom=y+height;	
		// A spacing of 0.2 on a 40 px high button trims 4 px from each side.
		Point p=GuiHelper.initGui(g, rect, font, title, 0.2f, false, false);
		guiX=p.x;guiY=p.y;
		guiInitialized=true;
	}
	
	/**Renders the button based on style and highlights the button if clicked*/
	public void render(Graphics g)
	{
		// Layout needs a Graphics to measure text, so it waits for the first render.
		if (!guiInitialized)
			initGui(g);
		if (bt!=null)//for style 3 (Tickbox) thi can be null
			g.drawImage(bt, x, y); //draw with rounded edges,etc
		g.setFont(font);
		g.setColor(Assets.whiteC);		
		g.drawString(title, guiX, guiY);
		//draw highlighted version, if clicked
		if (clicked)
			g.drawImage(btclicked, x, y);
		else
			g.drawImage(btunclicked, x, y);
		
	}
	
	public int getCommand()
	{
		return command;
	}
	
	public void setTitle(String newTitle)
	{
		this.title=newTitle;
		// The caption is laid out again on the next render.
		guiInitialized=false;
	}
}
