/*
 * Help screen on the title background that keeps the base About text and appends extra credit and
 * suggestion lines below it.
 */
package com.quavevel.android.wavedefence.game;

import com.quavevel.android.gameengine.game.HelpBaseRoot;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.rend.BgTitleRenderer;

public class HelpRoot extends HelpBaseRoot {

	public HelpRoot() {
		super(new BgTitleRenderer());
	}
	
	@Override
	public void drawAbout() {
		super.drawAbout();
		addChild(new TextNode(new GEPoint(XSTART,LINE[11]), "Sounds by PacDV - www.pacdv.com/sounds", -1, TEXT_SIZE));

		addChild(new TextNode(new GEPoint(XSTART,LINE[14]), "If you like Wave Defence, try:", -1, TEXT_SIZE));
		
		addChild(new TextNode(new GEPoint(-89,LINE[15]), "Spira-Defence", 0xff4444ee, 13));
		addChild(new TextNode(new GEPoint(11,LINE[15]), "Void Defence", 0xffee44ee, 13));
	}
	
}
