/*
 * Draws a paragraph node as word-wrapped text in an offscreen bitmap, shrinking the font until the
 * words fit within the node's maximum line count or the minimum size is reached. calcLines sets
 * the width, line count and starting size, then calls splitLines once per size tried; splitLines
 * fills textLines and sets overrun to any words that did not fit. The bitmap is built on the first
 * draw that has text and reused afterwards.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quavevel.android.gameengine.game.tree.ParaNode;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.StringTokenizer;

public class ParaRenderer extends RendererBase{
	
	private Bitmap buf = null;
	int h = -1;
	private String textBlock = null;			
	private String[] textLines = null;
	private int maxWidth;
	private int maxLines;
	/**
	 * Words left over after the last available line; null when all the text fitted.
	 */
	private String overrun = null;
	private int fontSize = -1;
	
	public ParaRenderer(ParaNode node){
		super(node);
	}

	@Override
	public void draw(Canvas c,Paint paint) {
		ParaNode n = (ParaNode)node;
		if (n.getPoint() == null ){
			return;
		}

		textBlock = n.getText();
		
		// Empty text draws nothing and creates no buffer, so a later non-empty text still gets one
		// built.
		if (textBlock == null || textBlock.length() == 0){
			return;
		}
		
		
		// Split the string into lines if need be
		if (buf == null){

			calcLines(n);
			// Create the buffer
			int w = maxWidth+1;
			// Each line is given the font size plus 3 pixels of height, which covers the 1 pixel
			// added between baselines.
			int h = ((fontSize+3)*maxLines);
			buf = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_4444);
			Canvas bufc = new Canvas(buf);
			
			// Draw the text
		    paint.setColor(n.getColor());
		    paint.setTextSize(fontSize);
		    paint.setTextAlign(Paint.Align.LEFT);
			// The first baseline is one font size down; e.g. at 20 pixels the baselines fall at
			// 20, 41 and 62.
			int off = fontSize;
			for (int i = 0;i<textLines.length;i++){
				bufc.drawText(textLines[i], 0f, off, paint);
				off += fontSize+1;
			}
		
		}
		if (buf != null){
			c.drawBitmap(buf, n.getPoint().getDevX(), n.getPoint().getDevY(),paint);
		}
	}

	private void calcLines(ParaNode n){
	    maxWidth = (int) (GEPoint.scale(n.getWidth()))-1;
	    maxLines = n.getMaxLines();
		// Starts one above the scaled maximum because the loop decrements before its first split,
		// so the first try uses the maximum itself.
		fontSize = (int) GEPoint.scale(n.getMaxSize())+1;
		int minFontSize = (int) GEPoint.scale(n.getMinSize());
		// Each pass drops one pixel; it stops once everything fits or the size reaches the scaled
		// minimum, and any overrun left then is not drawn.
		do{
			fontSize--;
			splitLines();
		}while(overrun != null && fontSize>minFontSize);
	}
	
	private void splitLines(){
		textLines = new String[maxLines];
		for (int i = 0;i<textLines.length;i++){
			textLines[i] = "";
		}
		overrun = null;
		// A margin of 3 scaled pixels is kept free at the right of each line.
		int ley = (int) GEPoint.scale(3f);
		int linei = 0;
		String line="";
		String tmpline=line;
		StringTokenizer toks = new StringTokenizer(textBlock," ");
		while (toks.hasMoreTokens() && linei<textLines.length){
			String tok  = toks.nextToken();
			if (tmpline.length()>0){
				tmpline += " ";
			}
			tmpline +=tok;
			// When adding this word reaches the limit, the line built so far is stored and this
			// word begins the next line.
			if (getStringWidth(fontSize,tmpline)>=maxWidth-ley){
				textLines[linei]=line;
				linei++;
				line=tok;
				tmpline=tok;
			}else{
				line=tmpline;
			}

		}
		// Place the last line in the buffer
		if (linei<textLines.length){
			textLines[linei]=line;
		}else{
			// Overflow
			overrun = line;
			while (toks.hasMoreTokens()){
				if (overrun.length()>0){
					overrun +=" ";
				}
				overrun +=toks.nextToken();
			}
		}
	}
	
	private int getStringWidth(int s,String str){
		// A fresh Paint set only to the given size does the measuring, so none of the caller's
		// paint settings affect the width.
		Paint paint = new Paint();
		paint.setTextSize(s);
		Rect bounds = new Rect();
		paint.getTextBounds(str, 0, str.length(), bounds);
		return bounds.width();
	}
	
}
