/*
 * Common contract for stepping a position, reading it and saving it.
 */
package com.quavevel.android.wavedefence.game.move;

import com.quavevel.android.gameengine.util.GEPoint;

public interface Movement {

  public void writeXML(StringBuffer buf);

  public void move(int slow);
  public GEPoint getPos();
  
}
