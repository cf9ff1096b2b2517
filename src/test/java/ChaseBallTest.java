/*
 * Plays a seeded chase through GameDriver to a chosen kind of ball and checks what follows it: the
 * replay of a four and a batter's walk-off. playUntilOffer plays ball after ball until one ends on
 * screen 2001 with the wanted result, and clears any other offer on the way. score() takes a copy
 * of the static BattingScene state so that it can be compared before and after the replay.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Balls of a match against the computer: the replay of a four, and a wicket's walk-off. */
public class ChaseBallTest {

    /** Plays balls for the result given until one ends on the replay offer (2001) as wanted. */
    static void playUntilOffer(GameDriver game, int result, boolean wicket) {
        // The 30-ball bound means a seed that never gives the wanted ball fails with the
        // AssertionError below instead of looping for ever.
        for (int ball = 0; ball < 30; ball++) {
            game.key('5');
            int screen = game.ball(result);
            // For a wicket any non-zero outcomeType is enough; for a four, runCount must be
            // exactly 4.
            if (screen == 2001 && (wicket ? BattingScene.outcomeType != 0 : BattingScene.runCount == 4)) {
                // finish() stops as soon as the screen becomes 2001, so that screen has not been
                // painted yet; this frame draws it so that shows() can find "FOUR" or "OUT".
                game.frame();
                return;
            } else if (screen == 2001 || screen == 2107) {
                // On any other ball, '0' leaves either screen, and the until below then waits up
                // to 300 frames for the ball prompt (screen 5).
                game.key('0');
            }
            game.until(5, 300);
        }
        throw new AssertionError("no such ball");
    }

    /**
     * Order: runs, wickets, overs, balls in the over, striker, the two batters in, and the bowler.
     */
    static int[] score() {
        return new int[] {BattingScene.runs, BattingScene.wickets, BattingScene.overs, BattingScene.ballsInOver,
            BattingScene.currentBatter, BattingScene.batterA, BattingScene.batterB, BattingScene.bowlerIndex};
    }

    @Test
    public void theReplayOfAFourLeavesScoreAndFiguresAsTheyWere() throws Exception {
        GameDriver game = ChaseTest.chase(21, 3);
        playUntilOffer(game, GameDriver.FOUR, false);
        assertTrue(game.shows("FOUR"));
        int[] score = score();
        // clone() of an int[][] copies only the outer array, so the loop below also clones each
        // row; shared rows would make the comparison at 52 always pass.
        int[][] batters = BattingScene.batterStatsA.clone();
        for (int player = 0; player < batters.length; player++) {
            batters[player] = batters[player].clone();
        }
        int[] bowler = BattingScene.bowlerStatsA[BattingScene.bowlerIndex].clone();

        // '5' takes the replay offer; input must stay blocked until the replay has played the four
        // (606) and returned to screen 5.
        game.key('5');
        assertTrue(CricketCanvas.inputBlocked);
        game.until(606, 200);
        game.until(5, 200);
        assertTrue(game.shows("Replay"));
        assertTrue(!CricketCanvas.inputBlocked);
        assertArrayEquals(score, score());
        for (int player = 0; player < batters.length; player++) {
            assertArrayEquals(batters[player], BattingScene.batterStatsA[player]);
        }
        assertArrayEquals(bowler, BattingScene.bowlerStatsA[BattingScene.bowlerIndex]);

        // The right softkey in the scene goes back to the main menu.
        game.key(CricketCanvas.KEY_RIGHT_SOFT);
        assertEquals(CricketCanvas.MAIN_MENU, CricketCanvas.screen);
    }

    @Test
    public void aDismissedBatterWalksOffAndTheNextWalksInWithHisCareerFigures() throws Exception {
        GameDriver game = ChaseTest.chase(5, 1);
        playUntilOffer(game, GameDriver.CAUGHT, true);
        assertTrue(game.shows("OUT"));
        int out = BattingScene.lastBatter;
        assertEquals(2, BattingScene.currentBatter);
        game.key('0');
        assertEquals(2106, CricketCanvas.screen);
        game.until(5, 300);
        BattingScene scene = game.canvas.scene;
        assertTrue(game.shows(BattingScene.battingLineup[out]));
        assertTrue(game.shows(BattingScene.battingLineup[2]));
        assertTrue(game.shows("  " + scene.scoreMatches[0][2]) && game.shows("  " + scene.scoreRuns[0][2]));

        // The left softkey skips the next walk-off.
        playUntilOffer(game, GameDriver.CAUGHT, true);
        game.keys('0', CricketCanvas.KEY_LEFT_SOFT);
        assertEquals(5, CricketCanvas.screen);
        assertEquals(3, BattingScene.currentBatter);
    }
}
