import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start, net practice, records kept across runs, sound on and off, and exit. */
public class NetPracticeTest {
    static final int UP = -1, DOWN = -2, FIVE = 53;

    /** From the main menu: net practice with the given shot, up to the first ball's prompt. */
    static GameDriver practise(long seed, int shotIndex) throws Exception {
        GameDriver game = GameDriver.start(seed);
        game.key(FIVE);
        for (int down = 0; down < shotIndex; down++) {
            game.key(DOWN);
        }
        game.key(FIVE);
        game.until(5, 5);
        game.frame();
        return game;
    }

    /** Bowls the next ball and draws frames until it is on screen 9 and has risen to shotY. */
    static void bowlUntilShotY(GameDriver game, int shotY) {
        game.key('0');
        for (int frame = 0; frame < 100 && !(CricketCanvas.screen == 9 && BattingScene.shotY <= shotY); frame++) {
            game.frame();
        }
        assertEquals(9, CricketCanvas.screen);
    }

    @Test
    public void startShowsTheMainMenu() throws Exception {
        GameDriver game = GameDriver.start(1);
        assertEquals(CricketCanvas.MAIN_MENU, CricketCanvas.screen);
        for (String item : new String[] {"Net Practice", "Match vs Computer", "Two Players", "Records", "Sound: On", "Exit"}) {
            assertTrue(item, game.shows(item));
        }
    }

    @Test
    public void aBallPlayedInTimeWithThePrescribedShotGivesItsResult() throws Exception {
        GameDriver game = practise(7, 0);
        assertEquals(4, BattingScene.expectedShot);
        assertTrue(game.shows("play Cover Drive"));
        // A ball for shot 4 pitches short (shotY climbs 6 px a frame); 31 to 45 is the perfect window.
        bowlUntilShotY(game, 45);
        game.key('4');
        assertEquals(604, CricketCanvas.screen);
        game.until(5, 20);
        assertTrue(game.shows("Perfectly Timed shot"));
    }

    @Test
    public void theWrongKeyGivesWrongShotAndAnEarlyKeyBadTiming() throws Exception {
        GameDriver game = practise(7, 0);
        bowlUntilShotY(game, 45);
        game.key('8');
        assertEquals(607, CricketCanvas.screen);
        game.until(5, 20);
        assertTrue(game.shows("Wrong Shot!!!"));

        // The prescribed key before the release locks the ball out; the miss then tells of the timing.
        game.key('0');
        game.until(8, 40);
        game.key('4');
        assertTrue(BattingScene.shotBlocked && BattingScene.wrongTiming);
        game.until(5, 80);
        assertTrue(game.shows("Shot timing is"));
    }

    @Test
    public void everyPrescribedShotIsBowledInItsCellOfTheGrid() throws Exception {
        GameDriver game = practise(3, 0);
        for (int shot = 4; shot <= 9; shot++) {
            game.key(-6);
            assertEquals(CricketCanvas.SHOT_MENU, CricketCanvas.screen);
            if (shot > 4) {
                game.key(DOWN);
            }
            game.key(FIVE);
            assertEquals(shot, BattingScene.expectedShot);
            for (int ball = 0; ball < 20; ball++) {
                game.canvas.keyPressed('0');
                assertEquals(6, CricketCanvas.screen);
                BattingScene.shotX = BattingScene.ballX;
                BattingScene.shotY = BattingScene.ballY;
                game.canvas.scene.updateFielderZone();
                assertEquals("ball at " + BattingScene.ballX + "," + BattingScene.ballY, shot, BattingScene.deliveryType);
                CricketCanvas.screen = 5;
            }
        }
    }

    @Test
    public void soundCanBeTurnedOffAndOn() throws Exception {
        GameDriver game = GameDriver.start(1);
        game.keys(DOWN, DOWN, DOWN, DOWN, FIVE);
        assertEquals(0, game.midlet.soundMode);
        assertTrue(game.shows("Sound: Off"));
        game.key(FIVE);
        assertEquals(1, game.midlet.soundMode);
        assertTrue(game.shows("Sound: On"));
    }
}
