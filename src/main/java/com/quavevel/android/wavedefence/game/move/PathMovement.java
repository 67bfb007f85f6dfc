/*
 * Follows a list of waypoints by running the straight-line movement one leg at a time and loading
 * the next waypoint when a leg finishes. Waypoints not yet targeted stay in path and are written
 * as pathElem children, so a saved path resumes where it stopped.
 */
package com.quavevel.android.wavedefence.game.move;

import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PathMovement extends DirectMovement {

  public static final String NODE_NAME = "pathMove";

  ArrayList<GEPoint> path = new ArrayList<GEPoint>();

  public PathMovement(ArrayList<GEPoint> points, double step) {
    // Needs at least two points, the start and the first target; both are then dropped from the
    // copied path.
    super(points.get(0), points.get(1), step);
    for (GEPoint p : points) {
      path.add(new GEPoint(p.toString()));
    }
    path.remove(0);
    path.remove(0);
  }
  
  public PathMovement(Node root) {
    super(root);

    NodeList children = root.getChildNodes();
    if (children != null) {
      for (int i=0; i<children.getLength(); ++i) {
        Node k = children.item(i);
        String name = k.getNodeName();
        if (name.equals("pathElem")) {
          path.add(Util.getAttrAsGEPoint(k, "p"));
        }
      }
    }
  }
  
  public void writeXML(StringBuffer buf) {
    buf.append("<" + NODE_NAME);
    writeXMLAttrs(buf);
  
    buf.append(">");
    for (GEPoint p : path) {
      buf.append("<pathElem p=\"" + p.toString() + "\"/>");
    }
    buf.append("</" + NODE_NAME + ">");
  }

  private void nextPoint() {
    if (path.size() > 0) {
      // Snaps to the reached waypoint, so the next leg starts exactly there and any leftover of
      // the step is lost.
      setCur(dest);
      setDest(path.get(0));
      path.remove(0);
      xdone = false;
      ydone = false;
    } else {
      xdone = true;
      ydone = true;
      setDest(null);
      // After the last waypoint the position becomes null, which getPos returns.
      cur = null;
    }
  }

  /**
   * Move one step along the path, switching to the next point when reached.
   *
   **/
  public void move(int slow) {
    super.move(slow);
    if (isDone()) {
        nextPoint();
    }
  }

  /**
   * Returns the current position, or null once the path is finished.
   *
   **/
  public GEPoint getPos() {
    return cur;
  }

}
