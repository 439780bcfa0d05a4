package com.zenmetro.games.framework.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.zenmetro.games.game.androidjavawrapper.Font;

/**
 * Draws on a Canvas with one current font and colour. Coordinates are the canvas's own pixels.
 */
public class Graphics
{
	private Canvas canvas;
	private Paint paint;
	private Font font;
	private Rect bounds;

	public Graphics(Canvas canvas)
	{
		this.canvas=canvas;
		paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		bounds=new Rect();
	}

	/**The font's size and style are read now; deriving the Font later needs another setFont*/
	public void setFont(Font font)
	{
		this.font=font;
		paint.setTypeface(Typeface.create(font.getTypeface(), font.getStyle()));
		paint.setTextSize(font.getSize());
	}

	public Font getFont()
	{
		return font;
	}

	/**@param color is an ARGB value such as 0xffff0000*/
	public void setColor(int color)
	{
		paint.setColor(color);
	}

	public int getColor()
	{
		return paint.getColor();
	}

	public void drawImage(Bitmap image, int x, int y)
	{
		canvas.drawBitmap(image, x, y, null);
	}

	/**Draws the image scaled to width x height*/
	public void drawImage(Bitmap image, int x, int y, int width, int height)
	{
		bounds.set(x, y, x+width, y+height);
		canvas.drawBitmap(image, null, bounds, null);
	}

	/**@param y is the baseline of the text*/
	public void drawString(String str, int x, int y)
	{
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(str, x, y, paint);
	}

	/**Draws the outline of the rectangle*/
	public void drawRect(int x, int y, int width, int height)
	{
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x+width, y+height, paint);
	}

	public void fillRect(int x, int y, int width, int height)
	{
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x+width, y+height, paint);
	}

	public float stringWidth(String str)
	{
		return paint.measureText(str);
	}

	/**Height of the pixels the string covers in the current font*/
	public float stringHeight(String str)
	{
		paint.getTextBounds(str, 0, str.length(), bounds);
		return bounds.height();
	}
}
