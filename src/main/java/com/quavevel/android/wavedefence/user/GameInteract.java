/*
 * Turns Android key and touch input into game actions. D-pad presses queue base-move events on the
 * root, which is cast to GameRoot. Touches are ignored while the game is paused. Otherwise each
 * touch is mapped into game coordinates and either handed to the node under the finger or queued
 * as a move-to-point event. Both handlers return true only when they consumed the event.
 */
package com.quavevel.android.wavedefence.user;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.user.Interact;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.GameRoot;

public class GameInteract extends Interact
  {
    /**
     * Codes carried by DifferedEvent; the move, upgrade, power and control codes sit in separate
     * numeric ranges.
     */
    public static final int DIFEV_MOVE_BASE = 1;
    public static final int DIFEV_MOVE_BASE_DOWN = 11;
    public static final int DIFEV_MOVE_BASE_UP = 12;
    public static final int DIFEV_MOVE_BASE_LEFT = 13;
    public static final int DIFEV_MOVE_BASE_RIGHT = 14;
    
    public static final int DIFEV_UPGRADE_DAMAGE = 21;
    public static final int DIFEV_UPGRADE_RANGE = 22;
    public static final int DIFEV_UPGRADE_RATE = 23;
    public static final int DIFEV_UPGRADE_CHAIN = 24;
    public static final int DIFEV_UPGRADE_SLOW = 25;
    public static final int DIFEV_UPGRADE_SPEED = 26;
    public static final int DIFEV_CLOAK = 29;
    
    public static final int DIFEV_POWER_SCORE = 31;
    public static final int DIFEV_POWER_RANGE = 32;
    public static final int DIFEV_POWER_MONEY = 33;
    public static final int DIFEV_POWER_DAMAGE = 34;
    public static final int DIFEV_POWER_BOMB = 35;
    
    public static final int DIFEV_STRAT = 40;
    
    public static final int DIFEV_FAST_SWITCH = 100;
    public static final int DIFEV_NEXT_LEVEL = 110;
    
    public GameInteract(TreeRoot root)
      {
        super(root);
      }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent ev)
      {
        // Only key-down acts, so one press and its release queue a single move, not two.
        if(ev.getAction() == KeyEvent.ACTION_DOWN)
        {
          switch(keyCode)
          {
            case KeyEvent.KEYCODE_DPAD_UP:
              ((GameRoot)root).addDifferedEvent(new DifferedEvent(DIFEV_MOVE_BASE_UP));
              return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
              ((GameRoot)root).addDifferedEvent(new DifferedEvent(DIFEV_MOVE_BASE_LEFT));
              return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
              ((GameRoot)root).addDifferedEvent(new DifferedEvent(DIFEV_MOVE_BASE_RIGHT));
              return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
              ((GameRoot)root).addDifferedEvent(new DifferedEvent(DIFEV_MOVE_BASE_DOWN));
              return true;               
          }

        }
        // Returning false leaves other keys and key-up actions to the view's default handling.
        return false;
      }

    @Override
    public boolean onTouch(View v, MotionEvent ev)
      {
        if(Game.inst().isPause()) return false;
        
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
          float x = ev.getX();
          float y = ev.getY();

          // map screen coordinates to game space: origin at the centre,
          // half the shorter view side spans 100 units
          float m = v.getWidth();
          // Worked example on an 800x480 view: m becomes 240 and s 2.4, so a touch at (240,240)
          // maps to (0,0) and one at (480,120) maps to (100,-50).
          if(v.getHeight() < m) m = v.getHeight();
          m /= 2.0f;

          float s = m / 100.0f;
          x -= m;
          y -= m;
          x /= s;
          y /= s;

          // A node under the touch takes precedence over moving the base.
          PhysicalNode n = root.getChildNodeAt(new GEPoint(x,y));
          if(n != null)
          {
            n.onSelected(ev);
            return true;
          }
          
          // Game y of 100 is screen y of twice m. On a 480x800 portrait view, touches at screen y
          // 480 or lower on the screen queue no move.
          if(y < 100.0f)
          {
            ((GameRoot)root).addDifferedEvent(new DifferedEvent(DIFEV_MOVE_BASE,new GEPoint(x,y)));
            return true;
          }
        }
        return false;
      }
  }
