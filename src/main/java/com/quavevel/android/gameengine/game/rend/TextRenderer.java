package com.quavevel.android.gameengine.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TextZoomNode;
import com.quavevel.android.gameengine.util.GEPoint;

import java.text.MessageFormat;

/**
 * Draws a text node's formatted string from an offscreen bitmap, rebuilding the bitmap when the
 * formatted text, font size or zoom changes. Zoom comes from a TextZoomNode when the node is one;
 * otherwise the node's horizontal text scale sets the width factor. The bitmap is placed so the
 * text baseline falls on the node's position, and it is darkened when the node reports its timer
 * nearly exhausted and darkening is on.
 */
public class TextRenderer extends RendererBase{

	private Bitmap buf = null;
	private String txt = null;
	int h = -1;
	int off = -1;
	/**
	 * Font size and width factor at the last rebuild; for nodes that are not TextZoomNode, wasZoom
	 * holds the node's scaleX.
	 */
	float wasSize = 0;
	float wasZoom = 1;
	
	public TextRenderer(TextNode node){
		super(node);
	}

	@Override
	public void draw(Canvas c,Paint paint) {
		TextNode n = (TextNode)node;
		if (n.getPoint() == null || !n.isDisplay()){
			return;
		}
		// Format the text
		
		String t = MessageFormat.format(n.getFormat() , n.toString());
		// Empty formatted text draws nothing and leaves the previous buffer in place.
		if (t==null || t.length()==0){
			return;
		}
	
		// Get the text Zoom
		boolean zoomNode = false;
		float zoom = 1;
		if (n instanceof TextZoomNode){
			zoom = ((TextZoomNode)n).getZoom();
			zoomNode = true;
		}
		
		if (txt == null || !txt.equals(t) || wasSize != n.getSize() || zoom != wasZoom){
			txt = t;
			buf = null;
			wasSize = n.getSize();
			if (zoomNode){
				wasZoom = zoom;
			}
			else{
				wasZoom = n.getScaleX();
			}
			h = -1;
		}
		
		if (h == -1){
			// The buffer height is twice the scaled font size, with the baseline at half; e.g.
			// size 12 scaling to 18 gives h 36 and off 18.
			h =(int) GEPoint.scale(n.getSize()) << 1;
			off = h>>1;
		}
		
		// Create the text into a buffer
		if (buf == null ){
			
			// Estimate the buffer width from the text length and zoom
			int w = (int) ((int)(GEPoint.scale(n.getSize())*(t.length())) * wasZoom);

			// The width is the scaled size times the character count times the width factor; e.g.
			// 18 pixels, 5 characters and factor 1 give 90 pixels.
			buf = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_4444);
			Canvas bufc = new Canvas(buf);
		    paint.setColor(n.getColor());
		    paint.setTextSize(GEPoint.scale(n.getSize()));
			if (zoomNode){
				paint.setTextScaleX(zoom);
			}
			else{
				paint.setTextScaleX(n.getScaleX());
			}
		    paint.setStrokeWidth(1);
		    paint.setStyle(Paint.Style.FILL);
		    paint.setColorFilter(null);
		    if (n.getBold()){
		    	paint.setFakeBoldText(true);
		    }
		    else{
		    	paint.setFakeBoldText(false);
		    }
		    paint.setTextAlign(Paint.Align.LEFT);
		    bufc.drawText(txt,0,off,paint);
			// Scale and bold are put back so the shared paint does not carry them into other
			// renderers.
			paint.setTextScaleX(1);
		    paint.setFakeBoldText(false);
		}
		// A separate paint for the copy keeps the darkening filter off the shared paint.
		Paint p= new Paint();
		
		// Darken the text if the timer is near exauted
		if (n.timeToExausted()<=1 && n.isDarkenOnExaust()){
	        // Multiplying each channel by 0x88 with nothing added roughly halves the brightness.
	        p.setColorFilter(new LightingColorFilter(0xff888888,0));
		}
		if (buf != null){
			// Shifting up by off puts the baseline on the node's y position.
			c.drawBitmap(buf, n.getPoint().getDevX(),n.getPoint().getDevY()-off,p);
		}
	}

}
