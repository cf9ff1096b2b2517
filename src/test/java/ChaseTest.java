import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A match against the computer played with keys to a result, counted in the records and kept. */
public class ChaseTest {
    static final int DOWN = -2;

    /** From the main menu: the chase at the given difficulty, RED (index 0) batting against BLU. */
    static GameDriver chase(long seed, int difficulty) throws Exception {
        GameDriver game = GameDriver.start(seed);
        game.keys(DOWN, '5');
        for (int level = 1; level < difficulty; level++) {
            game.key(DOWN);
        }
        game.keys('5', '5', '5');
        game.until(5, 5);
        assertEquals("RED", BattingScene.battingTeamCode);
        assertEquals("BLU", BattingScene.bowlingTeamCode);
        return game;
    }

    @Test
    public void aChaseIsPlayedToAResultThatTheRecordsKeep() throws Exception {
        GameDriver game = chase(11, 1);
        int[] red = CricketCanvas.teamRecords[0].clone();
        int[] blu = CricketCanvas.teamRecords[1].clone();
        int firstOver = BattingScene.overs;
        boolean overEnded = false;
        for (int ball = 0; ball < 80 && CricketCanvas.screen == 5; ball++) {
            game.frame();
            if (BattingScene.overJustEnded) {
                overEnded |= game.shows("End of over " + BattingScene.overs);
                game.key('5');
            }
            game.key('5');
            // The first over is left alone, to see its end; then every ball is hit for six.
            int screen = game.ball(BattingScene.overs == firstOver ? GameDriver.LEAVE : GameDriver.SIX);
            if (screen == 2001) {
                game.key('0');
            }
        }
        assertEquals(2101, CricketCanvas.screen);
        assertTrue(BattingScene.runs >= BattingScene.targetRuns);
        game.frame();
        assertTrue(game.shows("RED won"));
        assertTrue(overEnded);
        assertEquals(red[0] + 1, CricketCanvas.teamRecords[0][0]);
        assertEquals(blu[1] + 1, CricketCanvas.teamRecords[1][1]);
        game.key('0');
        assertEquals(CricketCanvas.MAIN_MENU, CricketCanvas.screen);

        game = game.restart();
        assertEquals(red[0] + 1, CricketCanvas.teamRecords[0][0]);
        assertEquals(blu[1] + 1, CricketCanvas.teamRecords[1][1]);
    }
}
