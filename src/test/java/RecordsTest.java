/*
 * Saves a win count one higher for team 2, spoils the copy in memory, restarts the MIDlet, and
 * checks that the saved count is read back and shown beside "GRN".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Team records kept across runs, and exit. */
public class RecordsTest {
    @Test
    public void recordsAreKeptAcrossARestartAndShownOnTheRecordsScreen() throws Exception {
        GameDriver game = GameDriver.start(1);
        int won = CricketCanvas.teamRecords[2][0];
        CricketCanvas.teamRecords[2][0] = won + 1;
        CricketCanvas.saveRecords();
        // Setting -1 here means the check after the restart can pass only if the value is read
        // back from storage.
        CricketCanvas.teamRecords[2][0] = -1;

        game = game.restart();
        assertEquals(won + 1, CricketCanvas.teamRecords[2][0]);
        game.keys(-2, -2, -2, '5');
        assertEquals(CricketCanvas.RECORDS, CricketCanvas.screen);
        assertTrue(game.shows("GRN") && game.shows("" + (won + 1)));
    }
}
