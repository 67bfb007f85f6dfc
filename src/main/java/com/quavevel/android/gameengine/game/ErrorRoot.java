/*
 * Builds a static error screen as a tree of text nodes, followed by an Exit button that returns to
 * the title root. The constructor does all the work, and the layout depends on the exception
 * passed in. With no exception, only the heading and the user message are shown. A
 * SaveGameException adds a fixed three-line explanation chosen by its type. Any other exception
 * adds its class, message, cause and up to five stack frames.
 */
package com.quavevel.android.gameengine.game;

import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.exception.SaveGameException;
import com.quavevel.android.gameengine.game.rend.BgSimpleRenderer;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;

public class ErrorRoot extends TreeRoot {

	/**
	 * 
	 * @param usermessage displayed to user
	 */
	public ErrorRoot(String usermessage) {
		// Delegates with a null exception, so only the heading, the message and the Exit button
		// are laid out.
		this(usermessage, null);
	}
	
	/**
	 * 
	 * @param usermessage displayed to user
	 * @param e associated exception, or null
	 */
	public ErrorRoot(String usermessage, Exception e) {
		super();
		setInteract(new BasicInteract(this));
		setBgRendable(new BgSimpleRenderer());

		GEPoint pos = new GEPoint(-100, -88);
		TextNode commentText = new TextNode(pos, "Error", Color.WHITE, 11);
		addChild(commentText);
		
		pos = new GEPoint(-100, -70);
		commentText = new TextNode(pos, usermessage, 0xFFFF1111, 8);
		addChild(commentText);
		
		// A SaveGameException whose type is neither OLD_FILE nor INVALID_FILE matches neither
		// inner branch, so it adds no lines beyond the heading and the message.
		if (e != null) {
			if (e instanceof SaveGameException) {
				int col = 0xFFEEEEEE;
				// The three explanation lines sit 14 units apart: at -50, -36 and -22.
				float Y1 = -50;
				float Y2 = Y1 + 14;
				float Y3 = Y2 + 14;
				if (((SaveGameException) e).getType() == SaveGameException.Type.OLD_FILE) {
					pos = new GEPoint(-100, Y1);
					commentText = new TextNode(pos, "Game data is from an older version, and is not", col, 8);
					addChild(commentText);
					pos = new GEPoint(-100, Y2);
					commentText = new TextNode(pos, "compatible. Please start your game again.", col, 8);
					addChild(commentText);
					pos = new GEPoint(-100, Y3);
					commentText = new TextNode(pos, "Sorry for the inconvenience.", col, 8);
					addChild(commentText);
				} else if (((SaveGameException) e).getType() == SaveGameException.Type.INVALID_FILE) {
					pos = new GEPoint(-100, Y1);
					commentText = new TextNode(pos, "Game data failed a validity check.", col, 8);
					addChild(commentText);
					pos = new GEPoint(-100, Y2);
					commentText = new TextNode(pos, "If you believe you have not tampered with the save " , col, 8);
					addChild(commentText);
					pos = new GEPoint(-100, Y3);
					commentText = new TextNode(pos, "game file, please contact the developer." , col, 8);
					addChild(commentText);
				}
			} else {
				pos = new GEPoint(-100, -60);
				commentText = new TextNode(pos, "Please contact the developer with the following:", 0xFFFF1111, 8);
				addChild(commentText);
				
				String message = e.getMessage();
				String cls = "";
				try {
					// Class.toString() prefixes the name with "class ", so that word is part of
					// the displayed text.
					cls = e.getClass().toString();
				} catch (Exception gulp) {}
				String cause = "";
				try {
					// An exception with no cause makes getCause() return null, so this call
					// throws; the catch leaves cause as the empty string.
					cause = e.getCause().toString();
				} catch (Exception gulp) {}

				pos = new GEPoint(-100, -40);
				commentText = new TextNode(pos, "Exception:", 0xFFFF1111, 8);
				addChild(commentText);
				pos = new GEPoint(-100, -30);
				commentText = new TextNode(pos, cls, Color.WHITE, 7);
				addChild(commentText);
				pos = new GEPoint(-100, -15);
				commentText = new TextNode(pos, "Message:", 0xFFFF1111, 8);
				addChild(commentText);
				pos = new GEPoint(-100, -5);
				commentText = new TextNode(pos, message, Color.WHITE, 7);
				addChild(commentText);
				pos = new GEPoint(-100, 10);
				commentText = new TextNode(pos, "Cause:", 0xFFFF1111, 8);
				addChild(commentText);
				pos = new GEPoint(-100, 20);
				commentText = new TextNode(pos, cause, Color.WHITE, 7);
				addChild(commentText);

				StackTraceElement[] trace = e.getStackTrace();
				if (trace != null) {
					pos = new GEPoint(-100, 35);
					commentText = new TextNode(pos, "Trace:", 0xFFFF1111, 8);
					addChild(commentText);
					// Shows at most the top five frames, one per 10 units starting at y 45, so the
					// last possible frame sits at y 85, above the Exit button at 128.
					for (int i = 0; i < trace.length && i < 5; i++) {
						String c = "class";
						String m = "method";
						int n = 0;
						String fc = trace[i].getClassName();
						try {
							// Keeps only the simple class name: "a.b.Foo" becomes "Foo". A name
							// with no dot gives lastIndexOf -1, so the substring starts at 0 and
							// keeps the whole name.
							c = fc.substring(fc.lastIndexOf(".") + 1);
						} catch (Exception gulp) {}
						try {
							m = trace[i].getMethodName();
						} catch (Exception gulp) {}
						try {
							n = trace[i].getLineNumber();
						} catch (Exception gulp) {}
						float y = 45 + (i * 10);
						pos = new GEPoint(-100, y);
						String s = c + "." + m + ":" + n;
						commentText = new TextNode(pos, s, Color.WHITE, 7);
						addChild(commentText);
					}
				}
			}
		}
		
		pos = new GEPoint(-100, 128);
		ButtonNode exitButton = new ButtonNode(pos, "Exit", Color.WHITE, 14, 92);
		exitButton.addActionListener(new ExitListener());
		addChild(exitButton);
	}

	class ExitListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
	       	Game.inst().setTitleRoot();
		}
	}
	
}
