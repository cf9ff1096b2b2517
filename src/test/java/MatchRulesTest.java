/*
 * Checks the match rules one at a time by setting BattingScene's statics directly and calling the
 * scene's methods, with no ball played. Before each test, @Before opens a fresh difficulty-1 chase
 * with seed 2. The statics outlive each test, so every test first sets each value it reads.
 * outcome() resets the flags that checkOutcome reads, so its result depends only on the arguments.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules a match rests on: checkOutcome, recordBall and countBall, initMatch and the career figures. */
public class MatchRulesTest {
    GameDriver game;
    BattingScene scene;

    @Before
    public void chase() throws Exception {
        game = ChaseTest.chase(2, 1);
        scene = game.canvas.scene;
    }

    /** Sets the chase's state; returns the screen checkOutcome leaves. */
    int outcome(int runs, int target, int wickets, int overs) {
        // Putting the screen back to 5 means a screen still at 5 after the call shows that
        // checkOutcome ended nothing; clearing matchOver lets a later call end the match again.
        CricketCanvas.screen = 5;
        BattingScene.matchOver = false;
        BattingScene.outcomeType = 0;
        BattingScene.runs = runs;
        BattingScene.targetRuns = target;
        BattingScene.wickets = (byte) wickets;
        BattingScene.overs = (byte) overs;
        BattingScene.totalOvers = 50;
        scene.checkOutcome();
        return CricketCanvas.screen;
    }

    @Test
    public void theTargetIsCheckedBeforeWicketsAndATieBeforeALoss() {
        int[] red = CricketCanvas.teamRecords[0].clone();
        int[] blu = CricketCanvas.teamRecords[1].clone();
        // The target is checked first: 200 of 200 wins even with 10 down in 50 overs. One short of
        // the target (199) ties (2102) and further short (190) loses (2103), whether the innings
        // ends by all out or by the 50th over.
        assertEquals(2101, outcome(200, 200, 10, 50));
        assertEquals(2102, outcome(199, 200, 10, 45));
        assertEquals(2103, outcome(190, 200, 10, 45));
        assertEquals(2102, outcome(199, 200, 7, 50));
        assertEquals(2103, outcome(190, 200, 7, 50));
        assertTrue(BattingScene.matchOver);
        // With 9 down after 49 overs and one run still needed, play goes on.
        assertEquals(5, outcome(199, 200, 9, 49));
        assertFalse(BattingScene.matchOver);
        // The side batting (RED) won once, tied twice and lost twice.
        assertEquals(red[0] + 1, CricketCanvas.teamRecords[0][0]);
        // The records' columns, as counted here: 0 is won, 1 is lost and 2 is tied.
        assertEquals(red[1] + 2, CricketCanvas.teamRecords[0][1]);
        assertEquals(red[2] + 2, CricketCanvas.teamRecords[0][2]);
        assertEquals(blu[0] + 2, CricketCanvas.teamRecords[1][0]);
        assertEquals(blu[1] + 1, CricketCanvas.teamRecords[1][1]);
        assertEquals(blu[2] + 2, CricketCanvas.teamRecords[1][2]);
    }

    @Test
    public void aWideAddsARunButNoBall() {
        game.key('5');
        game.until(9, 400);
        int runs = BattingScene.runs;
        int balls = BattingScene.ballsInOver;
        int faced = BattingScene.batterStatsA[BattingScene.currentBatter][1];
        // Moving the ball to x 40 while it is on screen 9 makes it a wide; the extra run then
        // counts, but neither the over's ball nor the batter's balls faced (column 1) does.
        BattingScene.ballX = 40;
        BattingScene.shotX = 40;
        game.until(2001, 30);
        assertTrue(BattingScene.wideBall);
        assertEquals(runs + 1, BattingScene.runs);
        assertEquals(balls, BattingScene.ballsInOver);
        assertEquals(faced, BattingScene.batterStatsA[BattingScene.currentBatter][1]);
    }

    @Test
    public void aRunOutOrAWideThatEndsTheMatchShowsItsResult() {
        // The last wicket: a run started as the ball comes back is run out.
        for (int ball = 0; ball < 20 && CricketCanvas.screen != 2103; ball++) {
            // Setting nine down before every ball makes the next dismissal the tenth, which ends
            // the chase.
            BattingScene.wickets = 9;
            game.key('5');
            if (game.shoot(GameDriver.RUNS) == 602) {
                // The run is started only after the throw has come back: 45 frames when
                // deliveryKind is 3, 35 otherwise.
                int throwBack = (BattingScene.deliveryKind == 3 ? 30 : 20) + 15;
                while (CricketCanvas.screen == 602 && BattingScene.frameTick < throwBack) {
                    game.frame();
                }
                game.key('1');
            }
            if (game.finish() == 2001) {
                game.key('0');
                game.until(5, 300);
            }
        }
        assertEquals(3, BattingScene.outcomeType);
        assertEquals(10, BattingScene.wickets);
        assertEquals(2103, CricketCanvas.screen);

        // One run wanted: a wide wins.
        game.key('0');
        // '0' leaves the result screen, and these keys open a new chase at difficulty 1, as
        // ChaseTest.chase presses them, without reseeding.
        game.keys(-2, '5', '5', '5', '5');
        game.until(5, 5);
        // Only one run is needed, so the wide's extra run wins (2101).
        BattingScene.targetRuns = BattingScene.runs + 1;
        game.key('5');
        game.until(9, 400);
        BattingScene.ballX = 40;
        BattingScene.shotX = 40;
        game.until(2101, 30);
        assertTrue(BattingScene.wideBall);
    }

    @Test
    public void theBowlerChangesAfterSixBallsAndAnOverWithoutRunsIsAMaiden() {
        // A target of 999 keeps the chase from ending. With five balls bowled, this call is the
        // sixth, so the over closes and bowler 4 wraps round to bowler 0.
        BattingScene.targetRuns = 999;
        BattingScene.wideBall = false;
        BattingScene.runCount = 0;
        BattingScene.ballsInOver = 5;
        BattingScene.bowlerIndex = 4;
        int overs = BattingScene.overs;
        game.canvas.bowlerSelected = true;
        scene.recordBall();
        assertEquals(overs + 1, BattingScene.overs);
        assertEquals(0, BattingScene.ballsInOver);
        assertEquals(0, BattingScene.bowlerIndex);
        assertTrue(BattingScene.overJustEnded && !game.canvas.bowlerSelected);

        // Bowlers' figures are kept in the two-player match.
        CricketCanvas.gameMode = 3;
        // Bowler 0 bowls balls 0 to 5 without a run, a maiden; bowler 1 then bowls balls 6 to 11
        // and gives one run on ball 8. Each ends with one over (column 0). Only bowler 0 has a
        // maiden (column 2), and bowler 1 has 1 run (column 3).
        for (int ball = 0; ball < 12; ball++) {
            BattingScene.runCount = (byte) (ball == 8 ? 1 : 0);
            scene.recordBall();
        }
        assertEquals(1, BattingScene.bowlerStatsA[0][0]);
        assertEquals(1, BattingScene.bowlerStatsA[0][2]);
        assertEquals(1, BattingScene.bowlerStatsA[1][0]);
        assertEquals(0, BattingScene.bowlerStatsA[1][2]);
        assertEquals(1, BattingScene.bowlerStatsA[1][3]);
    }

    @Test
    public void eachDifficultySetsUpAChaseUnderWay() {
        // Each row gives the runs range, the range of runs needed, the wickets down, the overs
        // range and overLimit. For level 1 that is 100 to 199 runs, 8 to 19 needed, 6 down, 40 to
        // 45 overs, and overLimit 3.
        int[][] levels = {{100, 199, 8, 19, 6, 40, 45, 3}, {150, 299, 20, 34, 8, 41, 45, 4}, {150, 349, 35, 49, 9, 44, 47, 5}};
        for (int seed = 0; seed < 30; seed++) {
            CricketCanvas.random.setSeed(seed);
            for (int level = 1; level <= 3; level++) {
                int[] range = levels[level - 1];
                CricketCanvas.difficulty = level;
                BattingScene.initMatch();
                int need = BattingScene.targetRuns - BattingScene.runs;
                assertTrue(BattingScene.runs >= range[0] && BattingScene.runs <= range[1]);
                assertTrue(need >= range[2] && need <= range[3]);
                assertEquals(range[4], BattingScene.wickets);
                assertTrue(BattingScene.overs >= range[5] && BattingScene.overs <= range[6]);
                assertEquals(range[7], BattingScene.overLimit);
                assertEquals(50, BattingScene.totalOvers);
                assertEquals(0, BattingScene.currentBatter);
            }
        }
    }

    @Test
    public void everyTeamsCareerFiguresAreReadFromItsOwnBlock() {
        // Each team's block is offset from the last: team 2's first player shows 100 + 74 = 174
        // runs and 150 + 82 = 232 balls faced, in row 1 of the score arrays, as the second
        // argument asks.
        for (int team = 0; team < 8; team++) {
            scene.loadBatsmanStats(team, 1);
            assertEquals("Player 1", scene.scoreNames[1][0]);
            assertEquals("Player 15", scene.scoreNames[1][14]);
            assertEquals(100 + 37 * team, scene.scoreRuns[1][0]);
            assertEquals(150 + 41 * team, scene.scoreBallsFaced[1][0]);
        }
    }
}
