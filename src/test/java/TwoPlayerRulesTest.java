/*
 * Checks the two-player match by opening it with seed 8 through TwoPlayerTest.twoPlayers, then
 * setting BattingScene's statics and calling checkOutcome or drawing frames. endFirstInnings
 * closes the first innings and asserts screen 1225, a target one above the runs, and runs back at
 * 0. The later tests build on the second innings it opens. The sides' colours, the chase's result,
 * the walk-off figures and the bowler's aim, pace and spin are each checked in turn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The rules of the two-player match: the first innings' end, the target, and the sides' swapped codes. */
public class TwoPlayerRulesTest {
    GameDriver game;
    BattingScene scene;

    @Before
    public void twoPlayers() throws Exception {
        game = TwoPlayerTest.twoPlayers(8);
        scene = game.canvas.scene;
    }

    /** Ends the first innings at runs/wickets with batters 3 and 5 in, after a ball of the given outcome. */
    void endFirstInnings(int runs, int wickets, int outcome) {
        CricketCanvas.firstInnings = true;
        CricketCanvas.screen = 5;
        BattingScene.runs = runs;
        BattingScene.wickets = (byte) wickets;
        // Four overs end an innings that still has wickets in hand, and ten wickets end it after
        // only two, as the assert on 1225 confirms for both.
        BattingScene.overs = (byte) (wickets < 10 ? 4 : 2);
        BattingScene.ballsInOver = 0;
        BattingScene.batterA = 3;
        BattingScene.batterB = 5;
        BattingScene.currentBatter = 5;
        BattingScene.outcomeType = (byte) outcome;
        BattingScene.runCount = 0;
        scene.checkOutcome();
        assertEquals(1225, CricketCanvas.screen);
        // For example, 48 in the first innings sets a target of 49.
        assertEquals(runs + 1, BattingScene.targetRuns);
        assertEquals(0, BattingScene.runs);
    }

    @Test
    public void theFirstInningsKeepsItsNotOutBattersAndSetsTheTarget() {
        // With no dismissal on the last ball, both batters in, 3 and 5, are kept as nextBatter and
        // nextWicketIndex.
        endFirstInnings(48, 6, 0);
        assertEquals(3, BattingScene.nextBatter);
        assertEquals(5, BattingScene.nextWicketIndex);
        assertEquals(6, BattingScene.savedWickets);
        assertEquals(4, BattingScene.savedRuns);

        // A dismissal on the last ball leaves only the other batter not out.
        endFirstInnings(30, 7, 2);
        // Striker 5 is out, so 3 stays, and 15 takes 5's place.
        assertEquals(3, BattingScene.nextBatter);
        assertEquals(15, BattingScene.nextWicketIndex);

        // A run out after an even number of runs removes the non-striker.
        endFirstInnings(30, 10, 3);
        // After 0 runs, striker 5 stays and non-striker 3 is the one removed; the innings' end
        // also sets currentSide to BLU.
        assertEquals(5, BattingScene.nextBatter);
        assertEquals(15, BattingScene.nextWicketIndex);
        assertEquals("BLU", BattingScene.currentSide);
    }

    @Test
    public void theSecondSideBatsInItsOwnColoursAndTheWinnerIsNamedBySide() {
        // pixel() reads the top-left of the batting sprite; its colour changes once the second
        // side comes in.
        assertEquals(0xffc80000, pixel(scene.sprites.spriteImages[0]));
        endFirstInnings(40, 3, 0);
        game.frame();
        // bat_BLU and bowl_RED: the sides have changed over.
        assertEquals(0xff0000c8, pixel(scene.sprites.spriteImages[0]));
        assertEquals(0xfff02828, pixel(scene.sprites.spriteImages[1]));
        game.key('5');

        int[] red = CricketCanvas.teamRecords[0].clone();
        int[] blu = CricketCanvas.teamRecords[1].clone();
        // 41 reaches the target of 41 set by 40 runs: BLU wins, with one more win (column 0) for
        // BLU and one more loss (column 1) for RED.
        BattingScene.runs = 41;
        scene.checkOutcome();
        assertEquals(2101, CricketCanvas.screen);
        assertEquals("BLU", BattingScene.battingTeamCode);
        assertEquals(blu[0] + 1, CricketCanvas.teamRecords[1][0]);
        assertEquals(red[1] + 1, CricketCanvas.teamRecords[0][1]);

        // All out short of the target: the side that batted first wins.
        BattingScene.battingTeamCode = "RED";
        // checkOutcome swaps the two codes, so after this loss the first side, RED, is read from
        // bowlingTeamCode and named as the winner.
        BattingScene.bowlingTeamCode = "BLU";
        BattingScene.matchOver = false;
        BattingScene.runs = 20;
        BattingScene.wickets = 10;
        scene.checkOutcome();
        assertEquals(2103, CricketCanvas.screen);
        assertEquals("RED", BattingScene.bowlingTeamCode);
        assertEquals(red[0] + 1, CricketCanvas.teamRecords[0][0]);
        game.frame();
        assertTrue(game.shows("RED won"));
    }

    @Test
    public void aBatterOutInTheSecondInningsWalksOffWithHisOwnFigures() {
        endFirstInnings(40, 3, 0);
        game.frame();
        game.key('5');
        // The same position made 35 off 20 balls in the first innings; now he is out for 0 off 3.
        BattingScene.batterStatsA[0] = new int[] {35, 20, 4, 1};
        // batterStatsB holds the second innings, so the walk-off must draw its 3 balls and not the
        // first innings' 35 off 20.
        BattingScene.batterStatsB[0] = new int[] {0, 3, 0, 0};
        BattingScene.lastBatter = 0;
        BattingScene.outcomeType = 2;
        scene.runnerState = 0;
        scene.runnerX = 4;
        scene.duckFrame = 0;
        CricketCanvas.screen = 2106;
        game.frame();
        assertTrue(game.shows("3") && !game.shows("35") && !game.shows("20"));
        // At 0 runs, one frame advances duckFrame from 0 to 1.
        assertEquals(1, scene.duckFrame);
    }

    @Test
    public void theBowlerAimsWithinTheRangeAndSetsPaceThenSpinInTheirTurns() {
        // Twenty presses each of left and up push the aim against its limits, which are rangeLeft
        // and rangeTop + 10.
        game.key('5');
        for (int press = 0; press < 20; press++) {
            game.keys(CricketCanvas.KEY_LEFT, CricketCanvas.KEY_UP);
        }
        assertEquals(BattingScene.rangeLeft, BattingScene.ballX);
        assertEquals(BattingScene.rangeTop + 10, BattingScene.ballY);
        game.key('5');
        game.until(11, 2);
        for (int press = 0; press < 10; press++) {
            game.key(CricketCanvas.KEY_UP);
        }
        // Ten presses of up bring the power to 80.
        assertEquals(80, BattingScene.powerLevel);
        game.key(CricketCanvas.KEY_RIGHT);
        // Before frameTick reaches 30, right leaves the spin at 0; after that, up no longer
        // changes the power, and spin stops at maxSpin to the right and at -maxSpin to the left.
        assertEquals(0, BattingScene.spinDirection);
        while (BattingScene.frameTick < 30) {
            game.frame();
        }
        for (int press = 0; press < 5; press++) {
            game.keys(CricketCanvas.KEY_RIGHT, CricketCanvas.KEY_UP);
        }
        assertEquals(BattingScene.maxSpin, BattingScene.spinDirection);
        assertEquals(80, BattingScene.powerLevel);
        for (int press = 0; press < 7; press++) {
            game.key(CricketCanvas.KEY_LEFT);
        }
        assertEquals(-BattingScene.maxSpin, BattingScene.spinDirection);
        game.until(7, 60);
        // The ball bowled with that spin is delivered as type 7.
        assertEquals(7, BattingScene.deliveryType);
    }

    /**
     * getRGB with a scan length of 1 reads only the pixel at (0, 0), as 0xAARRGGBB.
     */
    static int pixel(Image image) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0];
    }
}
