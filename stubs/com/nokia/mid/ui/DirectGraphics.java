// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves. Only the
// member the game calls is here: drawImage with a manipulation, drawn through MIDP's drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
   /** Manipulation: mirror the image left to right. */
   public static final int FLIP_HORIZONTAL = 8192;

   private final Graphics graphics;

   DirectGraphics(Graphics graphics) {
      this.graphics = graphics;
   }

   /**
    * Draws the whole image at (x, y), mirrored when manipulation is FLIP_HORIZONTAL. Anchor 0 is
    * taken as top-left, as MIDP does not accept it.
    */
   public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
      int transform = manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
      graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
            anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
   }
}
