/*
 * Moves a point in a straight line towards a destination by a fixed step per call, and saves or
 * restores that motion as an XML element. setDest works out the direction once as an angle from
 * the x and y distance. Each move call then adds the step's x and y shares to double coordinates
 * and copies them into the point. A move ends when both axes are flagged done, either because the
 * truncated coordinates match the destination or because the distance to it grew since the
 * previous call.
 */
package com.quavevel.android.wavedefence.game.move;

import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GeomUtil;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

public class DirectMovement implements Movement {

  public static final String NODE_NAME = "directMove";

  /**
   * Position at double precision; cur only gets float copies, so these must be reloaded whenever
   * cur is replaced.
   */
  double cx;
  double cy;
  double theta;
  double dx;
  double dy;
  double step = 3.0;
  /**
   * Reduced steps for move's slow modes, one third and one sixth of step (step 3 gives 1 and 0.5);
   * derived, never saved.
   */
  double step1;
  double step2;
  boolean xdone = false;
  boolean ydone = false;
  double sin_theta;
  double cos_theta;

  GEPoint cur;
  GEPoint dest;
  /**
   * Distance left after the previous move; 9999 stands for no move yet, so the first step's
   * distance is always accepted.
   */
  float distTogo = 9999.0f;

  public DirectMovement(GEPoint c, GEPoint d, double step) {
    // Copied through its text form, so moving never alters the caller's point.
    cur = new GEPoint(c.toString());
    setDest(d);
    // step must be assigned before initNoneSaved derives step1 and step2 from it; setDest does not
    // read step.
    this.step = step;
    initNoneSaved();
  }
  
  /**
   * Reads back the attributes written by writeXMLAttrs; sin, cos, the double coordinates and the
   * slow steps are rebuilt from them.
   */
  public DirectMovement(Node root) {
    cur = Util.getAttrAsGEPoint(root, "cur");
    dest = Util.getAttrAsGEPoint(root, "dest");

    step = Util.getAttrAsDouble(root, "step");
    theta = Util.getAttrAsDouble(root, "theta");
    dx = Util.getAttrAsDouble(root, "dx");
    dy = Util.getAttrAsDouble(root, "dy");

    xdone = Util.getAttrAsBool(root, "xdone");
    ydone = Util.getAttrAsBool(root, "ydone");
    distTogo = Util.getAttrAsFloat(root, "distTogo");

    sin_theta = Math.sin(theta);
    cos_theta = Math.cos(theta);

    initNoneSaved();
  }

  private void initNoneSaved() {
    cx = cur.getX();
    cy = cur.getY();
    step1 = step / 3.0;
    step2 = step / 6.0;
  }

  public void setCur(GEPoint p) {
    cur = new GEPoint(p.toString());
    cx = cur.getX();
    cy = cur.getY();
  }

  public void setDest(GEPoint d) {
    if (d != null) {
      dest = new GEPoint(d.toString());
      dx = dest.getX() - cur.getX();
      dy = dest.getY() - cur.getY();

      // atan keeps theta in (-pi/2, pi/2), so cos_theta is never negative and the sign of dy picks
      // the y direction. For example, dx 30 and dy 40 give sin 0.6 and cos 0.8, so a step of 3
      // moves by (1.8, 2.4).
      // At dest already, dx / dy is 0 / 0 and its atan NaN, so theta is 0 and the move is done.
      xdone = ydone = (dx == 0 && dy == 0);
      theta = xdone ? 0 : Math.atan(dx / dy);
      sin_theta = Math.sin(theta);
      cos_theta = Math.cos(theta);

      // Reset so the first move towards a new target cannot be taken for an overshoot.
      distTogo = 9999.0f;
    } else {
      dest = null;
    }
  }

  public void writeXML(StringBuffer buf) {
    buf.append("<" + NODE_NAME);
    writeXMLAttrs(buf);
    buf.append("/>");
  }

  public void writeXMLAttrs(StringBuffer buf) {
    Util.writeXMLAttr(buf, "cur", cur);
    Util.writeXMLAttr(buf, "dest", dest);
    Util.writeXMLAttr(buf, "step", step);
    Util.writeXMLAttr(buf, "theta", theta);
    Util.writeXMLAttr(buf, "dx", dx);
    Util.writeXMLAttr(buf, "dy", dy);  
    Util.writeXMLAttr(buf, "xdone", xdone);
    Util.writeXMLAttr(buf, "ydone", ydone);
    Util.writeXMLAttr(buf, "distTogo", distTogo);
  }

  public boolean isDone() {
    return (xdone && ydone);
  }

  /**
   * Move cur one step towards dest.
   *
   **/
  public void move(int slow) {
	  
    if ((dest == null) || isDone()) {
      return;
    }

    double mystep = step;

    // -1 stops movement, 1 and 2 use the reduced steps
    switch(slow) {
    
    case -1: return;
    case 1: mystep = step1; break;
    case 2: mystep = step2; break;
    }

    // Both dx branches do the same, so only the sign of dy decides: dx -30, dy -40 gives theta
    // about 0.64 and sin 0.6, and subtracting moves x left.
    if (dx > 0) {
      if (dy >= 0) {
        cx += (sin_theta * mystep);
      } else {
        cx -= (sin_theta * mystep);
      } 
    } else {
      if (dy >= 0) {
        cx += (sin_theta * mystep);
      } else {
        cx -= (sin_theta * mystep);
      } 
    }
    // With dy 0 and dx non-zero, dx / dy is infinite, theta is plus or minus pi/2 and cos is near
    // zero, so y hardly moves.
    if (dy > 0) {
      cy += (cos_theta * mystep);
    } else {
      cy -= (cos_theta * mystep);
    }
    
    cur.setX((float)cx);
    cur.setY((float)cy);

    // Truncation compares whole units towards zero, so 12.1 matches 12.9 and -0.5 matches 0.4; the
    // flags are never cleared here.
    if ((int) cur.getX() == (int) dest.getX()) {
      xdone = true;
    }
    if ((int) cur.getY() == (int) dest.getY()) {
      ydone = true;
    }

    // Finished once the distance to dest starts growing again
    float dist = GeomUtil.distance(cur, dest);
    // Both flags are set here, so an overshoot ends the move even if truncation never matched.
    if (Math.abs(dist) > Math.abs(distTogo)) {
      ydone = true;
      xdone = true;
    } else {
      distTogo = dist;
    }
    
  }

  public GEPoint getPos() {
    return cur;
  }

  public GEPoint getDest() {  
	  return (isDone()) ? null : dest;
  }

}
