import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A two-player match played with keys through both innings to a result that the records count. */
public class TwoPlayerTest {

    /** From the main menu: RED (index 0) batting first against BLU. */
    static GameDriver twoPlayers(long seed) throws Exception {
        GameDriver game = GameDriver.start(seed);
        game.keys(-2, -2, '5', '5', '5');
        game.until(5, 5);
        game.frame();
        return game;
    }

    /**
     * The bowler's turn from screen 5: 5 starts the ball, 5 releases it where it is aimed, up raises
     * the pace to 80, and 5 hands the phone to the batter. Then the batter plays for the result given.
     */
    static int bowlAndPlay(GameDriver game, int result) {
        game.key('5');
        assertEquals(6, CricketCanvas.screen);
        game.key('5');
        game.until(11, 5);
        for (int press = 0; press < 8; press++) {
            game.key(CricketCanvas.KEY_UP);
        }
        game.until(7, 100);
        game.key('5');
        int screen = game.ball(result);
        if (screen == 2001) {
            game.key('0');
            screen = CricketCanvas.screen;
        }
        if (screen == 2106) {
            game.until(5, 300);
        }
        return CricketCanvas.screen;
    }

    @Test
    public void aTwoPlayerMatchIsPlayedThroughBothInningsToAResult() throws Exception {
        GameDriver game = twoPlayers(6);
        assertTrue(game.shows("bowler and Press 5"));
        int[] red = CricketCanvas.teamRecords[0].clone();
        int[] blu = CricketCanvas.teamRecords[1].clone();
        game.key('*');
        assertEquals(1, BattingScene.leftHanded);
        game.key('*');

        // RED: six sixes off the first over, a catch off the first ball of the second, then no shots.
        for (int ball = 0; ball < 24 && CricketCanvas.screen == 5; ball++) {
            if (BattingScene.overJustEnded) {
                game.key('5');
            }
            bowlAndPlay(game, ball < 6 ? GameDriver.SIX : ball == 6 ? GameDriver.CAUGHT : GameDriver.LEAVE);
        }
        assertEquals(1225, CricketCanvas.screen);
        assertArrayEquals(new int[] {1, 0, 0, 36, 0}, BattingScene.bowlerStatsA[0]);
        assertArrayEquals(new int[] {1, 0, 1, 0, 1}, BattingScene.bowlerStatsA[1]);
        assertArrayEquals(new int[] {1, 0, 1, 0, 0}, BattingScene.bowlerStatsA[3]);
        game.frame();
        assertTrue(game.shows("RED 36/1 in 4.0 overs"));
        assertTrue(game.shows("Target 37"));
        game.key('5');

        // BLU: sixes until the target is passed.
        for (int ball = 0; ball < 24 && CricketCanvas.screen == 5; ball++) {
            if (BattingScene.overJustEnded) {
                game.key('5');
            }
            bowlAndPlay(game, GameDriver.SIX);
        }
        assertEquals(2101, CricketCanvas.screen);
        assertEquals(42, BattingScene.runs);
        game.frame();
        assertTrue(game.shows("BLU won"));
        assertEquals(blu[0] + 1, CricketCanvas.teamRecords[1][0]);
        assertEquals(red[1] + 1, CricketCanvas.teamRecords[0][1]);
        assertArrayEquals(new int[] {1, 0, 0, 36, 0}, BattingScene.bowlerStatsB[0]);
    }
}
