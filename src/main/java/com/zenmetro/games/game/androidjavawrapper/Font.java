package com.zenmetro.games.game.androidjavawrapper;

import android.graphics.Typeface;

/**
 * Mutable: both deriveFont methods change this instance and return it, so every holder of it sees
 * the change.
 */
public class Font
{
	private Typeface typeface;
	private float size;
	private int style; /**0=Normal, 1=Bold, 2=Italic*/
	
	public Font(Typeface tf, float size)
	{
		this.typeface = tf;
		this.size = size;	
		// The style starts as the typeface's own style.
		style=typeface.getStyle();
	}
	
	/**Copy constructor*/
	public Font(Font f)
	{
		typeface = f.getTypeface();
		size = f.getSize();	
		style=f.getStyle();
	}
	
	/**Sets the style of this font and returns it*/
	public Font deriveFont(int newStyle)
	{
		style=newStyle;
		return this;
	}
	
	public Font deriveFont(float newSize)
	{
		size=newSize;
		return this;
	}
	
	public float getSize()
	{
		return size;
	}
	
	public Typeface getTypeface()
	{
		return typeface;
	}
	
	/** 0=Normal, 1=Bold, 2=Italic*/
	public int getStyle()
	{
		return style;
	}
}
