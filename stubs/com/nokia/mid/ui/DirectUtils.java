// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves. Only the
// member the game calls is here: getDirectGraphics, over the MIDP Graphics it is given.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
   /** Wraps a Graphics so that images can be drawn flipped. */
   public static DirectGraphics getDirectGraphics(Graphics graphics) {
      return new DirectGraphics(graphics);
   }
}
