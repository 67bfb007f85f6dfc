/*
 * Checks engine nodes and helpers apart from the game's rules: scene nodes drawn on a natively
 * rendered screen, node attributes written by writeXMLAttrs and read back by the Node
 * constructors, defaults for attributes that older saves lack, and Util's number and colour
 * helpers. Screen checks convert game units to pixels as 240 + 2.4 × unit, so the game range
 * -100..100 spans pixels 0..480 with 0 at the centre.
 */
package com.quavevel.android.wavedefence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.IntBarNode;
import com.quavevel.android.gameengine.game.tree.ParaNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TextZoomNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.gameengine.util.Util;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Node;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest extends Play {

	/** The node's attributes as the saved game writes them, parsed back. */
	private static Node saved(TreeNode node) throws Exception {
		// The attributes are appended to an open element start and closed with " />", which gives
		// one parseable element; that element is the document's first child.
		StringBuffer xml = new StringBuffer("<n");
		node.writeXMLAttrs(xml);
		return Util.toDocument(xml.append(" />").toString()).getFirstChild();
	}

	/** Whether a pixel inside the game-unit rectangle has the colour. */
	private static boolean drawn(Bitmap screen, float left, float top, float right, float bottom, int colour) {
		// Scans from the truncated left and top edges while x and y stay below the right and
		// bottom edges; for the box check, left -88 and right -52 give x from 28 while x < 115.2.
		for (int x = (int) (240 + 2.4f * left); x < 240 + 2.4f * right; x++) {
			for (int y = (int) (240 + 2.4f * top); y < 240 + 2.4f * bottom; y++) {
				if (screen.getPixel(x, y) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void sceneNodesDrawOnTheGameView() throws Exception {
		TreeRoot scene = new TreeRoot();
		scene.addChild(new BoxNode(new GEPoint(-90, -90), 40, 20, 0xffff0000, 4));
		scene.addChild(new ParaNode(new GEPoint(-90, -40), "a paragraph of words that wraps", 0xff00ff00, 12, 6, 80, 3));
		scene.addChild(new TextZoomNode(new GEPoint(-90, 40), "ZOOM", 0xff0000ff, 14, 0.1f, 30));
		scene.addChild(new IntBarNode(new GEPoint(-90, 90), new IntRef(8), 0xffffff00, 20));
		Game.inst().setRoot(scene);
		// Five ticks let the new root draw before the screen is read.
		phone.tick(5);
		Bitmap screen = phone.screen();
		// Each check looks inside the node's own area; the box spans -90..-50 by -90..-70 and is
		// probed 2 units inside each edge.
		assertTrue(drawn(screen, -88, -88, -52, -72, 0xffff0000));
		assertTrue(drawn(screen, -90, -40, -10, 0, 0xff00ff00));
		assertTrue(drawn(screen, -90, 25, 0, 45, 0xff0000ff));
		assertTrue(drawn(screen, -90, 75, 0, 95, 0xffffff00));
	}

	@Test
	public void xmlConstructorsReadBackWhatIsWritten() throws Exception {
		BoxNode box = new BoxNode(saved(new BoxNode(new GEPoint(1, 2), 3, 4, 0xff123456, 5)));
		// The colour 0xff123456 reads back as the signed int -15584170, and the float fields print
		// with a decimal point.
		assertEquals("1.0,2.0 3.0 4.0 -15584170 5.0", box.getPoint() + " " + box.getWidth() + " " + box.getHeight() + " " + box.getColor() + " " + box.getCorner());
		// Util.writeXMLAttr escapes the quotes, ampersand and angle brackets in the text, and they
		// must come back unchanged.
		ParaNode para = new ParaNode(saved(new ParaNode(new GEPoint(1, 2), "say \"a\" & <b>", 7, 12.5f, 6, 80, 3)));
		assertEquals("say \"a\" & <b> 7 12.5 6.0 80 3", para.getText() + " " + para.getColor() + " " + para.getMaxSize() + " " + para.getMinSize() + " " + para.getWidth() + " " + para.getMaxLines());
		assertEquals("........", new IntBarNode(saved(new IntBarNode(new GEPoint(1, 2), new IntRef(8), 7, 20))).toString());
	}

	@Test
	public void attributesMissingFromOlderSavesKeepTheirDefaults() throws Exception {
		// This element has no display, darkenOnExaust or scaleX, so the node must keep true, true
		// and 1 for them.
		Node older = Util.toDocument("<n p=\"1.5,-2.0\" layer=\"3\" text=\"t\" color=\"7\" size=\"8.0\" bold=\"false\" />").getFirstChild();
		TextNode text = new TextNode(older);
		assertTrue(text.isDisplay() && text.isDarkenOnExaust());
		assertEquals(1, text.getScaleX(), 0);
		assertEquals(3, text.getLayer());
		// A null point writes no p attribute, and getAttrAsGEPoint turns the absent attribute back
		// into null.
		assertNull("a point that was null reads back as null", new PhysicalNode(saved(new PhysicalNode())).getPoint());
		// A missing attribute reaches getAttrAsBool as null, and "yes" is neither "true" nor
		// "false"; both must throw.
		for (String bool : new String[] { "<n />", "<n b=\"yes\" />" }) {
			try {
				Util.getAttrAsBool(Util.toDocument(bool).getFirstChild(), "b");
				// Reached only when nothing was thrown; the IllegalArgumentException handler does
				// not catch AssertionError.
				throw new AssertionError(bool);
			} catch (IllegalArgumentException expected) {
			}
		}
		assertFalse(new PhysicalNode(Util.toDocument("<n p=\"1,2\" display=\"false\" layer=\"1\" />").getFirstChild()).isDisplay());
	}

	@Test
	public void damageNumbersAndHighlightsUseTheUtilHelpers() {
		// For 1500, conc gives 1500/1000 = 1 and tenths (500 × 10)/1000 = 5, so "1.5k"; 2300000
		// gives 2 and 3, so "2.3M".
		assertEquals("950 1.5k 2.3M", Util.longAsConcString(950) + " " + Util.longAsConcString(1500) + " " + Util.longAsConcString(2300000));
		assertEquals(0xff707070, Util.addColor(0xff808080, -16, -16, -16));
		// Red 0xf0 + 16 clamps to 0xff, green 0x00 − 16 and blue 0x10 − 32 clamp to 0, and the
		// 0x80 alpha is kept.
		assertEquals(0x80ff0000, Util.addColor(0x80f00010, 16, -16, -32));
	}
}
