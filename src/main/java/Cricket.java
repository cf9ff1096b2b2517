import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point for the Cricket game. Sets up the display, canvas, and sound mode.
 */
public class Cricket extends MIDlet {
   /** The display manager. */
   public Display display;
   /** The game canvas, used to render all gameplay. */
   public CricketCanvas canvas;
   /** Sound mode: sounds are only played while this is 1. */
   public int soundMode = 1;

   /** Constructor: initializes the display and game canvas. */
   public Cricket() {
      this.display = Display.getDisplay(this);
      this.canvas = new CricketCanvas(this);
   }

   /** Sets the current display to the game canvas. Called when the MIDlet starts. */
   public void startApp() {
      this.display.setCurrent(this.canvas);
   }

   /** Pauses the MIDlet (no action taken). */
   public void pauseApp() {
   }

   /** Handles MIDlet destruction. Clears the display. */
   public void destroyApp(boolean unconditional) {
      this.display.setCurrent(null);
   }

   /** Stops the game loop and destroys the MIDlet. */
   public void exitGame() {
      // running is static, so clearing it affects every canvas instance, not only this one.
      CricketCanvas.running = false;
      this.canvas.gameThread = null;
      // notifyDestroyed does not invoke destroyApp, so the display is cleared here first.
      // notifyDestroyed must stay the last call.
      this.destroyApp(true);
      this.notifyDestroyed();
   }
}
