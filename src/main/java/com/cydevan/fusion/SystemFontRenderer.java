/*
 * Rasterizes a string into an ARGB pixel array, drawing an optional outline with a stroked paint
 * and then the fill on top. It also reports text metrics taken from the fill paint. The array is
 * row-major, with getWidth plus twice the stroke size as its row width.
 */
package com.cydevan.fusion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class SystemFontRenderer
{
	public SystemFontRenderer(String fontName, int fontSize, int fontColor, int strokeSize, int strokeColor, int fontStyle)
	{
		m_paint = new Paint();
		m_paint.setTextSize(fontSize);
	    m_paint.setAntiAlias(true);
	    m_paint.setColor(fontColor);
	    m_paint.setTypeface(Typeface.create(fontName, fontStyle));
	    
	    // Set up stroke (outline) rendering
	    m_strokeSize = strokeSize;
	    // A negative stroke size is clamped to zero, which turns off both the outline pass and the
	    // padding.
	    if (m_strokeSize < 0) m_strokeSize = 0;
	    m_strokePaint = new Paint();
		m_strokePaint.setTextSize(fontSize);
	    m_strokePaint.setAntiAlias(true);
	    m_strokePaint.setColor(strokeColor);
	    m_strokePaint.setTypeface(Typeface.create(fontName, fontStyle));
	    m_strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
	    // A stroke is centred on the glyph edge, so doubling the width makes it reach m_strokeSize
	    // pixels outward; for example, size 2 gives width 4 and 2 px of outline.
	    m_strokePaint.setStrokeWidth(m_strokeSize * 2);
	}

	public int[] drawString(String str)
	{
		Rect rect = new Rect();
		m_paint.getTextBounds(str, 0, str.length(), rect);
		// For example, bounds 40 px wide with stroke 2 give w = 44, with the same padding on each
		// side.
		int w = getWidth(str) + m_strokeSize * 2;
		int h = getHeight(str) + m_strokeSize * 2;
		
		// When w or h is zero, the zero-length array is returned without drawing.
		int pixels[] = new int[w * h];

		if((w > 0) && (h > 0))
		{
		    final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bitmap);
		    bitmap.eraseColor(0); /* Erase with full transparency */
		    
		    if (m_strokeSize > 0)
		    {
		    	// The outline is drawn before the fill so the fill covers its inner half.
		    	// Subtracting rect.left puts the leftmost ink at column 0, and a baseline of -top
		    	// puts the font's top at row 0, with both offset by the padding.
		    	canvas.drawText(str, -rect.left + m_strokeSize, -getTop(str) + m_strokeSize, m_strokePaint);
		    	canvas.drawText(str, -rect.left + m_strokeSize, -getTop(str) + m_strokeSize, m_paint);
		    }
		    else
		    {
		    	canvas.drawText(str, -rect.left, -getTop(str), m_paint);
		    }
		    
		    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		}
		
		return pixels;
	}
	
	public int getWidth(String str)
	{
		Rect rect = new Rect();
		m_paint.getTextBounds(str, 0, str.length(), rect);
		return rect.width();
	}
	
	public int getHeight(String str)
	{
		// The height comes from font-wide metrics, not the string's glyphs, so every string gets
		// the same height.
		return (int)(m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top);
	}
	
	public int getLeft(String str)
	{
		Rect rect = new Rect();
		m_paint.getTextBounds(str, 0, str.length(), rect);
		return rect.left;
	}
	
	public int getTop(String str)
	{
		return (int)m_paint.getFontMetrics().top;
	}
	
	public int getLeading()
	{
		return (int)m_paint.getFontMetrics().leading;
	}
	
	public int getAscender()
	{
		// Android reports ascent as a negative distance above the baseline, so it is negated here.
		return -(int)m_paint.ascent();
	}
	
	public int getDescender()
	{
		return (int)m_paint.descent();
	}
	
	// Private data
	private Paint m_paint;
	private Paint m_strokePaint;
	private int m_strokeSize;

}
