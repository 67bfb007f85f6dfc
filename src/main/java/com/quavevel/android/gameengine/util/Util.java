package com.quavevel.android.gameengine.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reading and writing the XML attributes of saved state, and small helpers shared by the nodes.
 * The typed getters throw when the attribute is absent or not of that type.
 * 
 */
public class Util {

	/**
	 * @param xml
	 * @return the DOM document of the XML text
	 * @throws Exception when the text is null or not XML
	 */
	public static Document toDocument(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * @return the attribute's text, or null when the node has no such attribute
	 */
	public static String getAttr(Node n, String name) {
		Node a = n.getAttributes().getNamedItem(name);
		return a == null ? null : a.getNodeValue();
	}

	public static int getAttrAsInt(Node n, String name) {
		return Integer.parseInt(getAttr(n, name));
	}

	public static long getAttrAsLong(Node n, String name) {
		return Long.parseLong(getAttr(n, name));
	}

	public static short getAttrAsShort(Node n, String name) {
		return Short.parseShort(getAttr(n, name));
	}

	public static float getAttrAsFloat(Node n, String name) {
		return Float.parseFloat(getAttr(n, name));
	}

	public static double getAttrAsDouble(Node n, String name) {
		return Double.parseDouble(getAttr(n, name));
	}

	public static boolean getAttrAsBool(Node n, String name) {
		String v = getAttr(n, name);
		if (!"true".equals(v) && !"false".equals(v)) {
			throw new IllegalArgumentException(name + " is not a boolean: " + v);
		}
		return "true".equals(v);
	}

	public static IntRef getAttrAsIntRef(Node n, String name) {
		return new IntRef(getAttr(n, name));
	}

	public static LongRef getAttrAsLongRef(Node n, String name) {
		return new LongRef(getAttr(n, name));
	}

	/**
	 * @return the "x,y" point, or null when it was null when saved
	 */
	public static GEPoint getAttrAsGEPoint(Node n, String name) {
		String v = getAttr(n, name);
		return v == null ? null : new GEPoint(v);
	}

	/**
	 * @return the "l,t,r,b" rect, or null when it was null when saved
	 */
	public static GERect getAttrAsGERect(Node n, String name) {
		String v = getAttr(n, name);
		return v == null ? null : new GERect(v);
	}

	/**
	 * Appends name="value" with the value's text escaped; a null value writes nothing. Numbers and
	 * booleans are boxed, and they, strings, refs, points and rects are written as their
	 * toString, which their readers parse.
	 */
	public static void writeXMLAttr(StringBuffer buf, String name, Object value) {
		if (value != null) {
			buf.append(' ').append(name).append("=\"")
					.append(value.toString().replace("&", "&amp;").replace("<", "&lt;")
							.replace(">", "&gt;").replace("\"", "&quot;"))
					.append('"');
		}
	}

	/**
	 * Adds each amount to its colour channel, clamped to 0..255; the alpha is kept. Amounts may
	 * be negative.
	 */
	public static int addColor(int argb, int r, int g, int b) {
		return (argb & 0xff000000) | (addChannel(argb >> 16, r) << 16)
				| (addChannel(argb >> 8, g) << 8) | addChannel(argb, b);
	}

	private static int addChannel(int c, int add) {
		return Math.max(0, Math.min(255, (c & 0xff) + add));
	}

	/**
	 * @return the number in a short form: 950 as "950", 1500 as "1.5k", 2300000 as "2.3M"
	 */
	public static String longAsConcString(long v) {
		if (v < 1000) {
			return "" + v;
		} else if (v < 1000000) {
			return conc(v, 1000, "k");
		} else if (v < 1000000000) {
			return conc(v, 1000000, "M");
		}
		return conc(v, 1000000000, "G");
	}

	private static String conc(long v, long unit, String suffix) {
		long tenths = (v % unit) * 10 / unit;
		return (v / unit) + (tenths == 0 ? "" : "." + tenths) + suffix;
	}
}
