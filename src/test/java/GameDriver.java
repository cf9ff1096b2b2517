import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts the game in MicroEmulator as the program joins it (the MIDlet Cricket), stops its frame
 * loop, and then drives frames and keys itself so that every run is the same.
 */
public class GameDriver {
    public final Cricket midlet;
    public final CricketCanvas canvas;
    /** The texts drawn on the frames since the last key. */
    public final List<String> texts = new ArrayList<String>();
    private final J2SEMutableImage image = new J2SEMutableImage(208, 208);
    private final Graphics graphics = new J2SEDisplayGraphics(awtGraphics(image), image) {
        public void drawString(String text, int x, int y, int anchor) {
            texts.add(text);
            super.drawString(text, x, y, anchor);
        }
    };

    private static java.awt.Graphics2D awtGraphics(J2SEMutableImage image) {
        java.awt.Graphics2D graphics = (java.awt.Graphics2D) image.getImage().getGraphics();
        graphics.setClip(0, 0, 208, 208);
        return graphics;
    }

    private GameDriver(Cricket midlet) {
        this.midlet = midlet;
        this.canvas = midlet.canvas;
    }

    private static GameDriver running;

    /**
     * The game of this JVM, started once (the scene keeps its map in statics, as one run of the
     * MIDlet does), on the main menu and seeded.
     */
    public static GameDriver start(long seed) throws Exception {
        if (running == null) {
            running = launch();
        }
        CricketCanvas.screen = 5;
        running.key(CricketCanvas.KEY_RIGHT_SOFT);
        CricketCanvas.random.setSeed(seed);
        return running;
    }

    /** Leaves the game through its Exit item and starts the MIDlet again. */
    public GameDriver restart() throws Exception {
        CricketCanvas.screen = 5;
        keys(CricketCanvas.KEY_RIGHT_SOFT, CricketCanvas.KEY_UP, '5');
        if (CricketCanvas.running || canvas.gameThread != null) {
            throw new AssertionError("Exit did not stop the game");
        }
        running = launch();
        return running;
    }

    /** Starts the MIDlet with the record store kept in files (under user.home), and stops its loop. */
    private static GameDriver launch() throws Exception {
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--resizableDevice", "208", "208",
            "Cricket"});
        Cricket midlet = null;
        for (int wait = 0; wait < 100 && (midlet == null || !midlet.canvas.isShown()); wait++) {
            Thread.sleep(50);
            midlet = (Cricket) MIDletBridge.getCurrentMIDlet();
        }
        CricketCanvas.running = false;
        midlet.canvas.gameThread.join();
        GameDriver game = new GameDriver(midlet);
        game.frame();
        return game;
    }

    /** Paints one frame; like MicroEmulator, an exception thrown by paint ends only that frame. */
    public void frame() {
        try {
            canvas.paint(graphics);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void key(int key) {
        texts.clear();
        canvas.keyPressed(key);
        frame();
    }

    /** Presses the keys one after another, a frame after each. */
    public void keys(int... keys) {
        for (int key : keys) {
            key(key);
        }
    }

    /** Draws frames until the screen is the one given; fails after max frames. */
    public void until(int screen, int max) {
        for (int frame = 0; frame < max && CricketCanvas.screen != screen; frame++) {
            frame();
        }
        if (CricketCanvas.screen != screen) {
            throw new AssertionError("screen " + CricketCanvas.screen + " is not " + screen + " after " + max + " frames");
        }
    }

    /** Results that ball() plays for: the screens of a six, a four, runs and a catch; LEAVE plays no shot. */
    public static final int SIX = 604, FOUR = 606, RUNS = 602, CAUGHT = 607, LEAVE = 0;

    /**
     * From the ball's start on screen 6: draws frames until the ball reaches the batter, and plays
     * the shot that fits its delivery type when it is timed for the result given (a ball of type 5
     * is blocked). Returns the screen then.
     */
    public int shoot(int result) {
        until(9, 400);
        while (CricketCanvas.screen == 9 && result != LEAVE && !timed(result)) {
            frame();
        }
        if (CricketCanvas.screen == 9 && result != LEAVE) {
            key('0' + BattingScene.deliveryType);
        }
        return CricketCanvas.screen;
    }

    /** Plays the ball as shoot() does, then finishes it. */
    public int ball(int result) {
        shoot(result);
        return finish();
    }

    /** Draws frames until the ball in play is over; returns the screen then. */
    public int finish() {
        for (int frame = 0; frame < 300 && (CricketCanvas.screen == 9 || CricketCanvas.screen / 100 == 6); frame++) {
            frame();
        }
        return CricketCanvas.screen;
    }

    private static boolean timed(int result) {
        int type = BattingScene.deliveryType;
        int y = BattingScene.shotY;
        int gap = BattingScene.ballY - y;
        if (type == 5) {
            return true;
        } else if (type == 4 || type == 6 || type == 8) {
            return result == SIX ? y >= 31 && y <= 45 : result == FOUR ? y >= 23 && y <= 30
                    : result == RUNS ? y >= 46 && y <= 65 : y >= 66 && y <= 71;
        }
        return result == SIX ? gap <= 10 && y <= 71 : result == FOUR ? gap >= 11 && gap <= 17
                : result == RUNS ? gap >= 18 && gap <= 34 : gap >= 35 && gap <= 40;
    }

    public boolean shows(String text) {
        return texts.contains(text);
    }
}
