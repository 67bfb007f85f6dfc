/*
 * Builds an on-screen keyboard as child buttons under one point, with a text line above them that
 * displays a shared ObjectRef. Each letter, dot, dash and space button gets a PressListener that
 * appends its character while the text is shorter than maxLen, and DEL removes the last character.
 * The listeners write to the same ref the TextNode was built with, so the display follows each
 * press without further calls. getText and setText read and replace that ref's content.
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.ObjectRef;

/**
 * 
 * A formatted keyboard that adds certail classes of event
 * to add characters and the DEL and SPACE events
 * 
 */
public class KeyboardNode extends PhysicalNode{

		/**
		 * Shared by the display TextNode and every listener. It starts as an empty string.
		 */
		private ObjectRef text = new ObjectRef("");
		/**
		 * The constructor always overwrites this, so 20 is only the field default.
		 */
		private int maxLen = 20;
		
		
		/**
		 * Has to be formatte like a keyboard
		 * 
		 * @param p
		 */
		public KeyboardNode(GEPoint p, int maxLen) {
			super(p);
			this.maxLen = maxLen;
			// Every key shares this colour and text size 12.
			int colour = 0xffeeeeee;
			float size = 12;
			int width = 24;
			int swidth = 80;
			int width2 = 52;
			int x1 = (int) p.getX();
			// Columns are 28 apart with 24-wide keys, leaving a gap of 4. x7 ends up at x1+168.
			int x2 = x1+28;
			int x3 = x2+28;
			int x4 = x3+28;
			int x5 = x4+28;
			int x6 = x5+28;
			int x7 = x6+28;
			
			// Rows are 20 apart, and the first row is 20 below the point where the text line sits.
			// A point at y 100 gives rows at 120, 140, 160, 180 and 200.
			int y1 = (int) p.getY() + 20;
			int y2 = y1 + 20;
			int y3 = y2 + 20;
			int y4 = y3 + 20;
			int y5 = y4 + 20;
			
			// Each ButtonNode spans from 9 above its point to 7 below it at size 12, so a key is
			// 16 tall within a 20 row step.
			ButtonNode aNode = new ButtonNode(new GEPoint(x1, y1), "A", colour, size, width);
			ButtonNode bNode = new ButtonNode(new GEPoint(x2, y1), "B", colour, size, width);
			ButtonNode cNode = new ButtonNode(new GEPoint(x3, y1), "C", colour, size, width);
			ButtonNode dNode = new ButtonNode(new GEPoint(x4, y1), "D", colour, size, width);
			ButtonNode eNode = new ButtonNode(new GEPoint(x5, y1), "E", colour, size, width);
			ButtonNode fNode = new ButtonNode(new GEPoint(x6, y1), "F", colour, size, width);
			ButtonNode gNode = new ButtonNode(new GEPoint(x7, y1), "G", colour, size, width);
			
			ButtonNode hNode = new ButtonNode(new GEPoint(x1, y2), "H", colour, size, width);
			ButtonNode iNode = new ButtonNode(new GEPoint(x2, y2), "I", colour, size, width);
			ButtonNode jNode = new ButtonNode(new GEPoint(x3, y2), "J", colour, size, width);
			ButtonNode kNode = new ButtonNode(new GEPoint(x4, y2), "K", colour, size, width);
			ButtonNode lNode = new ButtonNode(new GEPoint(x5, y2), "L", colour, size, width);
			ButtonNode mNode = new ButtonNode(new GEPoint(x6, y2), "M", colour, size, width);
			ButtonNode nNode = new ButtonNode(new GEPoint(x7, y2), "N", colour, size, width);
			
			ButtonNode oNode = new ButtonNode(new GEPoint(x1, y3), "O", colour, size, width);
			ButtonNode pNode = new ButtonNode(new GEPoint(x2, y3), "P", colour, size, width);
			ButtonNode qNode = new ButtonNode(new GEPoint(x3, y3), "Q", colour, size, width);
			ButtonNode rNode = new ButtonNode(new GEPoint(x4, y3), "R", colour, size, width);
			ButtonNode sNode = new ButtonNode(new GEPoint(x5, y3), "S", colour, size, width);
			ButtonNode tNode = new ButtonNode(new GEPoint(x6, y3), "T", colour, size, width);
			ButtonNode uNode = new ButtonNode(new GEPoint(x7, y3), "U", colour, size, width);

			ButtonNode vNode = new ButtonNode(new GEPoint(x1, y4), "V", colour, size, width);
			ButtonNode wNode = new ButtonNode(new GEPoint(x2, y4), "W", colour, size, width);
			ButtonNode xNode = new ButtonNode(new GEPoint(x3, y4), "X", colour, size, width);
			ButtonNode yNode = new ButtonNode(new GEPoint(x4, y4), "Y", colour, size, width);
			ButtonNode zNode = new ButtonNode(new GEPoint(x5, y4), "Z", colour, size, width);
			ButtonNode dotNode = new ButtonNode(new GEPoint(x6, y4), ".", colour, size, width);
			ButtonNode dashNode = new ButtonNode(new GEPoint(x7, y4), "-", colour, size, width);
			
			// DEL starts at column 1 and is 52 wide, ending at x1+52, just before column 3 at
			// x1+56. SPACE starts at column 3 and is 80 wide, ending at x1+136.
			ButtonNode delNode = new ButtonNode(new GEPoint(x1, y5), "DEL", colour, size, width2);
			ButtonNode spaceNode = new ButtonNode(new GEPoint(x3, y5), "SPACE", colour, size, swidth);
			
			aNode.addActionListener(new PressListener("A"));
			bNode.addActionListener(new PressListener("B"));
			cNode.addActionListener(new PressListener("C"));
			dNode.addActionListener(new PressListener("D"));
			eNode.addActionListener(new PressListener("E"));
			fNode.addActionListener(new PressListener("F"));
			gNode.addActionListener(new PressListener("G"));
			
			hNode.addActionListener(new PressListener("H"));
			iNode.addActionListener(new PressListener("I"));
			jNode.addActionListener(new PressListener("J"));
			kNode.addActionListener(new PressListener("K"));
			lNode.addActionListener(new PressListener("L"));
			mNode.addActionListener(new PressListener("M"));
			nNode.addActionListener(new PressListener("N"));
			
			oNode.addActionListener(new PressListener("O"));
			pNode.addActionListener(new PressListener("P"));
			qNode.addActionListener(new PressListener("Q"));
			rNode.addActionListener(new PressListener("R"));
			sNode.addActionListener(new PressListener("S"));
			tNode.addActionListener(new PressListener("T"));
			uNode.addActionListener(new PressListener("U"));

			vNode.addActionListener(new PressListener("V"));
			wNode.addActionListener(new PressListener("W"));
			xNode.addActionListener(new PressListener("X"));
			yNode.addActionListener(new PressListener("Y"));
			zNode.addActionListener(new PressListener("Z"));
			dotNode.addActionListener(new PressListener("."));
			dashNode.addActionListener(new PressListener("-"));

			// Space uses an ordinary PressListener with a blank character, so it is also limited
			// by maxLen.
			spaceNode.addActionListener(new PressListener(" "));
			delNode.addActionListener(new DelListener());
			
			
			// The text line gets the same GEPoint object as this node, so move on either one
			// shifts both. Each key has its own new GEPoint.
			TextNode textNode = new TextNode(p, text, colour, 16);
			// The text line is added before the keys, so it comes first in the child order.
			addChild(textNode);
			addChild(aNode);
			addChild(bNode);
			addChild(cNode);
			addChild(dNode);
			addChild(eNode);
			addChild(fNode);
			addChild(gNode);
			
			addChild(hNode);
			addChild(iNode);
			addChild(jNode);
			addChild(kNode);
			addChild(lNode);
			addChild(mNode);
			addChild(nNode);
			
			addChild(oNode);
			addChild(pNode);
			addChild(qNode);
			addChild(rNode);
			addChild(sNode);
			addChild(tNode);
			addChild(uNode);

			addChild(vNode);
			addChild(wNode);
			addChild(xNode);
			addChild(yNode);
			addChild(zNode);
			addChild(dotNode);
			addChild(dashNode);
			
			addChild(delNode);
			addChild(spaceNode);
		}
		
		public String getText() {
			// Reads through the shared ref, so the result reflects every key press so far.
			return text.toString();
		}
		
		public void setText(String s) {
			// Replaces the ref's content rather than the ref itself, so the text line and the
			// listeners see the new value. maxLen is not applied here.
			text.setRef(s);
		}
	
	
		
		/**
		 * An inner class, so it can reach the keyboard's text and maxLen.
		 */
		class PressListener implements ButtonListener {
			private String cha = null;
			public PressListener(String c) {
				cha = c;
			}
			@Override
			public void onPress(ButtonEvent ev) {
				String s = text.toString();
				// At maxLen the press adds nothing, but the unchanged string is still written
				// back. With maxLen 20, a 21st key press has no effect.
				if (s.length() < maxLen)
					s += cha;

				text.setRef(s);
			}
		}
	
		class DelListener implements ButtonListener {
			@Override
			public void onPress(ButtonEvent ev) {
				String s = text.toString();
				// Empty text stays empty. Otherwise one trailing character is dropped, so "AB"
				// becomes "A".
				if (s.length() > 0) {
					s = s.substring(0, s.length() - 1);
				}
				text.setRef(s);
			}
		}
	
}
