/*
 * Colour constants shared across renderers; COL_BEAM colours beam lines.
 */
package com.quavevel.android.wavedefence.game.rend;

/**
 * Useful shared constants.
 */
public class Const {
	public static final int COL_EMPTY = 0xff333333;
	public static final int COL_BEAM = 0xff33aa33;
}
