/*
 * Draws a button node by painting its rounded background, optional lower-half highlight, optional
 * outline and formatted label into an offscreen bitmap, then copying that bitmap to the node's
 * rectangle on each draw. The bitmap is rebuilt only when there is none yet, after reset clears
 * it, or when the node's selected, feedback or enabled state or its text differs from the values
 * cached at the last rebuild. The height and text baseline are worked out on the first draw and
 * kept afterwards, since reset leaves them set.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import java.text.MessageFormat;

public class ButtonRenderer extends RendererBase{

	/** Setting - default outline color (-1 for no outline) */
	static public int OUTLINE_COL = 0xff111111;
	
	/** Greyscale amount (0 - 255) added to the background colour as a highlight; 0 for none */
	static public int HIGHLIGHT_COLADD = 0;
	
	/**
	 * Offscreen image of the whole button; null forces a rebuild on the next draw.
	 */
	private Bitmap buf = null;
	/**
	 * State captured at the last rebuild, compared on each draw to decide whether buf is stale.
	 */
	private boolean wasSelected = false;
	private boolean wasFeedback = false;
	private boolean wasEnabled = true;
	private String wasTxt = null;
	/**
	 * Button height and text baseline in device pixels, -1 until the first draw fills them in.
	 */
	int h = -1;
	int off = -1;
	
	public ButtonRenderer(TextNode node){
		super(node);
	}

	@Override
	public void reset() {
		buf = null;
	}
	
	@Override
	public void draw(Canvas c,Paint paint) {
		ButtonNode n = (ButtonNode)node;

		if (n.getPoint() == null){
			return;
		}
		paint.setTextSize(GEPoint.scale(n.getSize()));
		
		// Calc the button bg and text
		if (h == -1){
			h =(int) (n.getRect().getDevBottomY() - n.getRect().getDevTopY());
			// The baseline sits one scaled font size below the top, plus the node's scaled
			// vertical offset.
			off = (int)(GEPoint.scale(n.getSize())) + (int)(GEPoint.scale(n.getYOffset()));
		}
		
		if (buf == null || wasSelected != n.isSelected() || wasFeedback != n.isFeedback() || !n.toString().equals(wasTxt) || wasEnabled != n.isEnabled() ){
			wasSelected = n.isSelected();
			wasFeedback = n.isFeedback();
			wasEnabled = n.isEnabled();
			wasTxt = n.toString();
			
			// Create the button curve
			float curve = GEPoint.scale(n.getSize())/3f;
			int w =(int) (n.getRect().getDevRightX() - n.getRect().getDevLeftX());
			// The width comes from the node rectangle on each rebuild, while h is the height
			// cached on the first draw.
			buf = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_4444);
			Canvas bufc = new Canvas(buf);
			RectF rect = null;
			paint.setStyle(Paint.Style.FILL);
			float stroke = 0;
			// Stroke width steps with the unscaled font size: up to 16 gives 2, up to 22 gives
			// 2.8, anything larger 3.6, each then scaled; e.g. size 20 uses 2.8.
			if (OUTLINE_COL != -1){
				if ( n.getSize() <= 16){
					stroke = GEPoint.scale(2f);
				}else 
				if ( n.getSize() <= 22){
					stroke = GEPoint.scale(2.8f);
				}else{
					stroke = GEPoint.scale(3.6f);	
				}
				// With an outline, the fill is inset one pixel so the background stays under the
				// stroke.
				rect = new RectF(1, 1, w-1, h-1);
			}else{
				// Full size box
				rect = new RectF(0, 0, w, h);
			}
			paint.setStrokeWidth(stroke);
			// Unselected buttons are darkened by multiplying each channel by 0x44 and adding 0x22;
			// selected buttons showing feedback keep full colour plus that addition; selected
			// buttons without feedback are drawn unfiltered.
			if (!n.isSelected()){
		        paint.setColorFilter(new LightingColorFilter(0xff444444,0x222222));
			}
			else
				if (n.isFeedback()){
			        paint.setColorFilter(new LightingColorFilter(Color.WHITE,0x222222));
			}
			else{
				paint.setColorFilter(null);
			}
			
			// BG colour 
			paint.setColor(n.getBGColour());
			bufc.drawRoundRect(rect, curve, curve, paint);
			
			// Add highlighting to the lower half of the button
			if (HIGHLIGHT_COLADD !=0 && !n.isNoBGHighlight()){
				paint.setColor(Util.addColor(n.getBGColour(), HIGHLIGHT_COLADD, HIGHLIGHT_COLADD, HIGHLIGHT_COLADD));
				// The highlight covers the lower half, inset 1.5 pixels, with the corner radius
				// divided by the same 1.5.
				float rec_off = 1.5f;
				curve = curve/rec_off;
				RectF rect1 = new RectF(rect.left+rec_off, h/2, rect.right-rec_off, rect.bottom-rec_off); 
				bufc.drawRoundRect(rect1, curve, curve, paint);
			}

			if (OUTLINE_COL != -1){
				// Outline the button
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(OUTLINE_COL);
				curve = GEPoint.scale(n.getSize())/3.5f;
				// Insetting by half the stroke keeps the whole outline width inside the bitmap.
				float rec_off = stroke/2f;
				RectF rect1 = new RectF(rec_off, rec_off, w-rec_off, h-rec_off);
				bufc.drawRoundRect(rect1, curve, curve, paint);
			}
			
			// The background filter is cleared first so it does not tint the label.
			paint.setColorFilter(null);
			paint.setColor(n.getColor());
		    paint.setTextSize(GEPoint.scale(n.getSize()));
		    paint.setStyle(Paint.Style.FILL);
		    paint.setFakeBoldText(false);

		    if (!n.isEnabled()){
		        // Disabled labels are dimmed with a grey multiply.
		        paint.setColorFilter(new LightingColorFilter(0x888888,0x222222));
			}else{
			    paint.setColorFilter(null);
			}			

			// The node's string is placed into its format pattern as argument {0}.
			String t = MessageFormat.format(n.getFormat(), n.toString());
			
			// The label starts 3.5 scaled pixels from the left edge, at the cached baseline.
			bufc.drawText(t, GEPoint.scale(3.5f), off, paint);
			paint.setTextSkewX(0f);
			paint.setColorFilter(null);
			
		}
		
		// The shared paint is left with the node colour and no filter, so the copy to the screen
		// is not tinted.
		paint.setColor(n.getColor());
	    paint.setColorFilter(null);
		if (buf != null){
			c.drawBitmap(buf, n.getRect().getDevLeftX(),n.getRect().getDevTopY(), paint);
		}
	
	}
	
}
