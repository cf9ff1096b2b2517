/*
 * Plays the batting side of a cricket match on a 208 by 208 pixel view and keeps the innings and
 * match figures in static fields shared with CricketCanvas. Play moves on by writing
 * CricketCanvas.screen. updateDelivery places a ball, drawBowlingMeters gives it pace and spin,
 * and drawBowlerRunUp and drawPitch bowl it. playShot then judges the key press, picks
 * deliveryKind and the screen of one shot animation. Those animations, with drawDefendedBall,
 * checkBowled and the wide test in drawPitch, book the ball through recordBall, which calls
 * countBall and then checkOutcome to close the over, the innings or the match. frameTick is the
 * single frame counter for whichever step is showing and is reset at each hand-over, while sprX
 * and sprY set the tile-map view drawn every frame. While game.inputBlocked is set the same code
 * plays the last ball again as a replay: the guarded updates to runs, wickets and figures are
 * skipped, and saveState keeps the snapshot taken on the live ball.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Batting view of the match: draws the pitch, the delivery, the shot
 * animations and the score, and keeps the innings and match state.
 */
public class BattingScene extends Thread {

    // ─── Rendering ────────────────────────────────────────────────────────────
    /** Tile renderer used to display the pitch background each frame. */
    public TileMap sprites;
    /** Reference to the root game canvas. */
    public CricketCanvas game;
    /** Width of the game screen in pixels. */
    public int screenWidth;
    /** Height of the game screen in pixels. */
    public int screenHeight;
    /** When true, rain is drawn over the pitch. */
    public boolean paused = false;
    /** When true, the match state is saved on the next pitch redraw. */
    public static boolean pendingSave = false;

    /**
     * Drop image drawn by updateRain for every drop still falling; the constructor loads it and
     * swallows a load failure.
     */
    public static Image rainImage;
    /**
     * Drawn at a drop's old landing point, clipped to 12 by 16 pixels, when updateRain starts that
     * drop again.
     */
    public static Image splashImage;
    /** Batting net graphic drawn over the pitch in net practice mode. */
    public static Image netImage;
    /** Text board background image for on-field messages. */
    public static Image textBoardImage;
    /** Duck animation shown when a batter is out without scoring. */
    public static Image duckImage;

    /** Batsman statistics read from the "/batsman" resource; released after loading. */
    public static byte[][][][] batsmanData;

    // ─── Game State ───────────────────────────────────────────────────────────
    public static int runs = 0;
    /**
     * Score the batting side must reach: checkOutcome ends the match with screen 2101 once runs is
     * at or above it, and startSecondInnings sets it to the first-innings total plus one.
     */
    public static int targetRuns;
    /**
     * Wickets down in this innings; 10 ends the innings in checkOutcome and suppresses the
     * next-ball sound after a dismissal that also closed an over.
     */
    public static byte wickets;
    /**
     * Completed overs; countBall adds one after the sixth legal ball, and checkOutcome ends play
     * once it reaches totalOvers.
     */
    public static byte overs;
    /**
     * Legal balls in the current over; countBall resets it as soon as it reaches 6, so between
     * calls it stays 0 to 5.
     */
    public static byte ballsInOver;
    /**
     * Overs in the innings; initMatch sets 50 in mode 2, and the drawPitch prompt counts the balls
     * left as totalOvers * 6 - overs * 6 - ballsInOver.
     */
    public static byte totalOvers;
    /**
     * Code of the side batting, matched against CricketCanvas.teamCodes in checkOutcome and joined
     * to "bat_" to name the batting sprite sheet in loadResources.
     */
    public static String battingTeamCode;
    /**
     * Code of the fielding side; checkOutcome swaps it with battingTeamCode when a mode 3 match
     * ends, and loadResources builds the bowl, wic, fie and catch sheet names from it.
     */
    public static String bowlingTeamCode;
    /**
     * Compared with currentSide in drawBatterSummary to choose row 0 or row 1 of the career
     * tables.
     */
    public static String firstTeamCode;
    /**
     * Side whose career figures drawBatterSummary looks up; startSecondInnings sets it to
     * bowlingTeamCode.
     */
    public static String currentSide;
    /**
     * Batting position of one batter at the crease. After a dismissal the new batter takes the
     * higher of batterA and batterB plus one, and checkOutcome writes 15 here when this batter's
     * slot is cleared at the end of a match.
     */
    public static byte batterA;
    /**
     * Batting position of the other batter at the crease; the same replacement rules as batterA
     * apply.
     */
    public static byte batterB;
    /**
     * Index 0 to 4 into the bowler tables and bowlingLineup; countBall moves it on by one after
     * every over and wraps 5 back to 0.
     */
    public static byte bowlerIndex;
    /**
     * Batter on strike, normally equal to batterA or batterB; it indexes the batter figure tables
     * that recordBall writes.
     */
    public static byte currentBatter;
    /**
     * Set by startSecondInnings from wickets as the first innings closes.
     */
    public static byte savedWickets;
    /**
     * Set by startSecondInnings from overs as the first innings closes.
     */
    public static byte savedRuns;
    /**
     * Set by startSecondInnings from ballsInOver as the first innings closes.
     */
    public static byte savedBalls;
    /**
     * Batter just dismissed, kept before currentBatter is replaced so drawBatterSummary can show
     * that batter's name and figures.
     */
    public static byte lastBatter;
    /**
     * Set when the mode 3 first innings ends: batterA when the last ball had no dismissal,
     * otherwise the partner of the batter out.
     */
    public static byte nextBatter;
    /**
     * Set with nextBatter: batterB when the last ball had no dismissal, otherwise 15.
     */
    public static byte nextWicketIndex;
    // true until a run is scored in the current over (maiden tracking)
    public static boolean freshOver = false;

    /**
     * Names shown for batting positions 0 to 10; startSecondInnings fills it from fullNameList.
     */
    public static String[] battingLineup = new String[11];
    /**
     * Names of the five bowlers, indexed by bowlerIndex; startSecondInnings fills it from
     * playerNameList entries 6 to 10.
     */
    public static String[] bowlingLineup = new String[5];
    //stats = BS[player][0-3]:
    //0:Runs
    //1:Balls Faced
    //2:4s
    //3:6s
    public static int[][] batterStatsA = new int[11][4];
    //stats = BF[player][0-4]:
    //0:Overs
    //1:Balls in the current over
    //2:Maiden
    //3:Runs conceded
    //4:Wickets
    public static int[][] bowlerStatsA = new int[5][5];

    //set 2 of player and bowler stats
    public static int[][] batterStatsB = new int[11][4];
    /**
     * Second-set bowler figures; startSecondInnings replaces the array with a new zeroed one.
     */
    public static int[][] bowlerStatsB = new int[5][5];

    // Tracks which batting positions have come in to bat in each innings; indexed by batting order position 0-10
    public static byte[] dismissedA = new byte[11];
    /**
     * Second-innings counterpart of dismissedA; positions 0 and 1 are marked when that innings
     * starts.
     */
    public static byte[] dismissedB = new byte[11];
    /**
     * Set to overLimit at every innings or chase start.
     */
    public static byte overCount;
    public static byte level;
    /**
     * Target point of the delivery: the release frame of drawPitch moves the ball from fieldX,
     * fieldY to it, and afterwards the ball travels on from it toward the batter.
     */
    public static int ballX;
    /**
     * Vertical part of the target point; with the default ranges updateDelivery picks 60 to 109,
     * and the distance the ball has moved on from it, ballY - shotY, is the timing that playShot
     * judges.
     */
    public static int ballY;
    /**
     * Current ball position during the delivery; updateDelivery sets it equal to ballX when the
     * ball starts, then drawPitch adds swingDrift to it every second frame.
     */
    public static int shotX;
    /**
     * Current vertical ball position; drawPitch lowers it from ballY by 3 or 6 pixels per frame
     * after release.
     */
    public static int shotY;
    /**
     * Row of ballFrameRows drawn at labelX: 1 between balls and after a shot, 2 or 3 while the
     * ball comes, as chosen by updateBowlerPosition.
     */
    public static byte ballFrameSet = 1;
    /**
     * Row of batterPoseFrames and batterOffsets used for the batter's shot pose in drawPitch;
     * every innings or chase start resets it to 0.
     */
    public static byte poseIndex;
    /**
     * Frame of the delivery-stride sprite, drawn as sprite 57 plus this value in drawPitch; on
     * screen 8 it rises to 7, and frame 6 is the one that carries the ball to its target.
     */
    public static byte batterFrame = 3;
    public static int frameTick = 0;       // Animation frame counter
    public static byte shotType = 0;      // Selected shot type
    /**
     * Zone of the delivery, 4 to 9, set by updateFielderZone; playShot rewards a shot whose
     * shotType equals it, and zones 4, 6 and 8 are judged differently from 5, 7 and 9.
     */
    public static byte deliveryType = 0;
    public static byte expectedShot;      // Shot the player is asked to play in net practice
    /**
     * Column into the batter pose rows: on screen 5 it counts 0 to 47 for the idle loop, and on
     * other screens drawPitch raises it by one per frame up to 5, the last column of the six-frame
     * shot rows.
     */
    public static byte poseColumn = 0;
    /**
     * Read only in net practice, where drawPitch uses it to choose the poor-timing message over
     * moving straight on.
     */
    public static boolean wrongTiming;
    /**
     * Set when a shot is accepted; while it is true playShot takes no key and drawPitch stops
     * moving and drawing the delivery.
     */
    public static boolean ballInFlight;
    public static boolean overJustEnded;  // Last delivery ended an over
    /**
     * Set by checkOutcome when a result is booked; the result branch is skipped afterwards, so
     * team records are counted once.
     */
    public static boolean matchOver;
    public static boolean pitchDrawn;
    /**
     * True when checkOutcome swapped battingTeamCode and bowlingTeamCode for a finished mode 3
     * match.
     */
    public static boolean nameSwapped;
    /**
     * Horizontal place of the sprite drawn from ballFrameRows near the top of the pitch;
     * updateBowlerPosition derives it from shotX, and 104 is its resting value between balls.
     */
    public static int labelX;
    public static int rangeLeft = 60;    //horizontal range start (x left)
    public static int rangeTop = 50;    //vertical range start (y top)
    public static int rangeHeight = 50;    //vertical range size (height)
    public static int rangeWidth = 50;   //horizontal range size (width)
    public static int fieldX = 60;    //x of the aiming arrow and ball release
    public static int fieldY = 112;   //y of the aiming arrow and ball release
    public static int leftHanded;        //1 = left-handed
    /**
     * Multiplied by 288 to choose the map row of the view for the fielding animations, so the
     * default 2 gives sprY 576.
     */
    public static byte sideIndex = 2;
    /**
     * Upper bound of the random spin in mode 2; it also narrows the random pace there to 40 plus 0
     * to 80 - maxSpin * 20, so 40 to 60 with the default 3.
     */
    public static byte maxSpin = 3;
    /**
     * Added to the view and to every sprite x so the whole scene can be shifted sideways as one.
     */
    public static short centerOffsetX;
    /**
     * Outcome class chosen by playShot: 0 sets screen 601, 1 to 3 and 10 set 602, 4 sets 604, 5
     * sets 607 and 6 sets 606; the run-out code later sets 7 and checkBowled sets 9.
     */
    public static byte deliveryKind = 0;
    /**
     * Assigned screenWidth when a shot starts or an over ends and 128 when the second innings
     * starts, each time together with animStage reset to 0.
     */
    public static int scrollSpeed = 4;
    /**
     * Number set after shots, dismissals and over ends: 10 to 17 after balls, 1 or 2 when an over
     * closes, 0 when the second innings starts.
     */
    public static byte soundId = 0;
    public static byte animStage = 0;
    /**
     * 3, 4 or 5 by difficulty in initMatch and 4 in startFirstInnings; copied into overCount.
     */
    public static byte overLimit = 3;
    /**
     * Progress of the batters running in drawRunInset: 0 means not running, a nonzero value grows
     * by 2 per frame and completes a run on reaching 34; drawStumps treats 1 to 31 as the batters
     * still short when the ball arrives.
     */
    public static byte runAnim;
    /**
     * Pose number set by playShot from deliveryKind, and back to 0 once a dismissal or the next
     * ball is booked.
     */
    public static byte bowlerPose;
    public static byte runCount;       // runs taken on the current ball; odd/even decides the strike swap
    /**
     * Dismissal on the current ball: 0 none, 1 from checkBowled, 2 from drawMistimedShot, 3 the
     * run out flagged by drawStumps; drawBatterSummary prints the bowler's name for 1 and 2 and a
     * run-out label for 3, and playShot refuses keys while it is nonzero.
     */
    public static byte outcomeType;
    /**
     * Name of the prescribed shot shown in the net practice prompt.
     */
    public static String shotName;
    /**
     * Set to 1 when drawPitch calls a wide, so the extra run is added once per ball.
     */
    public int outOfPlay = 0;
    /**
     * Right edge of the legal line: a ball beyond it is a wide, and a shot of type 5 is taken only
     * while ballX is below boundaryRight - 2.
     */
    public int boundaryRight = 105;
    /**
     * Left edge of the legal line; a shot of type 5 needs ballX above boundaryLeft + 20, so with
     * the defaults ballX must be 80 to 102.
     */
    public int boundaryLeft = 59;
    /**
     * Line across the pitch: a ball with ballY under crossY + 13 moves 3 pixels per frame and a
     * lower one 6, the wide test switches from ballX to shotX at it, and checkBowled needs ballY
     * under it.
     */
    public int crossY = 62;
    /**
     * Mode 2 delivery counter; from the seventh delivery each ball has a one-in-three chance of
     * going to a fixed central point, which resets the count, and drawBowlingMeters narrows the
     * spin while it is 0.
     */
    public static short bowlCount = 0;
    /**
     * Style of the target marker drawn on screen 6: 0 and 2 draw two different crops of the HUD
     * image and other values draw none; updateDelivery keeps a value of 3 or more.
     */
    public int zoneMode;
    /**
     * Angle in degrees fed to sin and cos for the lofted and caught ball paths; each frame adds 5
     * to its start value.
     */
    public int arcAngle;

    /**
     * {dx, dy} for the diving fielder in drawGoodShot: entries 0 to 7 serve the first eight frames
     * after the fielder reaches the ball, then (frames >> 1) + 4 serves later frames up to entry
     * 11.
     */
    public static byte[][] arcOffsets = {
        {0, 0}, {0, 0}, {0, 0},
        {8, 0}, {6, 0}, {0, 2}, {-4, 0},
        {34, 5}, {16, 9},
        {7, 0},
        {-13, -7}, {-13, -7},
    };

    // Ball start/end positions for the net practice shots: [shot][step]{x1, y1, x2, y2}
    public short[][][] ballMarks = {{{59, 20, 59, 60}, {33, 11, 33, 69}, {12, 5, -4, -4}, {25, 29, 25, 55}, {37, 61, -4, -4}},
        {{114, 15, 114, 59}, {134, 12, 134, 65}, {159, 3, -4, -4}, {143, 30, 143, 65}, {127, 65, -4, -4}},
        {{60, 37, 60, 67}, {35, 23, 35, 74}, {11, 10, -4, -4}, {21, 33, 21, 64}, {37, 66, -4, -4}},
        {{88, 34, 88, 82}, {88, 3, 88, 112}, {-4, -4, -4, -4}, {-4, -4, -4, -4}, {-4, -4, -4, -4}},
        {{117, 37, 117, 67}, {142, 23, 142, 74}, {163, 10, -4, -4}, {147, 33, 147, 64}, {133, 66, -4, -4}},
        {{59, 36, 59, 56}, {42, 39, 42, 59}, {8, 42, -4, -4}, {20, 58, 20, 76}, {28, 74, -4, -4}},
        {{114, 30, 114, 60}, {130, 35, 130, 65}, {164, 40, -4, -4}, {150, 51, 150, 67}, {144, 72, -4, -4}},
        {{73, 59, 73, 79}, {51, 67, 51, 77}, {8, 76, -4, -4}, {12, 84, 12, 90}, {23, 92, -4, -4}},
        {{90, 72, 90, 92}, {90, 87, 90, 97}, {90, 125, 90, 131}, {92, 190, -4, -4}, {-4, -4, -4, -4}},
        {{112, 61, 112, 81}, {122, 69, 122, 79}, {171, 87, -4, -4}, {161, 102, 161, 108}, {150, 110, -4, -4}}};

    /**
     * Extra x shift of the catching fielder: (frameTick - 13) << 2 on every second frame from
     * frame 13, so it reaches 48 at frame 25 and then stays.
     */
    public int swingOffset = 0;
    /**
     * 0 to 2, drawn once per caught ball and kept for the replay: 0 and 1 play the close catch
     * with row 0 or 1 of fielderSprites, 2 the deep catch with row 2.
     */
    public int deliveryRoll = 0;
    /**
     * Cycles 0 to 14 while the ball is coming; poseCounter / 5, so 0 to 2, picks the ballFrameRows
     * column.
     */
    public static int poseCounter = 0;

    /**
     * deliveryKind of the live ball; playShot restores it during a replay so the same animation
     * plays.
     */
    public byte savedDelivery;
    /**
     * Replay pose counter: playShot sets 1, drawPitch draws replay poses while it is 1 to 4 and
     * sets it back to 0 after the fourth.
     */
    public byte replayFrame;
    /**
     * Set when a key press is refused for timing or direction; while it is set playShot ignores
     * every later press.
     */
    public static boolean shotBlocked = false;
    public static int batchCount = 0;

    /**
     * Walk position in drawBatterSummary; grows by 23 on every second frame.
     */
    public int runnerX = 1;
    /**
     * Walk stage in drawBatterSummary: 0 the dismissed batter walks off, 1 and 2 the new batter
     * walks in, and stage 2 ends in endWalkOff.
     */
    public byte runnerState = 0;
    /**
     * Toggled on every drawBatterSummary frame, so runnerX moves on alternate frames only.
     */
    public boolean facingRight = true;
    /**
     * Duck animation frame, 1 to 4 when drawn; each picks one 65-pixel slice and 4 wraps back to
     * 0.
     */
    public byte duckFrame = 0;
    public boolean ballAirborne = false;
    /**
     * Set when the run-up ends, from the pace and the vertical target point.
     */
    public static byte rateValue = 4;
    /**
     * Pace: every 5 points is one bar of the pace meter, drawBowlerRunUp picks the run-up length
     * from it, and drawPitch picks the stride speed from powerLevel / 5.
     */
    public static byte powerLevel = 0;
    /**
     * Spin or swing chosen for the ball; drawSwingMeter shows it clamped to -3 to 3, and it is
     * copied into swingDrift when the meters close.
     */
    public static int spinDirection = 0;
    /**
     * Pixels added to shotX on every second frame of the delivery, and the direction in which
     * updateFielderZone shifts the zone.
     */
    public static int swingDrift = 0;
    /**
     * Run-up frame, cycling 1 to 8; it indexes pitchTable and picks sprite 48 plus this value.
     */
    public int umpireFrame;
    public static Image speedBarImage;
    public static Image swingMeterImage;
    // Swing meter needle frames: [swing + 3]{x, y, width, height, source x, source y}
    public short[][] swingIconPositions = {
        {17, 128, 8, 17, 26, 2},
        {17, 128, 7, 17, 34, 2},
        {18, 128, 8, 17, 41, 2},
        {19, 128, 9, 18, 50, 1},
        {20, 128, 8, 17, 59, 2},
        {21, 128, 7, 17, 67, 2},
        {21, 128, 8, 17, 74, 2},};

    /** Bowler run-up frame offsets; indexed by [frame]{dx, dy}. */
    private static byte[][] pitchTable = {{0, 0}, {21, -1}, {25, 0},
    {26, 0}, {30, 2}, {46, 0}, {46, 0},
    {45, -1}, {45, 0}, {21, -1},
    {20, 0}, {14, 0}, {6, 0},
    {-7, 0}, {-5, 0}, {-3, 0},
    {-4, 0}, {62, 0}, {62, 0},
    {68, 0}};

    /**
     * Run-up frames counted from frame 10; at most frames - 10, so 18 with the longest run-up,
     * inside the 20-entry pitchTable.
     */
    public int animCounter = 0;
    /**
     * Short player names; startSecondInnings takes the five bowlers from entries 6 to 10.
     */
    public static String[] playerNameList = new String[11];
    /**
     * Full player names copied into battingLineup by startSecondInnings.
     */
    public static String[] fullNameList = new String[11];
    /**
     * Career tables, [side][row] with 15 rows per side, filled by loadBatsmanStats and searched by
     * name in drawBatterSummary; the tables below share that layout.
     */
    public String[][] scoreNames = new String[2][15];
    public int[][] scoreMatches = new int[2][15];
    public int[][] scoreRuns = new int[2][15];
    public static byte[][] scoreHundreds = new byte[2][15];
    public static byte[][] scoreFifties = new byte[2][15];
    public String[][] scoreInfo = new String[2][15];
    public int[][] scoreBallsFaced = new int[2][15];
    private static int mapWidthLog;
    private static int mapHeightLog;
    public static Image insetImage;
    public DataInputStream dataStream = null;
    /**
     * Idle loop row, 7 to 10, drawn afresh each time poseColumn wraps to 0.
     */
    public int idleRow = 0;
    /**
     * True when the current ball was called wide: recordBall then adds no ball faced, countBall no
     * legal ball, and playShot takes no key.
     */
    public static boolean wideBall;
    /**
     * View origin in map pixels passed to renderView; many steps reset it to 0 and 400, the pitch
     * view.
     */
    public short sprX = 0;
    public short sprY = 400;

    public static Image arrowImage, pitchImage, ballImage;
    /**
     * Frames between stride steps on screen 8: 4, 3 or 2 by pace.
     */
    public static int stepInterval = 4;
    /**
     * Net practice frame count while frameTick is held at 14 on screen 9.
     */
    public static byte missCounter = 0;
    /**
     * Set while a text board is shown; drawPitch then hides the target marker and the stride
     * sprite.
     */
    public static boolean showingMessage = false;
    /**
     * Needle height of the net practice timing bar, drawn at y 166 - meterHeight; 116 puts it at
     * the top, y 50.
     */
    public static int meterHeight = 0;
    /**
     * Heights in half-pixels of the timing-bar segments for zones 4, 6 and 8; they add to 58,
     * drawn as 116 pixels.
     */
    public static byte powerBarSegments[] = {6, 20, 15, 8, 4, 5};
    /**
     * RGB colour of each powerBarSegments entry, in the same order.
     */
    public static short[][] powerBarColors = {{255, 0, 0}, {153, 204, 255}, {204, 255, 153}, {0, 102, 255}, {153, 204, 255}, {255, 0, 0}};
    /**
     * Segment heights for zones 5, 7 and 9; they add to 40, drawn as 80 pixels above a separate
     * 36-pixel box.
     */
    public static byte speedBarSegments[] = {10, 7, 17, 6};
    public static short speedBarColors[][] = {{204, 255, 153}, {0, 102, 255}, {153, 204, 255}, {255, 0, 0}};
    public int pitchLength = 94;
    /**
     * Blink counter for the replay frame, advanced by drawReplayOverlay.
     */
    public static byte replayFrameCount = 0;
    /**
     * Snapshot written by saveState: target, runs, wickets, overs, balls, striker, batterA,
     * batterB and bowlerIndex in that order.
     */
    public static int[] savedState = new int[9];
    /**
     * Copy of batterStatsA taken by saveState.
     */
    public static int savedBatterStats[][] = new int[11][4];
    /**
     * Copy of bowlerStatsA taken by saveState; saveState writes its first 5 rows.
     */
    public static int savedBowlerStats[][] = new int[11][5];
    /**
     * Copy of dismissedA taken by saveState in mode 3.
     */
    public static byte[] savedFirstOuts = new byte[11];
    /**
     * Copy of dismissedB taken by saveState in mode 3.
     */
    public static byte[] savedSecondOuts = new byte[11];
    /**
     * Target point of the live ball saved at frame 13 of the release, so a replay releases to the
     * same point.
     */
    public int savedShotY;
    public int savedShotX;
    /**
     * Rain frame counter in updateRain; screen 608 is set when it reaches 50.
     */
    public static int rainTicks;

    // Sine values for 0..90 degrees, scaled by 10000
    public final short[] sineTable = {0, 125, 349, 523, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079, 2250, 2419, 2588,
        2756, 2924, 3090, 3256, 3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150, 5299, 5446,
        5592, 5736, 5878, 6018, 6157, 6293, 6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547, 7660, 7771,
        7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205, 9272, 9336,
        9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816, 9848, 9877, 9903, 9925, 9945, 9962, 9976, 9986,
        9994, 9998, 10000};

    //shot offsets per pose
    public static byte[][][] batterOffsets = {
        {{0, 0}, {4, 3}, {6, 4}, {17, 2}, {-1, 2}, {-1, 2}},
        {{0, 0}, {0, 1}, {0, 3}, {0, -2}, {0, -3}, {0, -3}},
        {{0, 0}, {12, 2}, {-8, 2}, {0, 8}, {0, 7}, {0, 7}},
        {{0, 0}, {0, 1}, {0, 3}, {0, -2}, {0, 0}, {0, 0}},
        {{0, 0}, {0, 1}, {0, 2}, {0, 0}, {-1, 3}, {-1, 3}},
        {{0, 0}, {0, 1}, {1, 2}, {0, 3}, {-3, -3}, {-3, -3}},};

    /**
     * {dx, dy} for idle poses 23 to 26, indexed by pose - 23.
     */
    public static byte[][] ballOffsets = {
        {-6, 3}, {10, 4}, {-1, 3}, {1, 3}
    };

    /**
     * Rows 0 to 5 are six-frame shot poses indexed by poseColumn, row 6 is the four-frame walk of
     * drawBatterSummary, and rows 7 to 10 are 24-frame idle loops indexed by poseColumn / 2.
     */
    public static byte[][] batterPoseFrames = {
        {1, 2, 3, 4, 5, 5},
        {0, 1, 9, 10, 11, 11},
        {12, 12, 13, 14, 15, 16},
        {0, 1, 6, 7, 8, 8},
        {0, 1, 20, 21, 22, 22},
        {0, 1, 17, 18, 19, 19},
        {27, 28, 29, 30},
        {38, 38, 38, 38, 38, 38, 23, 26, 23, 25, 24, 25, 23, 23, 23, 38, 38, 32, 33, 34, 35, 36, 37, 34},
        {38, 38, 38, 38, 1, 0, 1, 0, 38, 38, 33, 34, 35, 34, 38, 38, 38, 1, 0, 1, 2, 3, 4, 5},
        {38, 38, 38, 38, 38, 39, 40, 39, 40, 41, 42, 44, 43, 44, 43, 44, 43, 42, 41, 40, 39, 38, 38, 38},
        {38, 38, 38, 38, 38, 32, 33, 34, 35, 36, 37, 34, 33, 45, 46, 45, 47, 45, 46, 45, 1, 0, 1, 0}
    };

    /**
     * Sprite numbers for the sprite at labelX, read as [ballFrameSet][poseCounter / 5].
     */
    public static byte[][] ballFrameRows = {
        {102, 102, 102},
        {103, 103, 103},
        {99, 99, 102},
        {96, 97, 98},
        {95, 95, 95, 95, 95, 95, 95, 95, 95, 95, 95, 95, 94, 103, 103, 103, 103, 103, 94, 94, 94, 94, 94, 94},};

    public static byte[][] fielderFrames = {{104, 104, 104, 104},{112, 114, 113,114,112,114,113},
        {104, 105, 106, 107}, {104, 105, 108, 109}, {104, 105, 106, 107}, new byte[0], {104, 105, 106, 107},{104,105,110,111}};
    /**
     * Catch sequences: rows 0 and 1 have 19 frames for the close catch, indexed (frameTick - 13)
     * >> 1 up to frame 50, which gives 18; row 2 has 10 frames for the deep catch, held at 0 until
     * frame 4 and reaching 9 at frame 23.
     */
    public static byte[][] fielderSprites = {
        {73, 74, 75, 76, 77, 78, 79, 88, 88, 89, 89, 90, 84, 85, 86, 89, 89, 74, 75},
        {73, 74, 75, 76, 77, 78, 79, 88, 88, 89, 89, 90, 84, 91, 92, 93, 89, 74, 75},
        {115, 116, 116, 116, 117, 117, 117, 118, 118, 118}};

    /**
     * {dx, dy} moves that go with rows 0 and 1 of fielderSprites, frame by frame.
     */
    public static byte[][][] runAnimOffsets = {
        {{0, 0}, {0, 0}, {0, 0},{17,0}, {17,0}, {17,0},{10, 0},{24,1},{24,1},{22,1},{22,1},{22, 2},{22, -13},{27, -20},{52, -16},{62, -1},{62, -1},{79, -2},{89, -1}},
        {{0, 0}, {0, 0}, {0, 0},{17,0}, {17,0}, {17,0},{10, 0},{24,1},{24,1},{22,1},{22,1},{22, 2},{22, -13},{37,-15},{42,-22},{52, -16},{62, -1},{79, -2},{89, -1}}};

    /**
     * Sprite numbers of the diving fielder in drawGoodShot, indexed like arcOffsets; drawGoodShot
     * tests 67 and 68 to place the ball.
     */
    public static byte[] fallSprites = {73, 74, 75, 76, 77, 78, 79, 65, 66, 67, 68, 68};

    /**
     * Builds the 208-pixel tile view, allocates 32 rain drops, loads the two rain images and
     * starts the thread.
     */
    public BattingScene(CricketCanvas canvas) {
        sprites = new TileMap((short) 208, (short) 208);
        sprites.attach(canvas);
        sprites.offsetX = 25;
        sprites.offsetY = 36;
        sprites.rainX = new short[32];
        sprites.rainY = new short[32];
        sprites.rainFall = new short[32];
        try {
            rainImage = Image.createImage("/rain1.png");
            splashImage = Image.createImage("/splash.png");
        } catch (Exception ex) {
        }

        this.game = canvas;
        screenWidth = 208;
        screenHeight = 208;
        // 26 tiles each way for the 208-pixel view; updateRain places new drops within these
        // bounds.
        tileCountX = screenWidth >> 3;
        tileCountY = screenHeight >> 3;

        // run executes once on the new thread and then returns.
        start();
    }

    // Screen size in 8-pixel tiles
    public static int tileCountX, tileCountY;

    /**
     * Runs once on this thread: sets CricketCanvas.currentInnings to maxPlayers, then primes the
     * first 8 drops; the other 24 keep 0 and restart on the first updateRain frame.
     */
    public void run() {
        CricketCanvas.currentInnings++;
        CricketCanvas.currentInnings++;
        CricketCanvas.currentInnings = CricketCanvas.maxPlayers;
        for (int slot = 0; slot < 8; slot++) {
            if (!paused) {
                // -1 makes updateRain restart the drop at once.
                sprites.rainFall[slot] = -1;
            } else {
                // Staggered start distances 0, 24, 48 up to 168, so the primed drops do not land
                // together.
                sprites.rainFall[slot] = (short) (slot * (tileCountY - 2));
            }
        }
    }

    /**
     * Picks where the next ball pitches and, once the wait is over, starts
     * the delivery.
     */
    public void updateDelivery() {
        // Net practice skips the aiming wait: after 20 frames the stride starts at once on screen
        // 8.
        if (CricketCanvas.gameMode == 1) {
            if (frameTick >= 20) {
                shotX = ballX;
                shotY = ballY;
                batterFrame = 0;
                CricketCanvas.screen = 8;
                frameTick = 0;
                // Pace 80 makes drawPitch use the shortest stride interval, 2.
                powerLevel = 80;
            }
            return;
        }
        // Mode 2 chooses the point itself after 28 frames and jumps frameTick to 50, so the test
        // below starts the delivery in this same call; the other modes switch the marker to style
        // 2 and keep waiting.
        if (frameTick > 28) {
            if (CricketCanvas.gameMode == 2) {
                if (++bowlCount >= 7) {
                    // nextInt() >>> 1 is never negative, so % 30 gives 0 to 29, and values below
                    // 10 make this a one-in-three chance.
                    byte altVal = (byte) ((((CricketCanvas.random.nextInt() >>> 1) % 30) < 10) ? 1 : 0);
                    if (altVal != 0) {
                        // Fixed central point: with the defaults x is 60 + 22 + 0 to 7, that is 82
                        // to 89, at y 60.
                        ballX = rangeLeft + (rangeWidth - 5) / 2 + (CricketCanvas.random.nextInt() >>> 1) % 8;
                        ballY = 60;
                        bowlCount = 0;
                    } else {
                        // Otherwise x falls in rangeLeft to rangeLeft + rangeWidth - 1 and y in
                        // rangeTop + 10 to rangeTop + rangeHeight + 9, which is 60 to 109 for
                        // both with defaults.
                        ballX = rangeLeft + (CricketCanvas.random.nextInt() >>> 1) % rangeWidth;
                        ballY = rangeTop + 10 + (CricketCanvas.random.nextInt() >>> 1) % rangeHeight;
                    }
                } else {
                    ballX = rangeLeft + (CricketCanvas.random.nextInt() >>> 1) % rangeWidth;
                    ballY = rangeTop + 10 + (CricketCanvas.random.nextInt() >>> 1) % rangeHeight;
                }
                // frameTick is 29 here, and 29 >> 5 is 0, so zoneMode becomes 0 unless it is
                // already 3 or more.
                if (zoneMode < 3) {
                    zoneMode = frameTick >> 5;
                }
                frameTick = 50;
            } else {
                zoneMode = 2;
            }
        }

        frameTick++;
        // The ball starts at frame 50, or at frame 150 in mode 3.
        if (((CricketCanvas.gameMode < 3) && (frameTick >= 50)) ||
                ((CricketCanvas.gameMode == 3) && (frameTick >= 150))) {
            zoneMode = 0;
            // The ball starts from the chosen point, with the wide and out-of-play flags cleared
            // for the new ball.
            shotX = ballX;
            shotY = ballY;
            outOfPlay = 0;
            wideBall = false;
            batterFrame = 0;
            // updateFielderZone derives deliveryType from the point only when this runs on screen
            // 6.
            updateFielderZone();
            // Default pace 40 and no spin until drawBowlingMeters changes them on screen 11.
            powerLevel = 40;
            spinDirection = 0;
            swingDrift = 0;
            CricketCanvas.screen = 11;
            frameTick = 0;
        }
    }

    /**
     * Draws a shot played along the ground and the fielder chasing it, then
     * books the runs (or the run out) for the ball.
     */
    public void drawGoodShot(Graphics graphics) {
        // The try makes any exception end this frame's drawing without the increment at the end;
        // the replay overlay below is still drawn.
        try {
            // During a replay the run starts again on the frame stored in game.pendingKey.
            if (game.inputBlocked && frameTick == game.pendingKey) {
                runAnim = 1;
            }
            // Cleared once the ball is back at the stumps, which hides the run inset.
            boolean count = true;

            // Net practice shows only the contact and a message; drawPitch, reached through
            // drawGroundContact, advances frameTick, and after frame 10 play returns to screen 5.
            if (CricketCanvas.gameMode == 1) {
                if ((frameTick + 3) >= 4) {
                    showingMessage = true;
                    drawGroundContact(graphics);
                    drawTextBoard(graphics, 0, 1);
                    CricketCanvas.drawSmallText("Good Shot", 1, screenHeight / 2 + 8, graphics, 1);
                    if (frameTick > 10) {
                        CricketCanvas.screen = 5;
                        showingMessage = false;
                    }
                } else {
                    drawGroundContact(graphics);
                }
                return;
            }

            // Negative frames show the contact. drawPitch and the increment at the end each add
            // one, so the -5 from playShot becomes -3, then -1, and on the third frame 0, when the
            // chase starts.
            if (frameTick < 0) {
                drawGroundContact(graphics);
            }

            if (frameTick > -1) {
                // First chase frame: the view moves to the fielding area of sideIndex.
                if (frameTick == 0) {
                    frameTick = 1;
                    sprites.renderState = 0;
                    sprX = 846;
                    sprY = (short) (70 + (sideIndex * 288));
                    // Kind 10 starts at frame 20 and then plays as kind 1.
                    if (deliveryKind == 10) {
                        frameTick = 20;
                        deliveryKind = 1;
                    }
                }

                sprites.renderView(sprX, sprY);

                // frame at which the fielder reaches the ball
                int ballY = deliveryKind * 10;
                if (deliveryKind == 1) {
                    ballY = 20;
                }
                // Step of the pick-up sprite for kind 1, one step per four frames.
                int j = (frameTick - ballY) / 4;
                // Until fielding ends the boundary rope is drawn as a large circle moving with the
                // frames; shot types 6, 8 and 9 draw the mirror image throughout.
                if ((ballY + 15) > frameTick) {
                    graphics.setStrokeStyle(1);
                    graphics.setColor(250, 245, 255);
                    if (shotType != 6 && shotType != 9 && shotType != 8) {
                        graphics.drawArc((frameTick - 5) * screenWidth / 10 + 18, -screenHeight / 2, screenWidth * 2,
                                screenHeight * 2, 0, 360);
                    } else {
                        graphics.drawArc(-screenWidth - screenWidth / 5 - (frameTick - 5) * screenWidth / 10 - 10,
                                -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                    }
                    if (ballY < frameTick && ballY + 15 > frameTick && deliveryKind == 3) {
                        graphics.setStrokeStyle(0);
                        if (shotType != 6 && shotType != 9 && shotType != 8) {
                            graphics.setColor(250, 245, 255);
                            graphics.drawArc(2 * screenWidth / 10, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                            graphics.drawArc(2 * screenWidth / 10 + 1, -screenHeight / 2 + 1, screenWidth, screenHeight * 2,
                                    90, 180);
                            graphics.drawArc(2 * screenWidth / 10 + 2, -screenHeight / 2 + 2, screenWidth, screenHeight * 2,
                                    90, 180);
                        } else {
                            graphics.setColor(250, 245, 255);
                            graphics.drawArc(-screenWidth - screenWidth / 7 - 1 * screenWidth / 14, -screenHeight / 2,
                                    screenWidth * 2, screenHeight * 2, 0, 360);
                            graphics.drawArc(-screenWidth - screenWidth / 7 - 1 * screenWidth / 14 + 1, -screenHeight / 2 + 1,
                                    screenWidth * 2, screenHeight * 2, 0, 360);
                            graphics.drawArc(-screenWidth - screenWidth / 7 - 1 * screenWidth / 14 + 2, -screenHeight / 2 + 2,
                                    screenWidth * 2, screenHeight * 2, 0, 360);
                        }
                    }
                    // Rolling ball: x falls from screenWidth toward 0 as frameTick reaches ballY;
                    // with ballY 20 and frameTick 10 it is at 104.
                    if (ballY > frameTick) {
                        if (shotType != 6 && shotType != 9 && shotType != 8) {
                            game.drawClippedImage(graphics, ballImage, screenWidth - frameTick * screenWidth / ballY,
                                    screenHeight / 2, 4, 4, 0, 0);
                        } else {
                            game.drawClippedImage(graphics, ballImage, frameTick * screenWidth / ballY, screenHeight / 2,
                                    4, 4, 0, 0);
                        }
                    } else if (ballY + 15 > frameTick) {
                        // Kind 1: the fielder stoops with sprites 69 upward, one per four frames,
                        // then from frame 31 counts back down from 72.
                        if (deliveryKind == 1) {
                            if (frameTick < 31) {
                                sprites.drawSprite((short) (sprX + 24 + 20 + sprites.offsetX * 1
                                                + ((frameTick > 35 ? 30 : 13) - ballY)),
                                        (short) (sprY + 107 - 20 + (j < 2 ? 0 : 7)), 69 + j, (byte) 7, (byte) 0);
                                game.drawClippedImage(graphics, ballImage, (screenWidth >> 1) - 5,
                                        screenHeight - (frameTick << 2) + 20, 4, 4, 0, 0);
                            } else {
                                sprites.drawSprite((short) (sprX + 24 + 20 + sprites.offsetX * 1
                                                + ((frameTick > 35 ? 30 : 13) - ballY)),
                                        (short) (sprY + 107 - 20 + (frameTick - 31 < 2 ? 7 : 0)), 72 - (frameTick - 31),
                                        (byte) 7, (byte) 0);
                                CricketCanvas.pause(25);
                            }
                        } else {
                            // Kinds 2 and 3 dive: one arcOffsets and fallSprites entry per frame
                            // for eight frames, 13 pixels further each, then one entry per two
                            // frames up to entry 11; the ball is drawn by the fielder while the
                            // sprite is below 67 and thrown in once it is 68.
                            CricketCanvas.pause(20);
                            if (shotType != 6 && shotType != 9 && shotType != 8) {
                                if (frameTick - ballY < 8) {
                                    if (frameTick - ballY < 7) {
                                        sprites.drawSprite((short) (sprX + screenWidth - 13 * (frameTick - ballY + 1)
                                                        - arcOffsets[frameTick - ballY][0]),
                                                (short) (sprY + 90 + arcOffsets[frameTick - ballY][1]),
                                                fallSprites[frameTick - ballY], (byte) 7, (byte) 4);
                                    } else {
                                        sprites.drawSprite((short) (sprX + screenWidth - 13 * (frameTick - ballY + 1)
                                                        - arcOffsets[frameTick - ballY][0]),
                                                (short) (sprY + 90 + arcOffsets[frameTick - ballY][1]),
                                                fallSprites[frameTick - ballY], (byte) 7, (byte) 0);
                                    }
                                    game.drawClippedImage(graphics, ballImage, screenWidth - 20 - 10 * (frameTick - ballY + 1),
                                            115, 4, 4, 0, 0);
                                } else {
                                    sprites.drawSprite((short) (sprX + screenWidth - 117
                                                    - arcOffsets[(frameTick - ballY >> 1) + 4][0]),
                                            (short) (sprY + 90 + arcOffsets[(frameTick - ballY >> 1) + 4][1]),
                                            fallSprites[(frameTick - ballY >> 1) + 4], (byte) 7, (byte) 0);
                                    if (fallSprites[(frameTick - ballY >> 1) + 4] < 67) {
                                        game.drawClippedImage(graphics, ballImage, screenWidth - 23 - 90, 115, 4, 4, 0, 0);
                                    }
                                    if (fallSprites[(frameTick - ballY >> 1) + 4] == 68) {
                                        game.drawClippedImage(graphics, ballImage, screenWidth - 15, 40, 4, 4, 0, 0);
                                    }
                                }
                            } else if (frameTick - ballY < 8) {
                                if (frameTick - ballY < 7) {
                                    sprites.drawSprite((short) (sprX - 60 + 13 * (frameTick - ballY + 1)
                                                    + arcOffsets[frameTick - ballY][0]),
                                            (short) (sprY + 90 + arcOffsets[frameTick - ballY][1]),
                                            fallSprites[frameTick - ballY], (byte) 7, (byte) 0);
                                } else {
                                    sprites.drawSprite((short) (sprX - 60 + 13 * (frameTick - ballY + 1)
                                                    + arcOffsets[frameTick - ballY][0]),
                                            (short) (sprY + 90 + arcOffsets[frameTick - ballY][1]),
                                            fallSprites[frameTick - ballY], (byte) 7, (byte) 4);
                                }
                                game.drawClippedImage(graphics, ballImage, 20 + 10 * (frameTick - ballY + 1), 115, 4, 4,
                                        0, 0);
                            } else {
                                sprites.drawSprite((short) (sprX - 60 + 117 + arcOffsets[(frameTick - ballY >> 1) + 4][0]),
                                        (short) (sprY + 90 + arcOffsets[(frameTick - ballY >> 1) + 4][1]),
                                        fallSprites[(frameTick - ballY >> 1) + 4], (byte) 7, (byte) 4);
                                if (fallSprites[(frameTick - ballY >> 1) + 4] < 67) {
                                    game.drawClippedImage(graphics, ballImage, 113, 115, 4, 4, 0, 0);
                                }
                                if (fallSprites[(frameTick - ballY >> 1) + 4] == 68) {
                                    game.drawClippedImage(graphics, ballImage, 15, 40, 4, 4, 0, 0);
                                }
                            }
                        }
                    }
                    // Near the end of fielding, frame 34 or 44, the view moves to the pitch for
                    // the throw.
                    if (((deliveryKind == 1) || (deliveryKind == 2)) && frameTick == 34 || deliveryKind == 3 && frameTick == 44) {
                        sprites.renderState = 0;
                        sprX = (short) (30 + centerOffsetX);
                        sprY = 141;
                    }
                } else if ((ballY + 15 + (ballY / 2)) > frameTick) {
                    // throw back from the fielder
                    if (shotType != 6 && shotType != 9 && shotType != 8) {
                        if ((frameTick - ballY - 15) > 5) {
                            sprY += 5;
                        } else if (frameTick - ballY - 15 - ballY / 2 < 5) {
                            sprY -= 5;
                        }
                        // The ball crosses at screenWidth / ballY * 2 pixels per frame from x 18;
                        // with ballY 20 that is 20 pixels.
                        game.drawClippedImage(graphics, ballImage,
                                (frameTick - ballY - 15) * (screenWidth / ballY * 2) + 18, screenHeight / 3, 4, 4, 0, 0);
                    } else {
                        if ((frameTick - ballY - 15) > 5) {
                            sprY += 5;
                        } else if (frameTick - ballY - 15 - ballY / 2 < 5) {
                            sprY -= 5;
                        }
                        game.drawClippedImage(graphics, ballImage,
                                screenWidth - (frameTick - ballY - 15) * (screenWidth / ballY * 2) - 18, screenHeight / 3,
                                4, 4, 0, 0);
                    }
                    // At the last throw frame, 44 or 59, the view returns to row 400.
                    if (((deliveryKind == 1) || (deliveryKind == 2)) && frameTick == 44 ||
                            deliveryKind == 3 && frameTick == 59) {
                        sprites.renderState = 0;
                        sprX = centerOffsetX;
                        sprY = 400;
                    }
                } else if ((ballY + 25 + (ballY / 2)) > frameTick) {
                    // The ball is at the stumps: the inset is hidden, and drawStumps flags a run
                    // out if the batters are still running.
                    count = false;
                    drawStumps(graphics);
                    if (((deliveryKind == 1) || (deliveryKind == 2)) && frameTick == 54 ||
                            deliveryKind == 3 && frameTick == 68) {
                        sprites.renderState = 0;
                        sprX = centerOffsetX;
                        sprY = 400;
                    }
                } else {
                    count = false;
                    drawStumps(graphics);
                    // checkOutcome runs before booking, so a target already reached by runs
                    // completed in drawRunInset ends the match here.
                    checkOutcome();
                    if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                            && CricketCanvas.screen != 1225) {
                        if (outcomeType == 3) {
                            // run out
                            if (!game.inputBlocked) {
                                // A run out counts as a wicket and keeps the runs already
                                // completed; recordBall books them to the striker and counts the
                                // ball.
                                wickets++;
                                recordBall();
                            }
                            if (CricketCanvas.screen != 1225) {
                                if (!game.inputBlocked) {
                                    // With an even runCount the other batter is the one out. E.g.
                                    // batterA 0, batterB 1, striker 0, runCount 0: the striker
                                    // becomes 1, batter 1 is out and 2 replaces batterB. With
                                    // runCount 1, batter 0 is out and 2 replaces batterA.
                                    if ((runCount % 2) == 0) {
                                        currentBatter = (currentBatter == batterA) ? batterB : batterA;
                                    }
                                    lastBatter = currentBatter;
                                    if (batterA == currentBatter) {
                                        // The new batter takes the position after the higher of
                                        // the two and comes in on strike.
                                        currentBatter = (byte) ((batterA > batterB) ? batterA + 1 : batterB + 1);
                                        batterA = currentBatter;
                                    } else {
                                        currentBatter = (byte) ((batterA > batterB) ? batterA + 1 : batterB + 1);
                                        batterB = currentBatter;
                                    }
                                    // Mode 3 marks the new position as having come in, except
                                    // after the tenth wicket.
                                    if ((CricketCanvas.gameMode == 3) && (wickets < 10)) {
                                        if (CricketCanvas.firstInnings) {
                                            dismissedA[currentBatter] = 1;
                                        } else {
                                            dismissedB[currentBatter] = 1;
                                        }
                                    }
                                }
                                frameTick = 0;
                                // The next-ball sound is set unless this ball ended both an over
                                // and the innings.
                                if (!overJustEnded || (wickets < 10)) {
                                    soundId = 15;
                                }
                                bowlerPose = 0;
                            }
                            // Kind 7 marks a run-out ball for the screens that follow.
                            deliveryKind = 7;
                            // Screen 2106 follows a replay and 2001 a live ball, unless the run out
                            // ended the innings or the match. State is saved only on the live ball,
                            // which keeps the snapshot from being overwritten by a replay.
                            if (CricketCanvas.screen == 602) {
                                CricketCanvas.screen = game.inputBlocked ? 2106 : 2001;
                            }
                            if (CricketCanvas.gameMode != 1) {
                                if (!game.inputBlocked) {
                                    saveState();
                                    pendingSave = false;
                                }
                            }
                            // Ends any replay that was playing and stops the run.
                            game.inputBlocked = false;
                            runAnim = 0;
                        } else {
                            // No dismissal: the runs already run are booked, then an odd number
                            // swaps the strike.
                            recordBall();
                            checkOutcome();
                            // Taken before the strike swap, so it belongs to the batter who
                            // scored.
                            int[] scorer = inningsBatterStats()[currentBatter];
                            if (runCount % 2 == 1) {
                                currentBatter = (currentBatter == batterA) ? batterB : batterA;
                            }
                            if ((CricketCanvas.screen != 2101) && (CricketCanvas.screen != 2102)
                                    && (CricketCanvas.screen != 2103) && (CricketCanvas.screen != 1225)) {
                                // View back to the pitch for the next ball.
                                sprites.renderState = 0;
                                sprX = 0;
                                sprY = 400;
                                ballFrameSet = 1;
                                labelX = 104;
                                if (!overJustEnded || (wickets < 10)) {
                                    soundId = 15;
                                }
                                // fifty or hundred just reached: show the milestone screen once
                                if ((scorer[0] >= 50 && scorer[0] <= 55 || scorer[0] >= 100 && scorer[0] <= 105)
                                        && !CricketCanvas.gameStarted) {
                                    CricketCanvas.screen = 2107;
                                    CricketCanvas.gameStarted = true;
                                    return;
                                }
                                // Screen 5 waits for the next ball; the state is saved only on a
                                // live ball.
                                CricketCanvas.screen = 5;
                                if (CricketCanvas.gameMode != 1) {
                                    if (!game.inputBlocked) {
                                        saveState();
                                        pendingSave = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Modes 2 and 3 show the running inset while the ball is out and the score on every
            // frame.
            if (CricketCanvas.gameMode != 1) {
                if (count) {
                    drawRunInset(graphics);
                }
                drawScore(graphics);
            }
            frameTick++;
        } catch (Exception runnee) {
        }
        if (game.inputBlocked) {
            drawReplayOverlay(graphics);
        }
    }

    /** Draws a lofted shot that goes over the rope for six. */
    public void drawPerfectShot(Graphics graphics) {
        // A try swallows any exception of the frame, as in drawGoodShot.
        try {
            boolean finished = false;
            // Net practice shows only the contact and a message.
            if (CricketCanvas.gameMode == 1) {
                if (frameTick + 3 >= 4) {
                    showingMessage = true;
                    drawLoftedContact(graphics);
                    drawTextBoard(graphics, 0, 1);
                    CricketCanvas.drawSmallText("Perfectly Timed shot", 1, screenHeight / 2 + 8, graphics, 1);
                    if (frameTick > 10) {
                        CricketCanvas.screen = 5;
                        showingMessage = false;
                    }
                    return;
                }
                drawLoftedContact(graphics);
                return;
            }
            if (frameTick < 0) {
                drawLoftedContact(graphics);
            }
            if (frameTick > -1) {
                // First frame: view near the pitch and the arc starting at 180 degrees.
                if (frameTick == 0) {
                    frameTick = 1;
                    sprites.renderState = 0;
                    sprX = (short) (30 + centerOffsetX);
                    sprY = 170;
                    arcAngle = 180;
                }
                sprites.renderView(sprX, sprY);
                // Frames 1 to 31 trace the ball on an arc, arcAngle running 185 to 335; at 270, on
                // frame 18, sin is -10000 and cos 0, which puts the unmirrored ball at x 78, y 20.
                if (frameTick < 32) {
                    if (shotType != 6 && shotType != 9 && shotType != 8) {
                        graphics.setColor(16777215);
                        arcAngle += 5;
                        int x = 178 - (100 + screenWidth / 2 * cos((short) arcAngle) / 10000);
                        int y = 100 + 80 * sin((short) arcAngle) / 10000;
                        game.drawClippedImage(graphics, ballImage, x, y, 4, 4, 0, 0);
                    } else {
                        graphics.setColor(16777215);
                        arcAngle += 5;
                        int x = 100 + 90 * cos((short) arcAngle) / 10000 - 3;
                        int y = 100 + 80 * sin((short) arcAngle) / 10000;
                        game.drawClippedImage(graphics, ballImage, x, y, 4, 4, 0, 0);
                    }
                    // The view rises 5 pixels per frame through frame 19 and falls back through
                    // frame 31, following the ball.
                    if (frameTick < 20) {
                        sprY -= 5;
                    } else if (frameTick < 32) {
                        sprY += 5;
                        // At frame 31 the view moves to the boundary; mirrored shots skip ahead to
                        // frame 38.
                        if (frameTick == 31) {
                            sprites.renderState = 0;
                            sprX = 750;
                            sprY = 400;
                            if (shotType == 6 || shotType == 9 || shotType == 8) {
                                frameTick = 38;
                            }
                        }
                    }
                } else if (shotType != 6 && shotType != 9 && shotType != 8) {
                    // From frame 32 the rope arc is drawn with the ball dropping over it and a
                    // second image at a fixed y.
                    graphics.setStrokeStyle(0);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(screenWidth / 2 - 20, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                    graphics.drawArc(screenWidth / 2 - 20 - 1, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                    graphics.drawArc(screenWidth / 2 - 20 - 2, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                    graphics.setColor(16777215);
                    if (frameTick < 57) {
                        game.drawClippedImage(graphics, ballImage, screenWidth - (frameTick - 40) * 6 - 40,
                                screenHeight - (60 - frameTick) * 3 - 55, 4, 4, 0, 0);
                        game.drawClippedImage(graphics, ballImage, screenWidth - (frameTick - 40) * 6 - 40, 143, 4, 4, 4, 0);
                    } else {
                        game.drawClippedImage(graphics, ballImage, screenWidth - (frameTick - 40) * 6 - 40,
                                screenHeight - (frameTick - 60) * 3 - 55 - 27, 4, 4, 0, 0);
                        game.drawClippedImage(graphics, ballImage, screenWidth - (frameTick - 40) * 6 - 40, 143, 4, 4, 4, 0);
                    }
                } else {
                    graphics.setStrokeStyle(0);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(-screenWidth / 2 + 20, -screenHeight / 2, screenWidth + 2, screenHeight * 2, 270, 180);
                    graphics.drawArc(-screenWidth / 2 + 20 + 1, -screenHeight / 2, screenWidth + 2, screenHeight * 2, 270,
                            180);
                    graphics.drawArc(-screenWidth / 2 + 20 + 2, -screenHeight / 2, screenWidth + 2, screenHeight * 2, 270,
                            180);
                    graphics.setColor(16777215);
                    if (frameTick < 58) {
                        game.drawClippedImage(graphics, ballImage, (frameTick - 45) * 6 + 40,
                                screenHeight - (60 - frameTick) * 3 - 50, 4, 4, 0, 0);
                        game.drawClippedImage(graphics, ballImage, (frameTick - 45) * 6 + 40, 170, 4, 4, 4, 0);
                    } else {
                        game.drawClippedImage(graphics, ballImage, (frameTick - 45) * 6 + 40,
                                screenHeight - (frameTick - 60) * 3 - 50, 4, 4, 0, 0);
                        game.drawClippedImage(graphics, ballImage, (frameTick - 45) * 6 + 40, 170, 4, 4, 4, 0);
                    }
                }
                // Frame 63 books the six. Runs already run were added by drawRunInset, so they are
                // taken off first: after 1 run, runs goes up by 5 more, 6 in all.
                if (frameTick >= 63) {
                    if (!game.inputBlocked) {
                        runs -= runCount;
                        runs += 6;
                        runCount = 0;
                    }
                    // runCount 6 makes recordBall count a six for the striker.
                    runCount = 6;
                    recordBall();
                    if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                            && CricketCanvas.screen != 1225) {
                        sprX = 0;
                        sprY = 400;
                        sprites.renderState = 0;
                        ballFrameSet = 1;
                        labelX = 104;
                        // Screen 2000 follows a replay and 2001 a live ball, which also gets the
                        // crowd sound.
                        CricketCanvas.screen = game.inputBlocked ? 2000 : 2001;
                        if (CricketCanvas.screen == 2001) {
                            CricketCanvas.soundPending = true;
                            game.soundIndex = 2;
                            System.out.println("0000 SND_CROWD4");
                        }
                        if (CricketCanvas.gameMode != 1) {
                            if (!game.inputBlocked) {
                                saveState();
                                pendingSave = false;
                            }
                        }
                        game.inputBlocked = false;
                        finished = true;
                    }
                }
            }
            // The run inset shows only on frames 1 to 44 and not after the six is booked.
            if (CricketCanvas.gameMode != 1) {
                if (frameTick < 45 && frameTick > 0 && !finished) {
                    drawRunInset(graphics);
                }
                drawScore(graphics);
            }
            frameTick++;
        } catch (Exception e) {
        }
        if (game.inputBlocked) {
            drawReplayOverlay(graphics);
        }
    }

    /** Draws the pitch with the ball at the bat for a lofted shot. */
    public void drawLoftedContact(Graphics graphics) {
        // drawPitch also advances frameTick, so the -5 set by playShot reads -4 here on the first
        // frame.
        drawPitch(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);
        // Column of ballMarks for net practice, capped at 4.
        int step = frameTick + 3;
        if (step > 4) {
            step = 4;
        }
        // Rows 0 to 4 of ballMarks serve shot types 4, 6, 7, 8 and 9, shifted 22 pixels like the
        // rest of the pitch. Each mark draws two images, the second cut from source x 4, and a -4
        // pair puts the image outside the view.
        if (shotType == 4) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[0][step][0] + 22, ballMarks[0][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[0][step][2] + 22, ballMarks[0][step][3], 4, 4, 4, 0);
            } else if (frameTick == -4) {
                // In match modes only the first frame uses fixed points; later frames keep the
                // first ballMarks column.
                game.drawClippedImage(graphics, ballImage, 89, 25, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 89, 65, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, ballMarks[0][0][0] + 22, ballMarks[0][0][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[0][0][2] + 22, ballMarks[0][0][3], 4, 4, 4, 0);
            }
        } else if (shotType == 6) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[1][step][0] + 22, ballMarks[1][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[1][step][2] + 22, ballMarks[1][step][3], 4, 4, 4, 0);
            } else if (frameTick == -4) {
                game.drawClippedImage(graphics, ballImage, 116, 25, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 116, 69, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, ballMarks[1][0][0] + 22, ballMarks[1][0][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[1][0][2] + 22, ballMarks[1][0][3], 4, 4, 4, 0);
            }
        } else if (shotType == 7) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[2][step][0] + 22, ballMarks[2][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[2][step][2] + 22, ballMarks[2][step][3], 4, 4, 4, 0);
            } else if (frameTick == -4) {
                game.drawClippedImage(graphics, ballImage, 92, 43, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 92, 73, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, ballMarks[2][0][0] + 22, ballMarks[2][0][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[2][0][2] + 22, ballMarks[2][0][3], 4, 4, 4, 0);
            }
        } else if (shotType == 8) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[3][step][0] + 22, ballMarks[3][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[3][step][2] + 22, ballMarks[3][step][3], 4, 4, 4, 0);
            } else if (frameTick == -4) {
                game.drawClippedImage(graphics, ballImage, 110, 42, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 110, 82, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, ballMarks[3][0][0] + 22, ballMarks[3][0][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[3][0][2] + 22, ballMarks[3][0][3], 4, 4, 4, 0);
            }
        } else if (shotType == 9) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[4][step][0] + 22, ballMarks[4][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[4][step][2] + 22, ballMarks[4][step][3], 4, 4, 4, 0);
            } else if (frameTick == -4) {
                game.drawClippedImage(graphics, ballImage, 119, 42, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 124, 72, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, ballMarks[4][0][0] + 22, ballMarks[4][0][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[4][0][2] + 22, ballMarks[4][0][3], 4, 4, 4, 0);
            }
        }
    }

    /** Draws the pitch with the ball at the bat for a shot along the ground. */
    public void drawGroundContact(Graphics graphics) {
        // Same scheme as drawLoftedContact, with ballMarks rows 5 to 9 and no 22-pixel shift.
        drawPitch(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);
        int step = frameTick + 3;
        if (step > 4) {
            step = 4;
        }
        if (shotType == 4) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[5][step][0], ballMarks[5][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[5][step][2], ballMarks[5][step][3], 4, 4, 4, 0);
            } else if (frameTick == -3) {
                // Match modes use fixed points: one for frame -3 and one for every other frame.
                game.drawClippedImage(graphics, ballImage, 59, 36, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 59, 56, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, 42, 39, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 42, 59, 4, 4, 4, 0);
            }
        } else if (shotType == 6) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[6][step][0], ballMarks[6][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[6][step][2], ballMarks[6][step][3], 4, 4, 4, 0);
            } else if (frameTick == -3) {
                game.drawClippedImage(graphics, ballImage, 114, 30, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 114, 60, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, 125, 35, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 125, 65, 4, 4, 4, 0);
            }
        } else if (shotType == 7) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[7][step][0], ballMarks[7][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[7][step][2], ballMarks[7][step][3], 4, 4, 4, 0);
            } else if (frameTick == -3) {
                game.drawClippedImage(graphics, ballImage, 73, 59, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 73, 79, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, 51, 67, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 51, 77, 4, 4, 4, 0);
            }
        } else if (shotType == 8) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[8][step][0], ballMarks[8][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[8][step][2], ballMarks[8][step][3], 4, 4, 4, 0);
            } else if (frameTick == -3) {
                game.drawClippedImage(graphics, ballImage, 90, 72, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 90, 92, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, 90, 87, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 90, 97, 4, 4, 4, 0);
            }
        } else if (shotType == 9) {
            if (CricketCanvas.gameMode == 1) {
                game.drawClippedImage(graphics, ballImage, ballMarks[9][step][0], ballMarks[9][step][1], 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, ballMarks[9][step][2], ballMarks[9][step][3], 4, 4, 4, 0);
            } else if (frameTick == -3) {
                game.drawClippedImage(graphics, ballImage, 112, 61, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 112, 81, 4, 4, 4, 0);
            } else {
                game.drawClippedImage(graphics, ballImage, 122, 69, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, 122, 79, 4, 4, 4, 0);
            }
        }
    }

    /** Draws a mistimed shot that is caught, and books the wicket. */
    public void drawMistimedShot(Graphics graphics) {
        // Net practice shows why the shot failed instead of the catch.
        if (CricketCanvas.gameMode == 1) {
            if (frameTick + 3 >= 4) {
                showingMessage = true;
                drawLoftedContact(graphics);
                drawTextBoard(graphics, 0, 1);
                // A key other than the prescribed one is a wrong shot. The right key is too late,
                // except that for shots 4, 6 and 8 a needle at 10 or less is too early.
                if (shotType != expectedShot) {
                    CricketCanvas.drawSmallText("Wrong Shot!!!", 1, screenHeight / 2 + 7, graphics, 1);
                    CricketCanvas.drawSmallText("Press prescribed key.", 1, screenHeight / 2 + 16, graphics, 1);
                    try {
                        // The 30 ms sleep slows each message frame.
                        Thread.sleep(30L);
                    } catch (Exception e) {
                    }
                } else {
                    if (expectedShot != 4 && expectedShot != 6 && expectedShot != 8) {
                        CricketCanvas.drawSmallText("Too Late Shot!!!", 1, screenHeight / 2 + 8, graphics, 1);
                    } else if (meterHeight <= 10) {
                        CricketCanvas.drawSmallText("Too Early Shot!!!", 1, screenHeight / 2 + 8, graphics, 1);
                    } else {
                        CricketCanvas.drawSmallText("Too Late Shot!!!", 1, screenHeight / 2 + 8, graphics, 1);
                    }
                    try {
                        Thread.sleep(30L);
                    } catch (Exception e) {
                    }
                }
                if (frameTick > 10) {
                    CricketCanvas.screen = 5;
                    showingMessage = false;
                }
                return;
            }
            drawLoftedContact(graphics);
            return;
        }
        // Negative frames show only the contact; drawPitch advances frameTick by one, so -5
        // reaches 0 on the fifth frame.
        if (frameTick < 0) {
            drawLoftedContact(graphics);
        }
        if (frameTick > -1) {
            try {
                if (frameTick == 0) {
                    // The catch type is drawn once, on the live ball, and kept for the replay.
                    if (!game.inputBlocked) {
                        // Math.abs of nextInt() % 3 gives 0, 1 or 2.
                        deliveryRoll = Math.abs(CricketCanvas.random.nextInt() % 3);
                    }
                    sprites.renderState = 0;
                    frameTick = 1;
                    // Types 0 and 1 start near the pitch; type 2 moves the view to the fielding
                    // area of sideIndex.
                    if (deliveryRoll <= 1) {
                        sprX = (short) (30 + centerOffsetX);
                        sprY = 130;
                    } else {
                        sprY = (short) (sideIndex * 288);
                        sprX = 752;
                    }
                    arcAngle = 210;
                }
                sprites.renderView(sprX, sprY);
                // Ball path: the close catch follows an arc for 29 frames, the deep catch a
                // straight line for 12 frames, 8 pixels across and 10 down per frame.
                if (deliveryRoll <= 1 && frameTick < 30 || deliveryRoll == 2 && frameTick < 13) {
                    if (shotType != 6 && shotType != 9 && shotType != 8) {
                        graphics.setColor(16777215);
                        arcAngle += 5;
                        int x;
                        int y;
                        if (deliveryRoll <= 1) {
                            x = 193 - (35 + 50 * cos((short) arcAngle) / 10000);
                            y = 120 + 60 * sin((short) arcAngle) / 10000 - 20;
                        } else {
                            x = 208 - 8 * frameTick;
                            y = 10 + 10 * frameTick;
                        }
                        game.drawClippedImage(graphics, ballImage, x, y, 4, 4, 0, 0);
                    } else {
                        graphics.setColor(16777215);
                        arcAngle += 5;
                        int x;
                        int y;
                        if (deliveryRoll <= 1) {
                            x = 20 + 50 * cos((short) arcAngle) / 10000;
                            y = 120 + 60 * sin((short) arcAngle) / 10000 - 20;
                        } else {
                            x = 8 * frameTick;
                            y = 10 + 10 * frameTick;
                        }
                        game.drawClippedImage(graphics, ballImage, x + 24, y, 4, 4, 0, 0);
                    }
                }
                if (deliveryRoll <= 1 && frameTick > 12 && frameTick <= 37 || deliveryRoll == 2 && frameTick >= 0) {
                    if (deliveryRoll <= 1) {
                        // swingOffset grows by 8 every two frames from frame 13 to 25, then stays
                        // at 48.
                        if (frameTick - 13 >> 1 < 7 && (frameTick - 13) % 2 == 0) {
                            swingOffset = frameTick - 13 << 2;
                        }
                        // Shot types 4 and 7 put the fielder on the left, unmirrored; other types
                        // on the right with flag 4.
                        if (shotType != 7 && shotType != 4) {
                            sprites.drawSprite((short) (16 + screenWidth + centerOffsetX - swingOffset
                                            - runAnimOffsets[0][frameTick - 13 >> 1][0]),
                                    (short) (300 + runAnimOffsets[0][frameTick - 13 >> 1][1]),
                                    fielderSprites[0][frameTick - 13 >> 1], (byte) 7, (byte) 4);
                        } else {
                            sprites.drawSprite((short) (42 + centerOffsetX + swingOffset
                                            + runAnimOffsets[0][frameTick - 13 >> 1][0]),
                                    (short) (300 + runAnimOffsets[0][frameTick - 13 >> 1][1]),
                                    fielderSprites[0][frameTick - 13 >> 1], (byte) 7, (byte) 0);
                        }
                        // A 30 ms pause while the sprite is 89.
                        if (fielderSprites[0][frameTick - 13 >> 1] == 89) {
                            CricketCanvas.pause(30);
                        }
                    } else if (shotType != 7 && shotType != 4) {
                        // Deep catch: row 2 holds its first frame for frames 0 to 3, then steps
                        // every two frames.
                        sprites.drawSprite((short) (sprX + screenWidth - 77 - 18), (short) (sprY + 142),
                                fielderSprites[2][frameTick < 4 ? 0 : frameTick - 4 >> 1], (byte) 10, (byte) 4);
                    } else {
                        sprites.drawSprite((short) (sprX + 80 + 26), (short) (sprY + 140),
                                fielderSprites[2][frameTick < 4 ? 0 : frameTick - 4 >> 1], (byte) 10, (byte) 0);
                    }
                }
                // From frame 38 the close catch shows the take: frames 38 to 50 give indices 12 to
                // 18, and the ball is drawn beside the sprites that hold it.
                if (frameTick > 37) {
                    CricketCanvas.pause(35);
                    if (deliveryRoll == 0) {
                        if (shotType != 7 && shotType != 4) {
                            if (fielderSprites[0][frameTick - 13 >> 1] == 85 || fielderSprites[0][frameTick - 13 >> 1] == 86) {
                                game.drawClippedImage(graphics, ballImage, 42 - (frameTick - 13 >> 1) % 13 * 4,
                                        30 - (frameTick - 13 >> 1) % 13 * 15, 4, 4, 0, 0);
                            }
                            sprites.drawSprite((short) (50 + screenWidth + centerOffsetX - swingOffset
                                            - runAnimOffsets[0][frameTick - 13 >> 1][0]),
                                    (short) (300 + runAnimOffsets[0][frameTick - 13 >> 1][1]),
                                    fielderSprites[0][frameTick - 13 >> 1], (byte) 7, (byte) 4);
                        } else {
                            if (fielderSprites[0][frameTick - 13 >> 1] == 85) {
                                game.drawClippedImage(graphics, ballImage, 163, 30, 4, 4, 0, 0);
                            }
                            sprites.drawSprite((short) (70 + centerOffsetX + swingOffset
                                            + runAnimOffsets[0][frameTick - 13 >> 1][0]),
                                    (short) (300 + runAnimOffsets[0][frameTick - 13 >> 1][1]),
                                    fielderSprites[0][frameTick - 13 >> 1], (byte) 7, (byte) 0);
                        }
                    } else if (deliveryRoll == 1) {
                        if (shotType != 7 && shotType != 4) {
                            if (fielderSprites[1][frameTick - 13 >> 1] == 92 || fielderSprites[1][frameTick - 13 >> 1] == 93) {
                                game.drawClippedImage(graphics, ballImage, 50 + (frameTick - 13 >> 1) % 13 * 5,
                                        40 - (frameTick - 13 >> 1) % 13 * 15, 4, 4, 0, 0);
                            }
                            sprites.drawSprite((short) (50 + screenWidth + centerOffsetX - swingOffset
                                            - runAnimOffsets[1][frameTick - 13 >> 1][0]),
                                    (short) (300 + runAnimOffsets[1][frameTick - 13 >> 1][1]),
                                    fielderSprites[1][frameTick - 13 >> 1], (byte) 7, (byte) 4);
                        } else {
                            if (fielderSprites[1][frameTick - 13 >> 1] == 92 || fielderSprites[1][frameTick - 13 >> 1] == 93) {
                                game.drawClippedImage(graphics, ballImage, 208 - (55 + (frameTick - 13 >> 1) % 13 * 5),
                                        40 - (frameTick - 13 >> 1) % 13 * 15, 4, 4, 0, 0);
                            }
                            sprites.drawSprite((short) (70 + centerOffsetX + swingOffset
                                            + runAnimOffsets[1][frameTick - 13 >> 1][0]),
                                    (short) (300 + runAnimOffsets[1][frameTick - 13 >> 1][1]),
                                    fielderSprites[1][frameTick - 13 >> 1], (byte) 7, (byte) 0);
                        }
                    }
                }
                // The close-catch view rises on frames 1 to 7 and sinks back through frame 27.
                if (deliveryRoll <= 1) {
                    if (frameTick < 8) {
                        sprY -= 5;
                    } else if (frameTick < 28) {
                        sprY += 5;
                    }
                }
                frameTick++;
                // The catch ends at frame 51, or at 24 for the deep catch.
                if (deliveryRoll <= 1 && frameTick >= 51 || deliveryRoll == 2 && frameTick >= 24) {
                    CricketCanvas.soundPending = true;
                    game.soundIndex = 3;
                    System.out.println("0000 SND OUT ");
                    // A catch scores nothing, so runs completed while the ball was in the air are
                    // taken off.
                    runs -= runCount;
                    runCount = 0;
                    // frameTick is at least 24 here, so the frameTick > 13 test is met whenever
                    // the screen allows booking.
                    if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                            && CricketCanvas.screen != 1225 && frameTick > 13) {
                        if (!game.inputBlocked) {
                            // Live ball only: the wicket, the bowler's wicket in mode 3, and
                            // recordBall with runCount 0 to count the ball.
                            wickets++;
                            if (CricketCanvas.gameMode == 3) {
                                if (CricketCanvas.firstInnings) {
                                    bowlerStatsA[bowlerIndex][4]++;
                                } else {
                                    bowlerStatsB[bowlerIndex][4]++;
                                }
                            }
                            recordBall();
                        }
                        frameTick = 0;
                        if (CricketCanvas.screen != 1225) {
                            if (!game.inputBlocked) {
                                // The striker is the batter out; the new batter takes the next
                                // position and the strike.
                                lastBatter = currentBatter;
                                if (batterA == currentBatter) {
                                    currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                                    batterA = currentBatter;
                                } else {
                                    currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                                    batterB = currentBatter;
                                }
                                if (CricketCanvas.gameMode == 3 && wickets < 10) {
                                    if (CricketCanvas.firstInnings) {
                                        dismissedA[currentBatter] = 1;
                                    } else {
                                        dismissedB[currentBatter] = 1;
                                    }
                                }
                            }
                            if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                                    && CricketCanvas.screen != 1225) {
                                runnerX = 0;
                                runnerState = 0;
                                CricketCanvas.screen = game.inputBlocked ? 2106 : 2001;
                                if (!game.inputBlocked) {
                                    // A live ball sets outcomeType 2 unless
                                    // CricketCanvas.outcomeLocked is set; a replay always sets it.
                                    if (!CricketCanvas.outcomeLocked) {
                                        outcomeType = 2;
                                    }
                                } else {
                                    outcomeType = 2;
                                }
                                if (CricketCanvas.gameMode != 1) {
                                    if (!game.inputBlocked) {
                                        saveState();
                                        pendingSave = false;
                                    }
                                }
                                game.inputBlocked = false;
                            }
                        }
                    }
                    if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                            && CricketCanvas.screen != 1225 && (!overJustEnded || wickets < 10)) {
                        soundId = 15;
                    }
                    bowlerPose = 0;
                }
            } catch (Exception e) {
            }
        }
        if (CricketCanvas.gameMode != 1) {
            drawScore(graphics);
        }
        if (game.inputBlocked) {
            drawReplayOverlay(graphics);
        }
    }

    /**
     * Sets the delivery type from where the ball pitched; after release it
     * shifts the type by the swing direction.
     */
    public void updateFielderZone() {
        // On screen 6 the zone comes from the point, three columns by two rows. With the defaults
        // x 60 to 82 is the left column (82 included), 83 to 92 the middle, and any other x the
        // right; y under 75 is the top row. The top row gives 7, 5, 9 and the bottom row 4, 8, 6.
        if (CricketCanvas.screen == 6) {
            if (shotX >= rangeLeft && shotX <= rangeLeft + (rangeWidth - 5) / 2) {
                if (shotY < rangeTop + rangeHeight / 2) {
                    deliveryType = 7;
                } else {
                    deliveryType = 4;
                }
            } else if (shotX >= rangeLeft + (rangeWidth - 5) / 2 && shotX <= rangeLeft + (rangeWidth + 14) / 2) {
                if (shotY < rangeTop + rangeHeight / 2) {
                    deliveryType = 5;
                } else {
                    deliveryType = 8;
                }
            } else if (shotY < rangeTop + rangeHeight / 2) {
                deliveryType = 9;
            } else {
                deliveryType = 6;
            }
        } else if (deliveryType == 4 || deliveryType == 6 || deliveryType == 8) {
            // Later calls shift only the bottom-row zones 4, 6 and 8, one step per call by the
            // sign of swingDrift: negative turns 6 into 8 and 8 into 4, positive turns 4 into 8
            // and 8 into 6.
            if (swingDrift < 0) {
                if (deliveryType == 6) {
                    // Near the edge, x above 98 with the defaults, a zone 6 ball moves to 8 only
                    // on full drift -3; e.g. shotX 100 with drift -2 stays 6.
                    if (shotX > rangeLeft + rangeHeight - rangeHeight / 4) {
                        if (swingDrift != -3) {
                            return;
                        }
                        deliveryType = 8;
                    } else {
                        deliveryType = 8;
                    }
                } else if (deliveryType == 8) {
                    deliveryType = 4;
                }
            } else if (swingDrift > 0) {
                if (deliveryType == 4) {
                    // The mirror rule: below x 72 with the defaults, zone 4 moves only on drift 3.
                    if (shotX < rangeLeft + rangeHeight / 4) {
                        if (swingDrift != 3) {
                            return;
                        }
                        deliveryType = 8;
                    } else {
                        deliveryType = 8;
                    }
                } else if (deliveryType == 8) {
                    deliveryType = 6;
                }
            }
        }
    }

    /** Moves the bowler marker with the ball, or back to the centre once a shot is played. */
    public void updateBowlerPosition() {
        // Before a shot the sprite tracks the ball: top-row zones use frame row 3 and the others
        // row 2, and the x offset from shotX is -14 for zone 6, +20 for zones 4 and 8, and +5 for
        // the top row.
        if (!ballInFlight) {
            if (poseCounter < 14) {
                poseCounter++;
            } else {
                poseCounter = 0;
            }
            if (deliveryType != 7 && deliveryType != 5 && deliveryType != 9) {
                ballFrameSet = 2;
            } else {
                ballFrameSet = 3;
            }
            int x = shotX;
            if (deliveryType == 6) {
                labelX = x - 14;
            } else if (deliveryType != 7 && deliveryType != 5 && deliveryType != 9) {
                labelX = x + 20;
            } else {
                labelX = x + 5;
            }
        } else {
            // After a shot it goes back to row 1 at the centre.
            ballFrameSet = 1;
            labelX = screenWidth / 2;
        }
    }

    /** Handles the batting key: judges the timing and picks the outcome of the shot. */
    public void playShot() {
        try {
            // Input is taken only while no shot is in flight and poseColumn is 1 to 6. drawPitch
            // raises poseColumn away from screen 5, so at least one delivery frame has been
            // drawn. A ball that already has an outcome takes no new shot, except a run out while
            // game.inputBlocked is set.
            if (!wideBall && poseColumn > 0 && poseColumn < 7 && !ballInFlight) {
                if (outcomeType != 0) {
                    if (outcomeType != 3) {
                        return;
                    }
                    if (!game.inputBlocked) {
                        return;
                    }
                }
                // Net practice refuses a press from frame 14, where drawPitch holds the ball.
                if (CricketCanvas.gameMode == 1 && frameTick >= 14) {
                    return;
                }
                // A replay plays the stored kind again and skips every check.
                if (game.inputBlocked) {
                    deliveryKind = savedDelivery;
                    replayFrame = 1;
                } else {
                    // On screen 8 a press before stride frame 6 is too early and blocks the ball,
                    // except for shot type 5.
                    if (CricketCanvas.screen == 8 && batterFrame < 6 && shotType != 5) {
                        shotBlocked = true;
                        return;
                    }
                    // Refuses a shot played to the wrong side of the ball. With the defaults
                    // (rangeLeft 60, rangeHeight 50), shots 6 and 9 are refused left of x 72 and
                    // shots 4 and 7 right of x 98. Once shotBlocked is set, every later press on this ball
                    // returns early.
                    if (!shotBlocked && ((shotType == 6 || shotType == 9) && shotX < rangeLeft + rangeHeight / 4
                            || (shotType == 4 || shotType == 7) && shotX > rangeLeft + rangeHeight - rangeHeight / 4)) {
                        shotBlocked = true;
                        return;
                    }
                    if (shotBlocked) {
                        return;
                    }
                    // Shot type 5 is taken only for a ball between x 80 and 102 with the defaults,
                    // once the stride has reached frame 6, and gives kind 0.
                    if (shotType == 5) {
                        if (ballX <= boundaryLeft + 20 || ballX >= boundaryRight - 2) {
                            return;
                        }
                        if (batterFrame < 6) {
                            return;
                        }
                        deliveryKind = 0;
                        savedDelivery = deliveryKind;
                        ballInFlight = true;
                        game.sound.playTrack(game.sound.clickTrack);
                        CricketCanvas.soundPending = true;
                        game.soundIndex = 1;
                    } else {
                        // The right shot for the zone: the timing picks the kind.
                        if (deliveryType == shotType) {
                            // Top-row zones 5, 7 and 9 go by how far the ball has come, ballY -
                            // shotY: up to 10 gives 4, 11 to 17 gives 6, 18 to 34 a random 1 to 3,
                            // 35 to 40 gives 5, and farther is refused, as is shotY above 71. E.g.
                            // ballY 70 and shotY 50 give 20, a random kind.
                            if (deliveryType != 4 && deliveryType != 8 && deliveryType != 6) {
                                if (shotY > 71) {
                                    shotBlocked = true;
                                    return;
                                }
                                if (ballY - shotY <= 10) {
                                    deliveryKind = 4;
                                } else if (ballY - shotY <= 17 && ballY - shotY > 10) {
                                    deliveryKind = 6;
                                } else if (ballY - shotY <= 34 && ballY - shotY > 17) {
                                    deliveryKind = (byte) (1 + (CricketCanvas.random.nextInt() >>> 1) % 3);
                                } else {
                                    if (ballY - shotY > 40 || ballY - shotY <= 34) {
                                        shotBlocked = true;
                                        return;
                                    }
                                    deliveryKind = 5;
                                }
                            } else if (shotY >= 18 && shotY <= 22) {
                                // Bottom-row zones go by shotY itself: 18 to 22 a random 1 to 3,
                                // 23 to 30 gives 6, 31 to 45 gives 4, 46 to 65 a random 1 to 3, 13
                                // to 17 and 66 to 71 give 5, and below 13 or above 71 is refused.
                                deliveryKind = (byte) (1 + (CricketCanvas.random.nextInt() >>> 1) % 3);
                            } else if (shotY > 22 && shotY <= 30) {
                                deliveryKind = 6;
                            } else if (shotY > 30 && shotY <= 45) {
                                deliveryKind = 4;
                            } else if (shotY > 45 && shotY <= 65) {
                                deliveryKind = (byte) (1 + (CricketCanvas.random.nextInt() >>> 1) % 3);
                            } else {
                                if (shotY > 71) {
                                    shotBlocked = true;
                                    return;
                                }
                                if (shotY <= 65 && (shotY >= 18 || shotY < 13)) {
                                    shotBlocked = true;
                                    return;
                                }
                                deliveryKind = 5;
                            }
                        } else {
                            // The wrong shot for the zone: a bottom-row ball at y 71 or more is
                            // refused; otherwise net practice gives kind 5, and modes 2 and 3 give
                            // kind 10 three times in five and kind 5 otherwise.
                            if (shotY >= 71 && (deliveryType == 4 || deliveryType == 8 || deliveryType == 6)) {
                                shotBlocked = true;
                                return;
                            }
                            if (CricketCanvas.gameMode == 1) {
                                deliveryKind = 5;
                            } else if ((CricketCanvas.random.nextInt() >>> 1) % 5 > 1) {
                                // Values 2, 3 and 4 of the 0 to 4 roll give kind 10.
                                deliveryKind = 10;
                            } else {
                                deliveryKind = 5;
                            }
                        }
                        ballInFlight = true;
                        savedDelivery = deliveryKind;
                        CricketCanvas.soundPending = true;
                        game.soundIndex = 1;
                    }
                }
                // -5 leaves a few contact frames before the animation reaches frame 0.
                frameTick = -5;
                scrollSpeed = screenWidth;
                animStage = 0;
                // Each kind picks the next screen and bowler pose; kinds 1, 2, 3 and 10 share
                // screen 602.
                switch (deliveryKind) {
                    case 0:
                        // Kind 0 checks for a finished match at once in modes 2 and 3.
                        if (CricketCanvas.gameMode != 1) {
                            checkOutcome();
                        }
                        soundId = 10;
                        bowlerPose = 0;
                        CricketCanvas.screen = 601;
                        return;
                    case 1:
                        CricketCanvas.screen = 602;
                        bowlerPose = 1;
                        if (CricketCanvas.gameMode == 1) {
                            soundId = 11;
                        }
                        return;
                    case 2:
                        CricketCanvas.screen = 602;
                        bowlerPose = 2;
                        if (CricketCanvas.gameMode == 1) {
                            soundId = 12;
                        }
                        return;
                    case 3:
                        CricketCanvas.screen = 602;
                        bowlerPose = 3;
                        if (CricketCanvas.gameMode == 1) {
                            soundId = 13;
                        }
                        return;
                    case 4:
                        CricketCanvas.screen = 604;
                        soundId = 14;
                        bowlerPose = 4;
                        return;
                    case 5:
                        frameTick = -5;
                        CricketCanvas.screen = 607;
                        bowlerPose = 2;
                        return;
                    case 6:
                        frameTick = -5;
                        CricketCanvas.screen = 606;
                        soundId = 16;
                        bowlerPose = 2;
                        return;
                    case 10:
                        CricketCanvas.screen = 602;
                        bowlerPose = 1;
                        if (CricketCanvas.gameMode == 1) {
                            soundId = 11;
                        }
                        return;
                    default:
                        CricketCanvas.screen = 5;
                        ballFrameSet = 1;
                        labelX = 116;
                        return;
                }
            }
            return;
        } catch (Exception e) {
            // Any exception returns play to the between-balls screen.
            CricketCanvas.screen = 5;
            ballFrameSet = 1;
            labelX = 104;
            return;
        }
    }

    /** Draws a well-timed shot to the boundary for four. */
    public void drawWellTimedShot(Graphics graphics) {
        int shotDone = 0;
        if (CricketCanvas.gameMode == 1) {
            if (frameTick + 3 >= 4) {
                showingMessage = true;
                drawGroundContact(graphics);
                drawTextBoard(graphics, 0, 1);
                CricketCanvas.drawSmallText("Well Timed shot", 1, screenHeight / 2 + 8, graphics, 1);
                if (frameTick > 10) {
                    CricketCanvas.screen = 5;
                    showingMessage = false;
                }
                return;
            }
            drawGroundContact(graphics);
            return;
        }
        if (frameTick < 0) {
            drawGroundContact(graphics);
        }
        if (frameTick > -1) {
            // First frame: the view goes to the fielding area, at x 819 or 752 by the side of the
            // shot.
            if (frameTick == 0) {
                frameTick = 1;
                sprites.renderState = 0;
                sprY = (short) (sideIndex * 288);
                if (shotType != 6 && shotType != 9 && shotType != 8) {
                    sprX = 819;
                } else {
                    sprX = 752;
                }
            }
            sprites.renderView(sprX, sprY);
            // 40 frames: for the first 20 the ball crosses the whole width, x = 208 - frameTick *
            // 208 / 20, so 104 at frame 10, while the view pans 3 pixels per frame; the next 20
            // show the rope.
            int duration = 40;
            if (duration / 2 > frameTick) {
                if (shotType != 6 && shotType != 9 && shotType != 8) {
                    graphics.setStrokeStyle(1);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc((frameTick - 5) * screenWidth / 10, -screenHeight / 2, screenWidth * 2, screenHeight * 2,
                            0, 360);
                    game.drawClippedImage(graphics, ballImage, screenWidth - frameTick * screenWidth / (duration / 2),
                            screenHeight / 2, 4, 4, 0, 0);
                    sprX -= 3;
                    // At frame 19 the view jumps back to its start for the rope frames.
                    if (frameTick == 19) {
                        sprites.renderState = 0;
                        sprX = 819;
                        sprY = (short) (sideIndex * 288);
                    }
                } else {
                    graphics.setStrokeStyle(1);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frameTick - 5) * screenWidth / 10, -screenHeight / 2,
                            screenWidth * 2, screenHeight * 2, 0, 360);
                    sprX += 3;
                    game.drawClippedImage(graphics, ballImage, frameTick * screenWidth / (duration / 2), screenHeight / 2, 4,
                            4, 0, 0);
                    if (frameTick == 19) {
                        sprites.renderState = 0;
                        sprX = 752;
                        sprY = (short) (sideIndex * 288);
                    }
                }
            } else if (duration > frameTick) {
                if (shotType != 6 && shotType != 9 && shotType != 8) {
                    graphics.setStrokeStyle(0);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(frameTick - 15, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    graphics.drawArc(frameTick - 15 - 1, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    graphics.drawArc(frameTick - 15 - 2, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    sprX -= 3;
                    game.drawClippedImage(graphics, ballImage, screenWidth - (frameTick - 17) * screenWidth / (duration / 2),
                            screenHeight / 2, 4, 4, 0, 0);
                } else {
                    graphics.setStrokeStyle(0);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frameTick - 27) * screenWidth / 10, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frameTick - 27) * screenWidth / 10 + 1, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frameTick - 27) * screenWidth / 10 + 2, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    sprX += 3;
                    game.drawClippedImage(graphics, ballImage, (frameTick - 20) * screenWidth / (duration / 2),
                            screenHeight / 2, 4, 4, 0, 0);
                }
            } else {
                if (shotType != 6 && shotType != 9 && shotType != 8) {
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(frameTick - 15, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    graphics.drawArc(frameTick - 15 - 1, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    graphics.drawArc(frameTick - 15 - 2, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                } else {
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frameTick - 27) * screenWidth / 10, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frameTick - 27) * screenWidth / 10 + 1, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frameTick - 27) * screenWidth / 10 + 2, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                }
                // From frame 40 the four is booked; as with the six, runs already run are replaced
                // by 4.
                sprites.renderState = 0;
                sprX = 0;
                sprY = 400;
                // In a replay nothing is booked and recordBall is not called.
                if (!game.inputBlocked) {
                    runs -= runCount;
                    runs += 4;
                    runCount = 4;
                    recordBall();
                }
                if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                        && CricketCanvas.screen != 1225) {
                    ballFrameSet = 1;
                    labelX = 104;
                    // Screen 2000 follows a replay and 2001 a live ball, which also gets the crowd
                    // sound.
                    CricketCanvas.screen = game.inputBlocked ? 2000 : 2001;
                    if (CricketCanvas.screen == 2001) {
                        CricketCanvas.soundPending = true;
                        game.soundIndex = 2;
                        System.out.println("1111 SND_CROWD4");
                    }
                    if (CricketCanvas.gameMode != 1) {
                        if (!game.inputBlocked) {
                            saveState();
                            pendingSave = false;
                        }
                    }
                    game.inputBlocked = false;
                    shotDone = 1;
                }
            }
        }
        // The run inset shows until the four is booked.
        if (CricketCanvas.gameMode != 1) {
            if (shotDone == 0) {
                drawRunInset(graphics);
            }
            drawScore(graphics);
        }
        frameTick++;
        if (game.inputBlocked) {
            drawReplayOverlay(graphics);
        }
    }

    /** Draws the wicket end with the returning throw; a run out is flagged here. */
    public void drawStumps(Graphics graphics) {
        // The pitch image goes at y 121 here, lower than the 51 used by drawPitch.
        pitchDrawn = true;
        graphics.drawImage(pitchImage, 34, 121, 20);
        // Batters still running, runAnim 1 to 31, when the ball arrives: the broken-wicket crop is
        // drawn and, on a live ball, the run out is flagged with outcomeType 3.
        if (runAnim != 0 && runAnim < 32) {
            sprites.drawSprite((short) (centerOffsetX + 22 + (screenWidth / 3 * 2 - (sprites.offsetX << 1) + 20) - 10),
                    (short) 496, 99, (byte) 5, (byte) 4);
            game.drawClippedImage(graphics, CricketCanvas.hudImage, 101, 96, 14, 29, 53, 26);
            sprites.drawSprite((short) (sprX + 22 + (screenWidth / 3 * 2 - (sprites.offsetX << 1) + 20) + 20),
                    (short) (sprY + 148), 31, (byte) 0, (byte) 0);
            if (!game.inputBlocked) {
                runnerX = 0;
                runnerState = 0;
                outcomeType = 3;
                System.out.println("1111 SND OUT ");
                CricketCanvas.soundPending = true;
                game.soundIndex = 3;
            }
        } else {
            // Otherwise the whole wicket is drawn.
            sprites.drawSprite((short) (centerOffsetX + 22 + (screenWidth / 3 * 2 - (sprites.offsetX << 1) + 20) - 10),
                    (short) 496, 99, (byte) 5, (byte) 4);
            game.drawClippedImage(graphics, CricketCanvas.hudImage, 105, 100, 13, 25, 67, 30);
            sprites.drawSprite((short) (sprX + 20 + 22 + (screenWidth / 3 * 2 - (sprites.offsetX << 1) + 20)),
                    (short) (sprY + 100), 31, (byte) 0, (byte) 0);
        }
        if (game.inputBlocked) {
            drawReplayOverlay(graphics);
        }
    }

    /**
     * Shows the hand-over prompt and resets the view to the pitch.
     */
    public void drawPassPhone(Graphics graphics) {
        drawTextBoard(graphics, 0, 0);
        CricketCanvas.drawSmallText("Pass phone", 1, screenHeight / 2, graphics, 1);
        CricketCanvas.drawSmallText("to the batsman", 1, screenHeight / 2 + 9, graphics, 1);
        CricketCanvas.drawSmallText("Press 5 to continue", 1, screenHeight / 2 + 22, graphics, 1);
        sprX = 0;
        sprY = 400;
    }

    /** Ends the innings or the match once the target, the wickets or the overs are reached. */
    public void checkOutcome() {
        // The mode 3 first innings ends on 10 wickets or when overs reach totalOvers; the batters
        // left are noted, the second innings starts and screen 1225 is set.
        if (CricketCanvas.gameMode == 3 && CricketCanvas.firstInnings) {
            if (wickets >= 10 || overs >= totalOvers) {
                overJustEnded = false;
                if (wickets < 10) {
                    // No dismissal on the last ball: both batters are left.
                    if (outcomeType == 0) {
                        nextBatter = batterA;
                        nextWicketIndex = batterB;
                    } else {
                        // After a run out with an even runCount the other batter is the one out,
                        // as in drawGoodShot.
                        if (outcomeType == 3 && runCount % 2 == 0) {
                            currentBatter = currentBatter == batterA ? batterB : batterA;
                        }
                        if (batterA == currentBatter) {
                            nextBatter = batterB;
                        } else {
                            nextBatter = batterA;
                        }
                        // 15 marks that only one batter is left.
                        nextWicketIndex = 15;
                    }
                } else {
                    if (outcomeType == 3 && runCount % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        nextBatter = batterB;
                    } else {
                        nextBatter = batterA;
                    }
                    nextWicketIndex = 15;
                }
                startSecondInnings();
                CricketCanvas.screen = 1225;
            }
        } else if (!matchOver) {
            // All other cases: both teams are found among the 8 team codes, keeping 1 and 2 when a
            // code is not found.
            int battingIndex = 1;
            int bowlingIndex = 2;
            for (int team = 0; team < 8; team++) {
                if (CricketCanvas.teamCodes[team].compareTo(battingTeamCode) == 0) {
                    battingIndex = team;
                    break;
                }
            }
            for (int team = 0; team < 8; team++) {
                if (CricketCanvas.teamCodes[team].compareTo(bowlingTeamCode) == 0) {
                    bowlingIndex = team;
                    break;
                }
            }
            nameSwapped = false;
            // Checked in this order: target reached (2101), all out one run short (2102), all out
            // (2103), overs done one run short (2102), overs done (2103); each stores the records,
            // sets matchOver and the crowd sound.
            if (runs >= targetRuns) {
                matchOver = true;
                CricketCanvas.screen = 2101;
                CricketCanvas.soundPending = true;
                game.soundIndex = 2;
                System.out.println("2222 SND_CROWD4");
                // In mode 3 the record columns go to the opposite teams from the other modes and
                // the codes are swapped, with nameSwapped set.
                if (CricketCanvas.gameMode == 3) {
                    CricketCanvas.teamRecords[bowlingIndex][0]++;
                    CricketCanvas.teamRecords[battingIndex][1]++;
                    String swap = new String(battingTeamCode);
                    battingTeamCode = new String(bowlingTeamCode);
                    bowlingTeamCode = new String(swap);
                    nameSwapped = true;
                } else {
                    CricketCanvas.teamRecords[battingIndex][0]++;
                    CricketCanvas.teamRecords[bowlingIndex][1]++;
                }
                CricketCanvas.saveRecords();
                // The striker, after the run-out swap, has slot 15 written; on this branch that
                // happens whether or not the ball had a dismissal.
                if (outcomeType == 3 && runCount % 2 == 0) {
                    currentBatter = currentBatter == batterA ? batterB : batterA;
                }
                if (batterA == currentBatter) {
                    batterA = 15;
                    return;
                }
                batterB = 15;
                return;
            }
            if (wickets >= 10 && runs == targetRuns - 1) {
                matchOver = true;
                CricketCanvas.screen = 2102;
                // Column 2 goes to both teams on a tie.
                CricketCanvas.teamRecords[battingIndex][2]++;
                CricketCanvas.teamRecords[bowlingIndex][2]++;
                CricketCanvas.saveRecords();
                CricketCanvas.soundPending = true;
                game.soundIndex = 2;
                System.out.println("3333 SND_CROWD4");
                // The batter's slot is cleared to 15 only when the last ball had a dismissal.
                if (outcomeType != 0) {
                    if (outcomeType == 3 && runCount % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        batterA = 15;
                        return;
                    }
                    batterB = 15;
                }
                return;
            }
            if (wickets >= 10) {
                if (CricketCanvas.gameMode == 3) {
                    CricketCanvas.teamRecords[battingIndex][0]++;
                    CricketCanvas.teamRecords[bowlingIndex][1]++;
                    String swap = new String(battingTeamCode);
                    battingTeamCode = new String(bowlingTeamCode);
                    bowlingTeamCode = new String(swap);
                    nameSwapped = true;
                } else {
                    CricketCanvas.teamRecords[bowlingIndex][0]++;
                    CricketCanvas.teamRecords[battingIndex][1]++;
                }
                CricketCanvas.screen = 2103;
                CricketCanvas.saveRecords();
                matchOver = true;
                CricketCanvas.soundPending = true;
                game.soundIndex = 2;
                System.out.println("4444 SND_CROWD4");
                if (outcomeType != 0) {
                    if (outcomeType == 3 && runCount % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        batterA = 15;
                        return;
                    }
                    batterB = 15;
                }
                return;
            }
            if (overs >= totalOvers && runs == targetRuns - 1) {
                matchOver = true;
                CricketCanvas.screen = 2102;
                CricketCanvas.teamRecords[battingIndex][2]++;
                CricketCanvas.teamRecords[bowlingIndex][2]++;
                CricketCanvas.saveRecords();
                CricketCanvas.soundPending = true;
                game.soundIndex = 2;
                System.out.println("5555 SND_CROWD4");
                if (outcomeType != 0) {
                    if (outcomeType == 3 && runCount % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        batterA = 15;
                        return;
                    }
                    batterB = 15;
                }
                return;
            }
            if (overs >= totalOvers) {
                matchOver = true;
                CricketCanvas.screen = 2103;
                CricketCanvas.soundPending = true;
                game.soundIndex = 2;
                System.out.println("6666 SND_CROWD4");
                if (CricketCanvas.gameMode == 3) {
                    CricketCanvas.teamRecords[battingIndex][0]++;
                    CricketCanvas.teamRecords[bowlingIndex][1]++;
                    String swap = new String(battingTeamCode);
                    battingTeamCode = new String(bowlingTeamCode);
                    bowlingTeamCode = new String(swap);
                    nameSwapped = true;
                } else {
                    CricketCanvas.teamRecords[bowlingIndex][0]++;
                    CricketCanvas.teamRecords[battingIndex][1]++;
                }
                CricketCanvas.saveRecords();
                if (outcomeType != 0) {
                    if (outcomeType == 3 && runCount % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        batterA = 15;
                        return;
                    }
                    batterB = 15;
                    return;
                }
            }
            return;
        }
    }

    /** Sets up a chase against the computer: target, overs left and wickets down depend on the difficulty. */
    public static void initMatch() {
        // Mode 2 plays a 50-over chase; other modes keep totalOvers.
        if (CricketCanvas.gameMode == 2) {
            totalOvers = 50;
        }
        // Difficulty 1: 100 to 199 for 6 after 40 to 45 overs, target 8 to 19 more, so with 50
        // overs 5 to 10 remain. Difficulty 2: 150 to 299 for 8 after 41 to 45, target 20 to 34
        // more. Difficulty 3: 150 to 349 for 9 after 44 to 47, target 35 to 49 more. Any other
        // value leaves the score as it was.
        switch (CricketCanvas.difficulty) {
            case 1:
                ballsInOver = 0;
                overLimit = 3;
                runs = (CricketCanvas.random.nextInt() >>> 1) % 100 + 100;
                targetRuns = runs + 8 + (CricketCanvas.random.nextInt() >>> 1) % 12;
                wickets = 6;
                overs = (byte) (40 + (CricketCanvas.random.nextInt() >>> 1) % 6);
                break;
            case 2:
                ballsInOver = 0;
                overLimit = 4;
                runs = (CricketCanvas.random.nextInt() >>> 1) % 150 + 150;
                targetRuns = runs + 20 + (CricketCanvas.random.nextInt() >>> 1) % 15;
                wickets = 8;
                overs = (byte) (41 + (CricketCanvas.random.nextInt() >>> 1) % 5);
                break;
            case 3:
                ballsInOver = 0;
                overLimit = 5;
                runs = (CricketCanvas.random.nextInt() >>> 1) % 200 + 150;
                targetRuns = runs + 35 + (CricketCanvas.random.nextInt() >>> 1) % 15;
                wickets = 9;
                overs = (byte) (44 + (CricketCanvas.random.nextInt() >>> 1) % 4);
                break;
            default:
                break;
        }
        // Every ball and animation field is then reset, and batters 0 and 1 open with 0 on strike.
        runCount = 0;
        overCount = overLimit;
        level = 0;
        poseIndex = 0;
        ballFrameSet = 1;
        labelX = 104;
        wrongTiming = false;
        frameTick = 0;
        ballInFlight = false;
        shotType = 0;
        bowlerPose = 0;
        runAnim = 0;
        runCount = 0;
        outcomeType = 0;
        overJustEnded = false;
        batterA = 0;
        batterB = 1;
        bowlerIndex = 0;
        currentBatter = batterA;
        freshOver = true;
    }

    /**
     * Clears the first-set figures and the score; positions 0 and 1 count as in, and position 0
     * takes strike.
     */
    public void startFirstInnings() {
        CricketCanvas.firstInnings = true;
        for (int player = 0; player < batterStatsA.length; player++) {
            for (int stat = 0; stat < batterStatsA[player].length; stat++) {
                batterStatsA[player][stat] = 0;
            }
        }
        for (int bowler = 0; bowler < bowlerStatsA.length; bowler++) {
            for (int stat = 0; stat < bowlerStatsA[bowler].length; stat++) {
                bowlerStatsA[bowler][stat] = 0;
            }
        }
        for (int player = 0; player < dismissedA.length; player++) {
            dismissedA[player] = 0;
        }
        // The two openers count as having come in.
        dismissedA[0] = 1;
        dismissedA[1] = 1;
        nameSwapped = false;
        runs = 0;
        targetRuns = 0;
        wickets = 0;
        overs = 0;
        ballsInOver = 0;
        batterA = 0;
        batterB = 1;
        bowlerIndex = 0;
        currentBatter = batterA;
        freshOver = true;
        overLimit = 4;
        runCount = 0;
        overCount = overLimit;
        level = 0;
        poseIndex = 0;
        ballFrameSet = 1;
        labelX = 104;
        wrongTiming = false;
        frameTick = 0;
        ballInFlight = false;
        shotType = 0;
        bowlerPose = 0;
        runAnim = 0;
        outcomeType = 0;
        overJustEnded = false;
    }

    /**
     * Turns a finished mode 3 first innings into the second: keeps the first-innings counts, sets
     * the target, clears the second-set figures and resets the ball state.
     */
    public void startSecondInnings() {
        CricketCanvas.firstInnings = false;
        currentSide = bowlingTeamCode;
        // The first-innings wickets, overs and balls are kept before the counters are cleared.
        savedWickets = wickets;
        savedRuns = overs;
        savedBalls = ballsInOver;
        for (int player = 0; player < batterStatsB.length; player++) {
            for (int stat = 0; stat < batterStatsB[player].length; stat++) {
                batterStatsB[player][stat] = 0;
            }
        }
        // A new zeroed array replaces the second-set bowler figures.
        bowlerStatsB = new int[5][5];
        for (int bowler = 0; bowler < bowlerStatsB.length; bowler++) {
            for (int stat = 0; stat < bowlerStatsB[bowler].length; stat++) {
                bowlerStatsB[bowler][stat] = 0;
            }
        }
        for (int player = 0; player < 11; player++) {
            battingLineup[player] = fullNameList[player];
        }
        for (int bowler = 0; bowler < 5; bowler++) {
            bowlingLineup[bowler] = playerNameList[bowler + 6];
        }
        for (int player = 0; player < dismissedB.length; player++) {
            dismissedB[player] = 0;
        }
        dismissedB[0] = 1;
        dismissedB[1] = 1;
        // Target is the first-innings total plus one, so it must be set before runs is cleared.
        targetRuns = runs + 1;
        runs = 0;
        wickets = 0;
        overs = 0;
        ballsInOver = 0;
        scrollSpeed = 128;
        animStage = 0;
        soundId = 0;
        batterA = 0;
        batterB = 1;
        bowlerIndex = 0;
        currentBatter = batterA;
        freshOver = true;
        runCount = 0;
        overCount = overLimit;
        level = 0;
        poseIndex = 0;
        ballFrameSet = 1;
        labelX = 104;
        wrongTiming = false;
        frameTick = 0;
        ballInFlight = false;
        shotType = 0;
        bowlerPose = 0;
        runAnim = 0;
        outcomeType = 0;
        overJustEnded = false;
        // Clears any replay left over from the first innings.
        game.inputBlocked = false;
    }

    /** Draws the inset with both batters running between the wickets. */
    public void drawRunInset(Graphics graphics) {
        // Nothing is drawn during a replay.
        if (!game.inputBlocked) {
            graphics.setColor(0, 0, 0);
            graphics.drawImage(insetImage, 2, 2, 20);
            // Two dots for the batters, starting at y 42 and 3 and moving toward the opposite ends
            // as runAnim grows; an odd runCount swaps their columns.
            if (runCount % 2 == 0) {
                graphics.fillArc(20, 42 - runAnim, 4, 4, 0, 360);
                graphics.fillArc(6, 3 + runAnim, 4, 4, 0, 360);
            } else {
                graphics.fillArc(6, 42 - runAnim, 4, 4, 0, 360);
                graphics.fillArc(20, 3 + runAnim, 4, 4, 0, 360);
            }
            // A run started at 1 reaches 35 after 17 frames, and is then added to runCount and
            // runs at once.
            if (runAnim > 0) {
                runAnim += 2;
            }
            if (runAnim >= 34) {
                runAnim = 0;
                runCount++;
                runs++;
            }
            // Prompt bar across the bottom.
            graphics.setColor(0, 0, 255);
            graphics.fillRect(0, screenHeight - 11, screenWidth, 12);
            CricketCanvas.drawSmallText("Press key 1 to run.", 10, screenHeight - 10, graphics, 1);
        }
    }

    /** Shows the dismissed batter walking off and the new batter walking in, with their figures. */
    public void drawBatterSummary(Graphics graphics) {
        // The 25 ms pause slows the walk.
        CricketCanvas.pause(25);
        sprites.renderView(sprX, sprY);
        // runnerX moves 23 pixels on every second frame.
        facingRight = !facingRight;
        if (!facingRight) {
            runnerX += 23;
        }
        int stepShift = 0;
        // Frames 28 and 30 of the walk cycle shift the sprite 13 pixels.
        if (batterPoseFrames[6][frameTick] == 28 || batterPoseFrames[6][frameTick] == 30) {
            stepShift = 13;
        }
        // Stage 0: the batter out walks right; from x 0 it passes 156 after 7 steps, about 14
        // frames.
        if (runnerState == 0) {
            sprites.drawSprite((short) (sprX + 40 + runnerX + stepShift), (short) (sprY + 140), batterPoseFrames[6][frameTick],
                    (byte) 0, (byte) 4);
            // The duck shows when the dismissed batter has no runs in this innings. duckFrame 1 to
            // 4 picks 65-px slices at source x 0, 65, 130 and 195.
            if (inningsBatterStats()[lastBatter][0] <= 0) {
                try {
                    if (duckImage == null) {
                        duckImage = Image.createImage("/duck.png");
                    }
                } catch (Exception e) {
                }
                duckFrame++;
                game.drawClippedImage(graphics, duckImage, runnerX - 17, 109, 65, 30, 65 * (duckFrame - 1), 0);
                if (duckFrame >= 4) {
                    duckFrame = 0;
                }
            }
            // Past three quarters of the width the walk-off ends and the new batter starts from x
            // 4.
            if (runnerX > screenWidth - screenWidth / 4) {
                runnerState = 1;
                runnerX = 4;
                facingRight = false;
            }
        } else if (runnerState == 1) {
            sprites.drawSprite((short) (sprX + 40 + screenWidth - runnerX - stepShift), (short) (sprY + 140),
                    batterPoseFrames[6][frameTick], (byte) 0, (byte) 0);
            CricketCanvas.pause(25);
            // The new batter walks in mirrored from the right; past x 260, 12 steps from 4, the
            // view moves to row 706 for stage 2.
            if (runnerX > screenWidth + screenWidth / 4) {
                frameTick = 0;
                sprites.renderState = 0;
                sprX = (short) (30 + centerOffsetX);
                sprY = 706;
                runnerState = 2;
                runnerX = 4;
                facingRight = false;
            }
        } else if (runnerState == 2) {
            sprites.drawSprite((short) (sprX + 40 + screenWidth - runnerX - stepShift), (short) (sprY + 140),
                    batterPoseFrames[6][frameTick], (byte) 0, (byte) 0);
            CricketCanvas.pause(25);
            // Stage 2 ends the same way, through endWalkOff.
            if (runnerX > screenWidth + screenWidth / 4) {
                endWalkOff();
                return;
            }
        }
        // Four-frame walk cycle.
        frameTick++;
        if (frameTick == 4) {
            frameTick = 0;
        }
        // Stage 0 board: the batter out, how, and runs, balls, fours and sixes in columns 31
        // pixels apart from x 32.
        if (runnerState == 0) {
            drawTextBoard(graphics, 1, 0);
            int top = 150;
            CricketCanvas.drawSmallText(battingLineup[lastBatter], 50, top, graphics, 1);
            if (outcomeType == 1) {
                CricketCanvas.drawSmallText(new StringBuffer().append("B ").append(bowlingLineup[bowlerIndex]).toString(), 50,
                        top + 10, graphics, 1);
            } else if (outcomeType == 2) {
                CricketCanvas.drawSmallText(new StringBuffer().append("B ").append(bowlingLineup[bowlerIndex]).toString(), 50,
                        top + 10, graphics, 1);
            } else if (outcomeType == 3) {
                CricketCanvas.drawSmallText("Runout", 50, top + 10, graphics, 1);
            }
            CricketCanvas.drawSmallText("(R)  (b)  (4)  (6)", 30, top + 25, graphics, 0);
            int columnWidth = 31;
            for (int stat = 0; stat <= 3; stat++) {
                CricketCanvas.drawSmallText(new StringBuffer().append("").append(inningsBatterStats()[lastBatter][stat]).toString(),
                        32 + columnWidth * stat, top + 37, graphics, 0);
            }
        } else if (runnerState == 1) {
            // Stage 1 board: the new batter's name and career figures, found by name in row 0 of
            // the tables when currentSide is firstTeamCode and in row 1 otherwise; every matching
            // row is drawn at the same place.
            drawTextBoard(graphics, 1, 0);
            CricketCanvas.drawSmallText(battingLineup[currentBatter], 30, 149, graphics, 1);
            if (currentSide.equals(firstTeamCode)) {
                for (int row = 0; row < scoreNames[0].length; row++) {
                    if (battingLineup[currentBatter].equals(scoreNames[0][row])) {
                        CricketCanvas.drawSmallText("M\t\t Runs\t   100s\t  50s", 50, 169, graphics, 1);
                        CricketCanvas.drawSmallText(new StringBuffer().append("  ").append(scoreMatches[0][row]).toString(), 18,
                                181, graphics, 0);
                        CricketCanvas.drawSmallText(new StringBuffer().append("  ").append(scoreRuns[0][row]).toString(), 47,
                                181, graphics, 0);
                        CricketCanvas.drawSmallText(new StringBuffer().append("  ").append(scoreHundreds[0][row]).toString(),
                                100, 181, graphics, 0);
                        CricketCanvas.drawSmallText(new StringBuffer().append("  ").append(scoreFifties[0][row]).toString(), 140,
                                181, graphics, 0);
                    }
                }
            } else {
                for (int row = 0; row < scoreNames[1].length; row++) {
                    if (battingLineup[currentBatter].equals(scoreNames[1][row])) {
                        CricketCanvas.drawSmallText("M\t\t Runs\t   100s\t  50s", 50, 169, graphics, 1);
                        CricketCanvas.drawSmallText(new StringBuffer().append("  ").append(scoreMatches[1][row]).toString(), 18,
                                181, graphics, 0);
                        CricketCanvas.drawSmallText(new StringBuffer().append("  ").append(scoreRuns[1][row]).toString(), 47,
                                181, graphics, 0);
                        CricketCanvas.drawSmallText(new StringBuffer().append("  ").append(scoreHundreds[1][row]).toString(),
                                100, 181, graphics, 0);
                        CricketCanvas.drawSmallText(new StringBuffer().append("  ").append(scoreFifties[1][row]).toString(), 140,
                                181, graphics, 0);
                    }
                }
            }
        }
        CricketCanvas.drawSoftkey("Skip", 2, screenHeight - 8, graphics);
    }

    /** Ends the walk-off and goes back to screen 5 for the next ball. */
    public void endWalkOff() {
        frameTick = 0;
        sprites.renderState = 0;
        CricketCanvas.screen = 5;
        // pendingSave makes the next drawPitch call save the state.
        pendingSave = true;
        ballFrameSet = 1;
        labelX = screenWidth / 2;
        // outcomeType 0 lets playShot take keys again.
        outcomeType = 0;
    }

    /**
     * Score box in the top-right corner: runs/wickets above overs.balls, e.g. 45/2 over 7.3.
     */
    public void drawScore(Graphics graphics) {
        game.drawClippedImage(graphics, CricketCanvas.hudImage, screenWidth - 45, 3, 44, 19, 0, 0);
        CricketCanvas.drawSmallText(new StringBuffer().append("").append(runs).append("/").append(wickets).toString(),
                screenWidth - 37, 5, graphics, 0);
        CricketCanvas.drawSmallText(new StringBuffer().append("").append(overs).append(".").append(ballsInOver).toString(),
                screenWidth - 37, 14, graphics, 0);
    }

    /** Draws a ball that is blocked back down the pitch. */
    public void drawDefendedBall(Graphics graphics) {
        // drawPitch draws the scene and advances frameTick, so the ball steps down through the
        // fixed points to y 88.
        drawPitch(graphics);
        graphics.setColor(16777215);
        if (frameTick == -5) {
            game.drawClippedImage(graphics, ballImage, 90, 48, 4, 4, 0, 0);
        }
        if (frameTick == -4) {
            game.drawClippedImage(graphics, ballImage, 90, 60, 4, 4, 0, 0);
        } else if (frameTick == -3) {
            game.drawClippedImage(graphics, ballImage, 90, 71, 4, 4, 0, 0);
        } else if (frameTick == -2) {
            game.drawClippedImage(graphics, ballImage, 90, 81, 4, 4, 0, 0);
        } else if (frameTick == -1) {
            game.drawClippedImage(graphics, ballImage, 90, 85, 4, 4, 0, 0);
        } else if (frameTick >= 0) {
            game.drawClippedImage(graphics, ballImage, 90, 88, 4, 4, 0, 0);
            // Modes 2 and 3 book the ball and return to screen 5 with a pending save, unless the
            // match or innings ended.
            if (CricketCanvas.gameMode != 1) {
                recordBall();
                checkOutcome();
                if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                        && CricketCanvas.screen != 1225) {
                    poseColumn = 0;
                    CricketCanvas.screen = 5;
                    pendingSave = true;
                    ballFrameSet = 1;
                    labelX = 104;
                }
            } else {
                // Net practice: the prescribed shot goes straight on; any other shows a message
                // until frame 10.
                if (shotType == expectedShot) {
                    CricketCanvas.screen = 5;
                    showingMessage = false;
                    return;
                }
                showingMessage = true;
                drawTextBoard(graphics, 0, 1);
                CricketCanvas.drawSmallText("Wrong Shot!!!", 1, screenHeight / 2 + 7, graphics, 1);
                CricketCanvas.drawSmallText("Press prescribed key.", 1, screenHeight / 2 + 16, graphics, 1);
                if (frameTick > 10) {
                    CricketCanvas.screen = 5;
                    showingMessage = false;
                }
            }
        }
    }

    /** Books a bowled dismissal when an unplayed ball reaches the stumps. */
    public void checkBowled() {
        // Bowled needs a ball aimed within 8 pixels of the centre, shotX 97 to 111, ballY under
        // crossY and the pitch middle, no shot played, screen 9, and enough frames: ballY - 40 <
        // frameTick * 2, so a ball at ballY 60 hits from frame 11.
        if (shotX > screenWidth / 2 - 8 && shotX < screenWidth / 2 + 8 && ballY < crossY
                && ballY < rangeTop + rangeHeight / 2 && !ballInFlight && CricketCanvas.screen == 9
                && ballY - 40 < frameTick * 2) {
            // Set on every such frame, in net practice too, where nothing else is booked.
            outcomeType = 1;
            // Booking waits until frame 14.
            if (CricketCanvas.gameMode != 1 && CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102
                    && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225 && frameTick > 13) {
                if (!game.inputBlocked) {
                    // In a replay the wicket and figures are not counted again, but recordBall
                    // still runs.
                    wickets++;
                }
                if (CricketCanvas.gameMode == 3) {
                    if (!game.inputBlocked) {
                        if (CricketCanvas.firstInnings) {
                            bowlerStatsA[bowlerIndex][4]++;
                        } else {
                            bowlerStatsB[bowlerIndex][4]++;
                        }
                    }
                }
                recordBall();
                if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                        && CricketCanvas.screen != 1225) {
                    runnerX = 0;
                    runnerState = 0;
                    // Kind 9 marks a bowled ball for the screens that follow.
                    deliveryKind = 9;
                    frameTick = 0;
                    if (!game.inputBlocked) {
                        // The striker is out; the new batter takes the next position and the
                        // strike.
                        lastBatter = currentBatter;
                        if (batterA == currentBatter) {
                            currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                            batterA = currentBatter;
                        } else {
                            currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                            batterB = currentBatter;
                        }
                        if (CricketCanvas.gameMode == 3 && wickets < 10) {
                            if (CricketCanvas.firstInnings) {
                                dismissedA[currentBatter] = 1;
                            } else {
                                dismissedB[currentBatter] = 1;
                            }
                        }
                    }
                    CricketCanvas.screen = game.inputBlocked ? 2106 : 2001;
                    if (CricketCanvas.screen == 2001) {
                        System.out.println("2222 SND OUT ");
                        CricketCanvas.soundPending = true;
                        game.soundIndex = 3;
                    }
                    if (CricketCanvas.gameMode != 1) {
                        if (!game.inputBlocked) {
                            saveState();
                            pendingSave = false;
                        }
                    }
                    game.inputBlocked = false;
                    ballAirborne = false;
                }
            }
            if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                    && CricketCanvas.screen != 1225 && (!overJustEnded || wickets < 10)) {
                soundId = 17;
            }
            bowlerPose = 0;
        }
    }

    /** Counts a legal ball and closes the over after the sixth. */
    public void countBall() {
        // A wide and a replay add no ball to the over.
        if (!game.inputBlocked && !wideBall) {
            ballsInOver++;
        }
        // Mode 3 keeps each bowler's balls in the current over.
        if (CricketCanvas.gameMode == 3 && !wideBall) {
            if (!game.inputBlocked) {
                if (CricketCanvas.firstInnings) {
                    bowlerStatsA[bowlerIndex][1]++;
                } else {
                    bowlerStatsB[bowlerIndex][1]++;
                }
            }
        }
        // Sixth legal ball: the over closes, game.bowlerSelected is cleared, and the next bowler
        // in turn, 0 to 4, takes over.
        if (ballsInOver == 6) {
            game.bowlerSelected = false;
            ballsInOver = 0;
            overs++;
            if (CricketCanvas.gameMode == 3) {
                if (CricketCanvas.firstInnings) {
                    bowlerStatsA[bowlerIndex][0]++;
                    bowlerStatsA[bowlerIndex][1] = 0;
                    // A maiden is counted when no run came in the over; freshOver is set again
                    // only in mode 3.
                    if (freshOver) {
                        bowlerStatsA[bowlerIndex][2]++;
                    }
                } else {
                    bowlerStatsB[bowlerIndex][0]++;
                    bowlerStatsB[bowlerIndex][1] = 0;
                    if (freshOver) {
                        bowlerStatsB[bowlerIndex][2]++;
                    }
                }
                freshOver = true;
            }
            bowlerIndex++;
            if (bowlerIndex > 4) {
                bowlerIndex = 0;
            }
            overJustEnded = true;
            // soundId 2 when the last ball of the over was caught, 1 otherwise.
            if (outcomeType != 2) {
                soundId = 1;
            } else {
                soundId = 2;
            }
            scrollSpeed = screenWidth;
            animStage = 0;
        }
    }

    /** The batters' figures of the innings being played, chosen as recordBall chooses them. */
    public static int[][] inningsBatterStats() {
        // Mode 2 always uses the first set.
        return !CricketCanvas.firstInnings && CricketCanvas.gameMode != 2 ? batterStatsB : batterStatsA;
    }

    /** Adds the runs of the current ball to the batter and bowler figures. */
    public void recordBall() {
        // The try swallows any exception, including a bad index into the figure tables.
        try {
            // Figures are kept only in modes 2 and 3 and only for a live ball.
            if (CricketCanvas.gameMode == 3 || CricketCanvas.gameMode == 2) {
                if (!game.inputBlocked) {
                    if (!CricketCanvas.firstInnings && CricketCanvas.gameMode != 2) {
                        // Runs go to the striker and to the bowler; a wide adds no ball faced, and
                        // the 4s and 6s columns go by runCount being exactly 4 or 6.
                        batterStatsB[currentBatter][0] += runCount;
                        if (!wideBall) {
                            batterStatsB[currentBatter][1]++;
                        }
                        if (runCount == 6) {
                            batterStatsB[currentBatter][3]++;
                        } else if (runCount == 4) {
                            batterStatsB[currentBatter][2]++;
                        }
                        bowlerStatsB[bowlerIndex][3] += runCount;
                    } else {
                        batterStatsA[currentBatter][0] += runCount;
                        if (!wideBall) {
                            batterStatsA[currentBatter][1]++;
                        }
                        if (runCount == 6) {
                            batterStatsA[currentBatter][3]++;
                        } else if (runCount == 4) {
                            batterStatsA[currentBatter][2]++;
                        }
                        bowlerStatsA[bowlerIndex][3] += runCount;
                    }
                }
            }
            // Any run ends the maiden.
            if (runCount > 0) {
                freshOver = false;
            }
            // countBall comes before checkOutcome so the last ball of the final over is counted
            // before the overs test.
            countBall();
            // milestone has passed: allow the next one to be shown
            int score = inningsBatterStats()[currentBatter][0];
            if (CricketCanvas.gameStarted && (score >= 56 && score <= 61 || score >= 106 && score <= 111)) {
                CricketCanvas.gameStarted = false;
            }
            // every booked ball may end the innings or the match
            checkOutcome();
        } catch (Exception e) {
        }
    }

    /** Draws the pace bar and, later, the spin/swing meter before the run-up. */
    public void drawBowlingMeters(Graphics graphics) {
        // The pace bar image is loaded on first use; a failed load is ignored.
        if (speedBarImage == null) {
            try {
                speedBarImage = Image.createImage("/speedbar.png");
            } catch (Exception e) {
            }
        }
        graphics.drawImage(speedBarImage, 10, screenHeight - 40, 20);
        // One 6 by 1 line per 5 points of pace, two lines per row and rows 2 pixels apart from
        // offset 28; pace 40 gives 8 bars on 4 rows.
        for (int bar = 0; bar < powerLevel / 5; bar++) {
            CricketCanvas.drawSoftkey("PACE", 2, screenHeight - 7, graphics);
            graphics.setColor(255, 255, 0);
            graphics.fillRect(15, screenHeight - 40 + (28 - 2 * (bar / 2)), 6, 1);
        }
        // The pace phase runs until frame 30, or 20 in mode 2; the spin phase to frame 60, or 40;
        // then the meters close.
        int spinStart = 30;
        int spinEnd = 60;
        if (CricketCanvas.gameMode == 2) {
            spinStart = 20;
            spinEnd = 40;
        }
        if (frameTick < spinStart) {
            // Mode 2 picks the pace at frame 14: 40 plus 0 to 80 - maxSpin * 20.
            if (CricketCanvas.gameMode == 2 && frameTick == 14) {
                powerLevel = (byte) (40 + Math.abs(CricketCanvas.random.nextInt() % (80 - maxSpin * 20 + 1)));
            }
        } else if (frameTick >= spinStart && frameTick <= spinEnd) {
            CricketCanvas.drawSoftkey("SPIN/SWING", 2, screenHeight - 50, graphics);
            // Mode 2 picks the spin at frame 30. Java's % keeps the sign of nextInt(), so the
            // range is -maxSpin to maxSpin, or -1 to 1 while bowlCount is 0.
            if (frameTick == 30 && CricketCanvas.gameMode == 2) {
                if (bowlCount != 0) {
                    spinDirection = (byte) (CricketCanvas.random.nextInt() % (maxSpin + 1));
                } else {
                    spinDirection = (byte) (CricketCanvas.random.nextInt() % 2);
                }
                // The spin is then limited by ballX: left of 74 it is at least -1, right of 90 at
                // most 1, right of 94 at most 0; e.g. ballX 96 with a roll of 2 ends as 0.
                if (ballX < 74) {
                    spinDirection = (byte) (spinDirection < -1 ? -1 : spinDirection);
                }
                if (ballX > 90) {
                    spinDirection = (byte) (spinDirection > 1 ? 1 : spinDirection);
                }
                if (ballX > 94) {
                    spinDirection = (byte) (spinDirection > 0 ? 0 : spinDirection);
                }
            }
            drawSwingMeter(graphics);
        } else {
            // Closing: the spin becomes the drift and may move the zone; mode 2 sets the run-up
            // view and screen 12, mode 3 goes to screen 7.
            swingDrift = spinDirection;
            updateFielderZone();
            if (CricketCanvas.gameMode == 2) {
                sprX = (short) (30 + centerOffsetX);
                System.out.println(new StringBuffer().append("90909  mainX     ").append(sprX).toString());
                sprY = 700;
                sprites.renderState = 0;
                frameTick = 0;
                CricketCanvas.screen = 12;
            } else if (CricketCanvas.gameMode == 3) {
                CricketCanvas.screen = 7;
            }
        }
    }

    public void drawSwingMeter(Graphics graphics) {
        int yShift = 0;
        // Net practice draws the meter 40 pixels lower.
        if (CricketCanvas.gameMode == 1) {
            yShift = 40;
        }
        game.drawClippedImage(graphics, swingMeterImage, 10, screenHeight - 80 + yShift, 26, 26, 0, 0);
        // The needle is spinDirection clamped to -3 to 3; plus 3 it is the swingIconPositions row.
        int swing = 0;
        if (spinDirection < 0) {
            swing = spinDirection < -3 ? -3 : spinDirection;
        } else if (spinDirection > 0) {
            swing = spinDirection > 3 ? 3 : spinDirection;
        }
        int icon = swing + 3;
        game.drawClippedImage(graphics, swingMeterImage, swingIconPositions[icon][0], swingIconPositions[icon][1] + yShift,
                swingIconPositions[icon][2], swingIconPositions[icon][3], swingIconPositions[icon][4],
                swingIconPositions[icon][5]);
    }

    /** Draws the bowler's run-up; its length depends on the chosen pace. */
    public void drawBowlerRunUp(Graphics graphics) {
        sprites.renderView(sprX, sprY);
        int startX = 120;
        int frames = 21;
        // Pace sets the start x and the frame count: 80 and up gives 170 and 28, 60 and up 140 and
        // 24 with a 20 ms pause, below 60 120 and 21 with 30 ms.
        if (powerLevel >= 80) {
            startX = 170;
            frames = 28;
        } else if (powerLevel >= 60) {
            startX = 140;
            frames = 24;
            CricketCanvas.pause(20);
        } else {
            startX = 120;
            frames = 21;
            CricketCanvas.pause(30);
        }
        // For the first 10 frames both figures stand.
        if (frameTick < 10) {
            sprites.drawSprite((short) (sprX + startX - 70), (short) 845, 121, (byte) 10, (byte) 0);
            sprites.drawSprite((short) (sprX + startX - 16), (short) 840, 48, (byte) 1, (byte) 0);
            umpireFrame = 0;
            animCounter = 0;
        } else {
            // Sprite 121 moves right 3 pixels per frame at pace 70 and up, otherwise 2.
            sprites.drawSprite((short) (sprX + startX - 70 + (powerLevel >= 70 ? (frameTick - 10) * 3 : (frameTick - 10) * 2)),
                    (short) 845, 121, (byte) 10, (byte) 0);
            umpireFrame++;
            if (umpireFrame > 8) {
                umpireFrame = 1;
            }
            animCounter++;
            // The bowler moves left 4 pixels per frame plus the animCounter offset from
            // pitchTable, and from frame 18 also twice the offset of the cycle frame, since
            // frameTick / 18 becomes 1.
            sprites.drawSprite((short) (sprX + startX - (frameTick - 11) * 4 - pitchTable[animCounter][0]
                            - frameTick / 18 * pitchTable[umpireFrame][0] * 2),
                    (short) (840 - pitchTable[umpireFrame][1]), 48 + umpireFrame, (byte) 1, (byte) 0);
            // The view pans with the run, 3 or 2 pixels per frame.
            if (powerLevel >= 70) {
                sprX -= 3;
            } else {
                sprX -= 2;
            }
        }
        frameTick++;
        if (frameTick >= frames) {
            // rateValue = powerLevel / 8 - (rangeTop + rangeHeight - ballY) / (15 - powerLevel /
            // 8) / 2; with ballY 70, pace 80 gives 10 - 30 / 5 / 2 = 7 and pace 40 gives 5 - 30 /
            // 10 / 2 = 4.
            rateValue = (byte) (powerLevel / 8 - (rangeTop + rangeHeight - ballY) / (15 - powerLevel / 8) / 2);
            animCounter = 0;
            sprX = 0;
            sprY = 400;
            sprites.renderState = 0;
            // Screen 8 plays the delivery stride from frame 0.
            CricketCanvas.screen = 8;
            frameTick = 0;
        }
    }

    /** Reads the career figures of one team's batsmen from the "/batsman" resource. */
    public void loadBatsmanStats(int team, int side) {
        // Byte offset of each team's block after the first byte; team 0 and unlisted values use 0.
        int offset = 0;
        switch (team) {
            case 1:
                offset = 413;
                break;
            case 2:
                offset = 803;
                break;
            case 3:
                offset = 1235;
                break;
            case 4:
                offset = 1649;
                break;
            case 5:
                offset = 2069;
                break;
            case 6:
                offset = 2491;
                break;
            case 7:
                offset = 2943;
                break;
            default:
                break;
        }
        // Read only when no data is held; it is dropped at the end, so every call reads the
        // resource again.
        if (batsmanData == null) {
            try {
                DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/batsman"));
                // First byte: number of teams. After skipping to the team's block come the column
                // count, then per column an entry count, then each entry as a length byte followed
                // by that many bytes.
                batsmanData = new byte[stream.readUnsignedByte()][][][];
                stream.skipBytes(offset);
                batsmanData[team] = new byte[stream.readUnsignedByte()][][];
                for (int column = 0; column < batsmanData[team].length; column++) {
                    batsmanData[team][column] = new byte[stream.readUnsignedByte()][];
                    for (int entry = 0; entry < batsmanData[team][column].length; entry++) {
                        stream.readFully(batsmanData[team][column][entry] = new byte[stream.readUnsignedByte()]);
                    }
                }
                // Exceptions while reading are swallowed, but the loop below reads
                // batsmanData[team] outside the try.
                stream.close();
                dataStream = null;
            } catch (Exception e) {
            }
        }
        // Columns: 0 name, 1 matches, 2 runs, 3 hundreds, 4 fifties, 5 balls faced, 6 info, all
        // stored as text; 15 rows are read, so each column needs at least 15 entries.
        for (byte row = 0; row < 15; row++) {
            scoreNames[side][row] = new String(batsmanData[team][0][row]);
            scoreMatches[side][row] = Integer.parseInt(new String(batsmanData[team][1][row]));
            scoreRuns[side][row] = Integer.parseInt(new String(batsmanData[team][2][row]));
            scoreHundreds[side][row] = Byte.parseByte(new String(batsmanData[team][3][row]));
            scoreFifties[side][row] = Byte.parseByte(new String(batsmanData[team][4][row]));
            scoreBallsFaced[side][row] = Integer.parseInt(new String(batsmanData[team][5][row]));
            scoreInfo[side][row] = new String(batsmanData[team][6][row]);
        }
        batsmanData = null;
    }

    /** Loads the player sprites, images, tile map and sprite frame data needed by the current screen. */
    public void loadResources() {
        try {
            // Match screens load the players' sprite sheets.
            if (CricketCanvas.screen == 1216 || CricketCanvas.screen == 1215 || CricketCanvas.screen == 1223
                    || CricketCanvas.screen == 1005 || CricketCanvas.screen == 1004 || CricketCanvas.screen == 1225
                    || CricketCanvas.screen == 1008) {
                // Screen 1005 uses the PR sheets for both sides and the red ball, without the wic,
                // fie and catch sheets.
                if (CricketCanvas.screen == 1005) {
                    battingTeamCode = "PR";
                    bowlingTeamCode = "PR";
                }
                if (this.sprites.spriteImages == null) {
                    this.sprites.spriteImages = new Image[11];
                }
                String batCode = battingTeamCode;
                String bowlCode = bowlingTeamCode;
                // In the mode 3 second innings the sides have swapped, so the codes are swapped
                // for the sheets.
                if (CricketCanvas.gameMode == 3 && !CricketCanvas.firstInnings) {
                    batCode = bowlingTeamCode;
                    bowlCode = battingTeamCode;
                }
                // Slots: 0 and 2 batting, 1 and 3 bowling, 5 wic, 7 and 8 fie, 9 umpire, 10 catch.
                this.sprites.spriteImages[0] = this.sprites.loadSprite("batspr",
                        new StringBuffer().append("bat_").append(batCode).toString(), 0, 2);
                this.sprites.spriteImages[2] = this.sprites.loadSprite("batspr",
                        new StringBuffer().append("bat_").append(batCode).toString(), 1, 2);
                this.sprites.spriteImages[1] = this.sprites.loadSprite("bowlspr",
                        new StringBuffer().append("bowl_").append(bowlCode).toString(), 0, 2);
                this.sprites.spriteImages[3] = this.sprites.loadSprite("bowlspr",
                        new StringBuffer().append("bowl_").append(bowlCode).toString(), 1, 2);
                if (CricketCanvas.screen != 1005) {
                    this.sprites.spriteImages[5] = this.sprites.loadSprite("wicspr",
                            new StringBuffer().append("wic_").append(bowlCode).toString(), 0, 1);
                    this.sprites.spriteImages[7] = this.sprites.loadSprite("fiespr",
                            new StringBuffer().append("fie_").append(bowlCode).toString(), 0, 2);
                    this.sprites.spriteImages[8] = this.sprites.loadSprite("fiespr",
                            new StringBuffer().append("fie_").append(bowlCode).toString(), 1, 2);
                    this.sprites.spriteImages[10] = this.sprites.loadSprite("catchspr",
                            new StringBuffer().append("catch_").append(bowlCode).toString(), 0, 1);
                    ballImage = Image.createImage("/ball.png");
                } else {
                    ballImage = Image.createImage("/redball.png");
                }
                // Shared images are loaded once, keyed on pitchImage.
                if (pitchImage == null) {
                    this.sprites.spriteImages[9] = Image.createImage("/umpire.png");
                    pitchImage = Image.createImage("/pitch.png");
                    arrowImage = Image.createImage("/arrow.png");
                    insetImage = Image.createImage("/inset.png");
                    swingMeterImage = Image.createImage("/swing_meter.png");
                    netImage = Image.createImage("/net.png");
                }
            }
            // The tile map is loaded once: two exponent bytes give width and height as powers of
            // two, e.g. 7 gives 128, then one big-endian short per tile.
            if (TileMap.collisionMap == null) {
                this.sprites.loadTiles("/til2.png");
                dataStream = new DataInputStream(getClass().getResourceAsStream("/map2"));
                mapWidthLog = (byte) dataStream.readUnsignedByte();
                this.sprites.mapWidth = (short) (1 << mapWidthLog);
                this.sprites.mapHeight = (short) (1 << dataStream.readUnsignedByte());
                mapWidthLog = this.sprites.mapWidth;
                mapHeightLog = this.sprites.mapHeight;
                if (TileMap.collisionMap == null) {
                    TileMap.collisionMap = new short[this.sprites.mapWidth * this.sprites.mapHeight];
                }
                for (int tile = 0; tile < TileMap.collisionMap.length; tile++) {
                    TileMap.collisionMap[tile] = dataStream.readShort();
                }
                dataStream.close();
            }
            if (CricketCanvas.screen == 1216 || CricketCanvas.screen == 1215 || CricketCanvas.screen == 1223
                    || CricketCanvas.screen == 1005 || CricketCanvas.screen == 1004 || CricketCanvas.screen == 1008) {
                // Sprite frame data is loaded once, by two passes over /spr: the first counts the
                // values so spriteData can be sized, the second fills it.
                if (TileMap.spriteData == null) {
                    int spriteCount = 122;
                    TileMap.spriteIndex = new short[spriteCount];
                    // first pass only counts the values
                    dataStream = new DataInputStream(getClass().getResourceAsStream("/spr"));
                    int valueCount = 0;
                    for (int sprite = 0; sprite < spriteCount; sprite++) {
                        byte frameCount = dataStream.readByte();
                        for (byte frame = 0; frame < frameCount; frame++) {
                            for (byte value = 0; value < 6; value++) {
                                dataStream.readShort();
                                valueCount++;
                            }
                        }
                    }
                    dataStream.close();
                    // The count from the first pass sizes spriteData exactly, at six shorts per
                    // frame.
                    TileMap.spriteData = new short[valueCount];
                    int framesRead = 0;
                    dataStream = new DataInputStream(getClass().getResourceAsStream("/spr"));
                    int position = 0;
                    for (int sprite = 0; sprite < spriteCount; sprite++) {
                        byte frameCount = dataStream.readByte();
                        // spriteIndex holds each sprite's start position in spriteData, counted in
                        // shorts.
                        TileMap.spriteIndex[sprite] = (short) (framesRead == 0 ? 0 : position);
                        // Every frame is six shorts; e.g. if sprite 0 has 3 frames, sprite 1's
                        // data starts at 18.
                        for (byte frame = 1; frame < frameCount + 1; frame++) {
                            int end = position + 6;
                            for (; position < end; position++) {
                                TileMap.spriteData[position] = dataStream.readShort();
                            }
                            framesRead++;
                        }
                    }
                    dataStream.close();
                    dataStream = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /** Draws the pitch, players and ball for the delivery, and the messages between balls. */
    public void drawPitch(Graphics graphics) {
        // At frame 0 the view returns to the pitch; a replay jumps to frame 24 with the stride at
        // 5, skipping the wait.
        if (frameTick == 0) {
            sprX = 0;
            sprY = 400;
            if (game.inputBlocked) {
                frameTick = 24;
                batterFrame = 5;
            }
        }
        if (CricketCanvas.screen != 5) {
            poseColumn = poseColumn < 5 ? (byte) (poseColumn + 1) : (byte) 5;
        }
        // The view follows sprX, shifted by centerOffsetX.
        sprites.renderView((short) (sprX + centerOffsetX), sprY);
        // A save asked for by endWalkOff, drawDefendedBall or the end of a delivery happens here,
        // on the first frame drawn after play is back on screen 5.
        if (pendingSave && CricketCanvas.gameMode != 1) {
            saveState();
            pendingSave = false;
        }
        // The pitch image goes into the tile map's graphics at 34, 51.
        sprites.graphics.drawImage(pitchImage, 34, 51, 20);
        if (CricketCanvas.gameMode == 1) {
            graphics.drawImage(netImage, screenWidth / 2, 0, 0);
            // The net is drawn on the right half and a mirrored copy on the left.
            DirectUtils.getDirectGraphics(graphics).drawImage(netImage, 0, 0, 0, DirectGraphics.FLIP_HORIZONTAL);
        }
        // Between balls the sprite at labelX rests on frame 95; during the ball it animates from
        // ballFrameRows, mirrored for zone 6 on screen 9.
        if (CricketCanvas.screen == 5) {
            if (CricketCanvas.gameMode != 1) {
                sprites.drawSprite((short) (centerOffsetX + labelX + 22), (short) 429, 95, (byte) 5, (byte) 0);
            }
            // On screen 5 the counter cycles from 0 to 47, and poseColumn / 2 indexes the
            // 24-entry idle rows 7 to 10.
            poseColumn++;
            if (poseColumn == 48) {
                poseColumn = 0;
            }
        } else if (CricketCanvas.gameMode != 1) {
            sprites.drawSprite((short) (centerOffsetX + labelX + 22), (short) 430, ballFrameRows[ballFrameSet][poseCounter / 5],
                    (byte) 5, (byte) (deliveryType == 6 && CricketCanvas.screen == 9 ? 4 : 0));
        }
        // Rain moves only while paused is set.
        if (paused) {
            updateRain();
        }
        // Net practice holds frameTick at 14 on screen 9, because the increment at the end is
        // skipped there, so missCounter times the frames: two with the ball halfway between shotY
        // and 50, two at y 51, then either the next ball or, with wrongTiming set, a message until
        // missCounter reaches 20.
        if (CricketCanvas.screen == 9 && CricketCanvas.gameMode == 1 && frameTick == 14) {
            meterHeight = 116;
            if (missCounter < 2) {
                game.drawClippedImage(graphics, ballImage, shotX + 22,
                        (shotY < 0 ? 0 : shotY) + (50 - (shotY < 0 ? 0 : shotY)) / 2, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, shotX + 22, 51, 4, 4, 4, 0);
                missCounter++;
            } else {
                game.drawClippedImage(graphics, ballImage, shotX + 22, 51, 4, 4, 0, 0);
                if (++missCounter >= 4) {
                    if (wrongTiming) {
                        showingMessage = true;
                        drawTextBoard(graphics, 0, 1);
                        if (shotType != expectedShot) {
                            CricketCanvas.drawSmallText("Wrong Shot!!!", 1, screenHeight / 2 + 7, graphics, 1);
                            CricketCanvas.drawSmallText("Press prescribed key.", 1, screenHeight / 2 + 16, graphics, 1);
                        } else {
                            CricketCanvas.drawSmallText("Shot timing is", 1, screenHeight / 2 - 7, graphics, 1);
                            CricketCanvas.drawSmallText("not proper.", 1, screenHeight / 2 + 2, graphics, 1);
                            CricketCanvas.drawSmallText("Try to play well", 1, screenHeight / 2 + 16, graphics, 1);
                            CricketCanvas.drawSmallText("timed shot", 1, screenHeight / 2 + 24, graphics, 1);
                        }
                        if (missCounter == 20) {
                            missCounter = 0;
                            frameTick++;
                            outcomeType = 0;
                        }
                    } else {
                        missCounter = 0;
                        frameTick++;
                        outcomeType = 0;
                    }
                }
            }
        }
        // Broken wicket after a bowled ball unless CricketCanvas.inputBlocked is set; otherwise
        // the whole wicket.
        if (outcomeType == 1 && !CricketCanvas.inputBlocked) {
            game.drawClippedImage(graphics, CricketCanvas.hudImage, 101, 30, 14, 29, 53, 26);
        } else {
            game.drawClippedImage(graphics, CricketCanvas.hudImage, 105, 31, 13, 25, 67, 30);
        }
        graphics.setColor(0, 0, 255);
        // Screen 6 marks the target in the style held in zoneMode.
        if (CricketCanvas.screen == 6) {
            if (zoneMode == 0) {
                game.drawClippedImage(graphics, CricketCanvas.hudImage, ballX - 9 + 22, ballY - 2, 20, 10, 44, 8);
            } else if (zoneMode == 2) {
                game.drawClippedImage(graphics, CricketCanvas.hudImage, ballX - 6 + 22, ballY, 14, 7, 12, 100);
            }
        }
        if (CricketCanvas.screen == 5) {
            // idle batter animation, picked at random for each cycle
            if (poseColumn == 0) {
                idleRow = (CricketCanvas.random.nextInt() >>> 1) % 4 + 7;
            }
            // idleRow, 7 to 10, names the batterPoseFrames row directly; 10, 9 and 8 are
            // tested and 7 is the fallback.
            if (idleRow == 10) {
                // Poses 0 and 1 sit 7 and 6 pixels lower.
                byte pose = batterPoseFrames[10][poseColumn / 2];
                sprites.drawSprite((short) (centerOffsetX + 94 + 22), (short) (435 + (pose <= 1 ? pose == 0 ? 7 : 6 : 0)),
                        pose, (byte) 0, (byte) 0);
            } else if (idleRow == 9) {
                sprites.drawSprite((short) (centerOffsetX + 94 + 22), (short) 435, batterPoseFrames[9][poseColumn / 2],
                        (byte) 0, (byte) 0);
            } else if (idleRow == 8) {
                // Poses 1 to 5 are shifted back by batterOffsets[0][pose - 1] and drawn 7 pixels
                // lower; pose 0 is 7 lower; other poses are unshifted.
                byte pose = batterPoseFrames[8][poseColumn / 2];
                sprites.drawSprite((short) (centerOffsetX + 94 + 22
                                - (pose <= 5 && pose > 0 ? batterOffsets[0][pose - 1][0] : 0)),
                        (short) (435 - (pose <= 5 && pose > 0 ? batterOffsets[0][pose - 1][1] - 7 : pose == 0 ? -7 : 0)),
                        pose, (byte) 0, (byte) 0);
            } else {
                // Poses 23 to 26 take ballOffsets[pose - 23]; e.g. pose 25 moves by x -1, y +3.
                byte pose = batterPoseFrames[7][poseColumn / 2];
                sprites.drawSprite((short) (centerOffsetX + 94 + 22 + (pose <= 26 ? ballOffsets[pose - 23][0] : 0)),
                        (short) (435 + (pose <= 26 ? ballOffsets[pose - 23][1] : 0)), pose, (byte) 0, (byte) 0);
            }
        } else if (shotType != 0) {
            // Shot poses: a live ball uses poseIndex; a replay draws the game.replayPose row for
            // four frames and then the stance sprite 0.
            if (!game.inputBlocked) {
                sprites.drawSprite((short) (centerOffsetX + 94 + 22 - batterOffsets[poseIndex][poseColumn][0]),
                        (short) (442 - batterOffsets[poseIndex][poseColumn][1]), batterPoseFrames[poseIndex][poseColumn],
                        (byte) 0, (byte) 0);
            } else if (replayFrame > 0) {
                sprites.drawSprite((short) (centerOffsetX + 94 + 22 - batterOffsets[poseIndex][poseColumn][0]),
                        (short) (442 - batterOffsets[poseIndex][poseColumn][1]),
                        batterPoseFrames[game.replayPose][poseColumn], (byte) 0, (byte) 0);
                replayFrame++;
                if (replayFrame == 5) {
                    replayFrame = 0;
                }
            } else {
                sprites.drawSprite((short) (centerOffsetX + 94 + 22), (short) 442, 0, (byte) 0, (byte) 0);
            }
        } else {
            sprites.drawSprite((short) (centerOffsetX + 94 + 22), (short) 442, 0, (byte) 0, (byte) 0);
        }
        // The blue ellipse marks the target while the ball comes, unless a message shows or
        // CricketCanvas.inputBlocked is set.
        if ((CricketCanvas.screen == 8 || CricketCanvas.screen == 9 || CricketCanvas.screen == 11) && !showingMessage
                && !CricketCanvas.inputBlocked) {
            graphics.fillArc(ballX - 3 + 22, ballY, 8, 6, 0, 360);
        }
        // Sprite 31 is mirrored and moved 80 pixels left for a left-handed batter.
        if (CricketCanvas.gameMode != 1) {
            sprites.drawSprite((short) (centerOffsetX + 126 + 22 - (leftHanded == 1 ? 80 : 0)), (short) 540, 31, (byte) 0,
                    (byte) (leftHanded == 1 ? 4 : 0));
        }
        game.drawClippedImage(graphics, CricketCanvas.hudImage, 97, 150, 18, 34, 35, 21);
        // Stride sprite 57 plus batterFrame, capped at 7; each frame draws it 4 pixels higher, so
        // after the small corrections it goes from y 567 at frame 0 to 535 at frame 7.
        if (CricketCanvas.screen != 5 && CricketCanvas.screen != 6 && CricketCanvas.screen != 7 && CricketCanvas.screen != 11
                && !showingMessage) {
            if (batterFrame >= 7) {
                batterFrame = 7;
            }
            sprites.drawSprite((short) (centerOffsetX + 60 + 22 + (leftHanded == 1 ? 50 : 0) - (batterFrame == 7 ? 10 : 0)),
                    (short) (492 - (batterFrame - 14) * 4 + 20 - (batterFrame < 5 ? 1 : batterFrame == 7 ? 5 : 0)),
                    57 + batterFrame, (byte) 1, (byte) 0);
        }
        // Faster pace shortens the stride interval: powerLevel / 5 below 12 gives 4, below 16
        // gives 3, otherwise 2; at pace 80, 16, the interval is 2 and frameTick also skips 2 more
        // per step.
        if (CricketCanvas.screen == 8) {
            // faster deliveries advance the bowling frames more often
            int pace = powerLevel / 5;
            if (pace < 12) {
                stepInterval = 4;
            } else if (pace < 16) {
                stepInterval = 3;
            } else {
                stepInterval = 2;
            }
            if (batterFrame < 8 && frameTick % stepInterval == 0 && frameTick != 0) {
                batterFrame++;
                if (stepInterval < 3) {
                    frameTick += stepInterval;
                }
                // Stride frame 6 sets frameTick to 12 for the release path.
                if (batterFrame == 6) {
                    frameTick = 12;
                }
            } else if (batterFrame == 7) {
                // Stride done: screen 9 runs the ball from frame 1.
                stepInterval = 4;
                CricketCanvas.screen = 9;
                frameTick = 1;
            }
        }
        if ((CricketCanvas.screen == 9 || batterFrame > 4 && CricketCanvas.screen == 8) && !ballInFlight) {
            graphics.setColor(16777215);
            if (CricketCanvas.screen == 8) {
                // Release: the ball moves from fieldX, fieldY to the target in quarter steps and
                // lands on it at frame 15; e.g. shotX 84 and fieldX 60 give 6 pixels per step and
                // x 72, plus 22, at frame 13. The second image is drawn (16 - frameTick) * 4
                // lower.
                if (batterFrame == 6) {
                    try {
                        // the release point is stored for the replay and restored from it
                        if (frameTick == 13) {
                            if (!game.inputBlocked) {
                                savedShotY = shotY;
                                savedShotX = shotX;
                            } else {
                                shotY = savedShotY;
                                shotX = savedShotX;
                            }
                        }
                        game.drawClippedImage(graphics, ballImage, 22 + shotX - (15 - frameTick) * ((shotX - fieldX) / 4),
                                shotY + (15 - frameTick) * ((fieldY - shotY) / 4), 4, 4, 0, 0);
                        game.drawClippedImage(graphics, ballImage, 22 + shotX - (15 - frameTick) * ((shotX - fieldX) / 4),
                                shotY + (15 - frameTick) * ((fieldY - shotY) / 4) + (16 - frameTick) * 4, 4, 4, 4, 0);
                    } catch (Exception e) {
                    }
                } else if (batterFrame > 6) {
                    game.drawClippedImage(graphics, ballImage, shotX + 22, shotY, 4, 4, 0, 0);
                }
            } else if (ballFrameSet == 0 && frameTick < 6 && missCounter == 0
                    || ballFrameSet != 0 && frameTick < 15 && missCounter == 0
                    && (outcomeType != 1 || game.inputBlocked)) {
                // After release the ball runs for 15 frames, or 6 with ballFrameSet 0, unless a
                // bowled ball stops it on a live ball. Drift is added every second frame, so drift
                // 2 adds 14 pixels over frames 1 to 14.
                if (frameTick % 2 == 0) {
                    shotX += swingDrift;
                }
                // A ball with ballY under crossY + 13 moves 3 pixels per frame, a lower one 6.
                if (ballY < crossY + 13) {
                    shotY = ballY - frameTick * 3;
                } else {
                    shotY = ballY - frameTick * 6;
                }
                // Net practice needle: bottom-row zones go by height, (71 - shotY) * 2, e.g. shotY
                // 41 gives 60; top-row zones go by distance, 36 + (ballY - shotY) * 2 while it is
                // under 40.
                if (shotY >= 13 && shotY < 71 && (deliveryType == 4 || deliveryType == 6 || deliveryType == 8)) {
                    meterHeight = (71 - shotY) * 2;
                } else if (ballY - shotY < 40 && (deliveryType == 7 || deliveryType == 9 || deliveryType == 5)) {
                    meterHeight = 36 + (ballY - shotY) * 2;
                }
                game.drawClippedImage(graphics, ballImage, shotX + 22, shotY, 4, 4, 0, 0);
                game.drawClippedImage(graphics, ballImage, shotX + 22, shotY + 2 * frameTick, 4, 4, 4, 0);
                // a ball outside the crease lines is a wide: one run, ball not counted
                if (outOfPlay == 0 && CricketCanvas.gameMode != 1) {
                    // With ballY under crossY the target x is tested; otherwise the ball's x once
                    // it has reached crossY. With the defaults a ball outside x 59 to 105 is wide.
                    if (ballY < crossY) {
                        if (ballX > boundaryRight || ballX < boundaryLeft) {
                            runs++;
                            outOfPlay = 1;
                            wideBall = true;
                            ballFrameSet = 1;
                            labelX = 104;
                            deliveryKind = 10;
                        }
                    } else if (shotY <= crossY && (shotX > boundaryRight || shotX < boundaryLeft)) {
                        runs++;
                        outOfPlay = 1;
                        wideBall = true;
                        ballFrameSet = 1;
                        labelX = 104;
                        deliveryKind = 10;
                    }
                }
            }
            // After 15 frames: net practice returns to screen 5, other modes book the ball and
            // choose the next screen.
            if (frameTick >= 15 && CricketCanvas.screen == 9) {
                meterHeight = 116;
                if (CricketCanvas.gameMode == 1) {
                    CricketCanvas.screen = 5;
                    showingMessage = false;
                } else {
                    recordBall();
                    // A wide goes to screen 2001 with kind 10, unless it ended the match, and
                    // wideBall keeps countBall from counting it as a legal ball.
                    if (wideBall && CricketCanvas.screen == 9) {
                        ballFrameSet = 1;
                        labelX = 104;
                        deliveryKind = 10;
                        CricketCanvas.screen = 2001;
                    } else if (CricketCanvas.inputBlocked && outcomeType == 1) {
                        runnerX = 0;
                        runnerState = 0;
                        deliveryKind = 9;
                        CricketCanvas.screen = 2106;
                        game.inputBlocked = false;
                    } else if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                            && CricketCanvas.screen != 1225) {
                        poseColumn = 0;
                        CricketCanvas.screen = 5;
                        pendingSave = true;
                        ballFrameSet = 1;
                        labelX = 104;
                        soundId = 17;
                    }
                }
            }
        }
        if (CricketCanvas.gameMode != 1) {
            drawScore(graphics);
        }
        // Screen 5 prompts, except right after an over.
        if (CricketCanvas.screen == 5 && !overJustEnded) {
            if (CricketCanvas.gameMode == 3) {
                drawTextBoard(graphics, 0, 0);
                CricketCanvas.drawSmallText("Pass phone to the", 1, screenHeight / 2 - 9, graphics, 1);
                CricketCanvas.drawSmallText("bowler and Press 5", 1, screenHeight / 2, graphics, 1);
                CricketCanvas.drawSmallText("Press * to change side", 1, screenHeight / 2 + 9, graphics, 1);
                CricketCanvas.drawSmallText("Press Up to increase pace", 1, screenHeight / 2 + 18, graphics, 1);
                CricketCanvas.drawSmallText("Press Left/Right to adjust", 1, screenHeight / 2 + 27, graphics, 1);
                CricketCanvas.drawSmallText("Spin/Swing", 1, screenHeight / 2 + 36, graphics, 1);
            } else if (CricketCanvas.gameMode == 1) {
                drawTextBoard(graphics, 0, 1);
                CricketCanvas.drawSmallText(new StringBuffer().append("Press ").append(expectedShot).append(" to").toString(),
                        1, screenHeight / 2 - 9, graphics, 1);
                CricketCanvas.drawSmallText(new StringBuffer().append("play ").append(shotName).toString(), 1,
                        screenHeight / 2, graphics, 1);
                CricketCanvas.drawSmallText("Press any key", 1, screenHeight / 2 + 18, graphics, 1);
                CricketCanvas.drawSmallText("to begin", 1, screenHeight / 2 + 27, graphics, 1);
                CricketCanvas.drawSoftkey("Select Shot          Menu", 5, screenHeight - 9, graphics);
            } else {
                drawTextBoard(graphics, 0, 0);
                // In the 49th over the chase sum is shown; e.g. target 200, runs 190 at 49.2 of 50
                // overs: 10 runs in 300 - 294 - 2 = 4 balls.
                if (overs == 49) {
                    CricketCanvas.drawSmallText("Press 5 to", 1, screenHeight / 2 - 9, graphics, 1);
                    CricketCanvas.drawSmallText("continue", 1, screenHeight / 2, graphics, 1);
                    if (targetRuns - runs == 1) {
                        CricketCanvas.drawSmallText("1 Run Required", 50, screenHeight / 2 + 18, graphics, 1);
                    } else {
                        CricketCanvas.drawSmallText(new StringBuffer().append("").append(targetRuns - runs)
                                .append(" Runs Required").toString(), 50, screenHeight / 2 + 18, graphics, 1);
                    }
                    if (totalOvers * 6 - overs * 6 - ballsInOver == 1) {
                        CricketCanvas.drawSmallText("in 1 Ball", 50, screenHeight / 2 + 27, graphics, 1);
                    } else {
                        CricketCanvas.drawSmallText(new StringBuffer().append("in ")
                                .append(totalOvers * 6 - overs * 6 - ballsInOver).append(" Balls,").toString(), 50,
                                screenHeight / 2 + 27, graphics, 1);
                    }
                    if (10 - wickets == 1) {
                        CricketCanvas.drawSmallText("1 Wicket in hand.", 50, screenHeight / 2 + 36, graphics, 1);
                    } else {
                        CricketCanvas.drawSmallText(new StringBuffer().append("").append(10 - wickets)
                                .append(" Wickets in hand.").toString(), 50, screenHeight / 2 + 36, graphics, 1);
                    }
                } else {
                    CricketCanvas.drawSmallText("Press 5 to", 1, screenHeight / 2 + 7, graphics, 1);
                    CricketCanvas.drawSmallText("continue", 1, screenHeight / 2 + 16, graphics, 1);
                }
            }
        }
        // Screen 6 draws the aiming arrow at fieldX + 22, fieldY + 69.
        if (CricketCanvas.screen == 6) {
            graphics.drawImage(arrowImage, fieldX + 22, fieldY + screenWidth / 3, 20);
        }
        // Net practice timing bar: segments are stacked from the top in reverse order, each below
        // the total height of those after it; for the other zones segment 3 fills y 50 to 62, 2
        // fills 62 to 96, 1 fills 96 to 110 and 0 fills 110 to 130.
        if (CricketCanvas.gameMode == 1) {
            // timing meter: coloured segments stacked from the bottom
            if (deliveryType != 4 && deliveryType != 6 && deliveryType != 8) {
                for (int segment = speedBarSegments.length - 1; segment >= 0; segment--) {
                    int offset = 0;
                    if (segment != speedBarSegments.length - 1) {
                        for (int above = segment + 1; above < speedBarSegments.length; above++) {
                            offset += speedBarSegments[above];
                        }
                    }
                    graphics.setColor(speedBarColors[segment][0], speedBarColors[segment][1], speedBarColors[segment][2]);
                    graphics.fillRect(12, 50 + offset * 2, 5, speedBarSegments[segment] * 2);
                }
                graphics.setColor(0, 0, 0);
                graphics.drawRect(12, 50, 5, 80);
                graphics.setStrokeStyle(1);
                graphics.drawRect(12, 130, 5, 36);
                graphics.setStrokeStyle(0);
            } else {
                for (int segment = powerBarSegments.length - 1; segment >= 0; segment--) {
                    int offset = 0;
                    if (segment != powerBarSegments.length - 1) {
                        for (int above = segment + 1; above < powerBarSegments.length; above++) {
                            offset += powerBarSegments[above];
                        }
                    }
                    graphics.setColor(powerBarColors[segment][0], powerBarColors[segment][1], powerBarColors[segment][2]);
                    graphics.fillRect(12, 50 + offset * 2, 5, powerBarSegments[segment] * 2);
                }
                graphics.setColor(0, 0, 0);
                graphics.drawRect(12, 50, 5, 116);
            }
            // Needle at y 166 - meterHeight.
            graphics.fillRect(12, 166 - meterHeight, 5, 2);
            drawSwingMeter(graphics);
        }
        // frameTick advances on every frame except in net practice on screen 9 from frame 14.
        if (CricketCanvas.gameMode == 1 && frameTick < 14 || CricketCanvas.gameMode != 1 || CricketCanvas.screen != 9) {
            frameTick++;
        }
        if (game.inputBlocked) {
            drawReplayOverlay(graphics);
        }
    }

    /**
     * Loads the board on first use. Style 0 draws the whole image centred; style 1 joins two 69 by
     * 60 slices from source x 0 and 95, leaving out the 26 pixels between them. Position 0 is near
     * the middle and 1 lower.
     */
    public void drawTextBoard(Graphics graphics, int position, int style) {
        try {
            if (textBoardImage == null) {
                textBoardImage = Image.createImage("/textboard.png");
            }
        } catch (Exception e) {
        }
        if (style == 0) {
            graphics.drawImage(textBoardImage, screenWidth / 2 - textBoardImage.getWidth() / 2,
                    position == 0 ? screenHeight / 2 - 12 : screenHeight / 2 + 33, 0);
        } else {
            game.drawClippedImage(graphics, textBoardImage, screenWidth / 2 - (textBoardImage.getWidth() - 26) / 2,
                    position == 0 ? screenHeight / 2 - 12 : screenHeight / 2 + 38, 69, 60, 0, 0);
            game.drawClippedImage(graphics, textBoardImage, screenWidth / 2 - (textBoardImage.getWidth() - 26) / 2 + 69,
                    position == 0 ? screenHeight / 2 - 12 : screenHeight / 2 + 38, 69, 60, 95, 0);
        }
    }

    /** Draws the blinking frame and labels shown during a replay. */
    public void drawReplayOverlay(Graphics graphics) {
        // The yellow frame shows on 2 of every 4 calls: counts 1 and 2 draw it, 3 does not, and 4
        // resets to 0 without drawing.
        if (++replayFrameCount <= 2) {
            graphics.setColor(255, 255, 0);
            graphics.setStrokeStyle(0);
            graphics.drawRect(2, 2, 204, 204);
            graphics.drawRect(4, 4, 200, 200);
        } else if (replayFrameCount >= 4) {
            replayFrameCount = 0;
        }
        graphics.setColor(255, 255, 255);
        graphics.drawString("Replay", 10, 5, 0);
        CricketCanvas.drawSoftkey("Skip", 2, screenHeight - 10, graphics);
    }

    /** Saves the score and the player figures so the ball can be replayed. */
    public void saveState() {
        savedState[0] = targetRuns;
        savedState[1] = runs;
        savedState[2] = wickets;
        savedState[3] = overs;
        savedState[4] = ballsInOver;
        // When an over just ended on a dismissal the other batter is saved as striker.
        if (overJustEnded && outcomeType != 0) {
            savedState[5] = currentBatter == batterA ? batterB : batterA;
        } else {
            savedState[5] = currentBatter;
        }
        savedState[6] = batterA;
        savedState[7] = batterB;
        savedState[8] = bowlerIndex;
        // The first-set figures are copied; in mode 3 both come-in lists are also copied.
        for (int player = 0; player < batterStatsA.length; player++) {
            for (int stat = 0; stat < batterStatsA[player].length; stat++) {
                savedBatterStats[player][stat] = batterStatsA[player][stat];
            }
        }
        for (int bowler = 0; bowler < bowlerStatsA.length; bowler++) {
            for (int stat = 0; stat < bowlerStatsA[bowler].length; stat++) {
                savedBowlerStats[bowler][stat] = bowlerStatsA[bowler][stat];
            }
        }
        if (CricketCanvas.gameMode == 3) {
            for (int player = 0; player < 11; player++) {
                savedFirstOuts[player] = dismissedA[player];
            }
            for (int player = 0; player < 11; player++) {
                savedSecondOuts[player] = dismissedB[player];
            }
        }
    }

    /** Moves and redraws the rain drops; the drop data lives in the tile map arrays. */
    public void updateRain() {
        // Counts frames up to 59 and stops there; screen 608 is set on the frame it reaches 50.
        if (rainTicks <= 58 || rainTicks > 64) {
            rainTicks++;
        }
        if (rainTicks == 50) {
            CricketCanvas.screen = 608;
            runnerX = 0;
            facingRight = false;
            frameTick = 0;
        }
        // Per drop, rainX holds the landing x, rainY the landing y and rainFall the distance
        // still to fall. Each tick a drop falls 32 px. Once
        // that goes below zero, a splash is drawn at the old landing point and a new drop starts
        // 192 px ((26 - 2) * 8) above and to the right of a random point in view.
        for (int drop = 0; drop < 32; drop++) {
            sprites.rainFall[drop] -= 32;
            if (sprites.rainFall[drop] < 0) {
                // New landing point anywhere across the 208-pixel width and in the top 192 pixels,
                // offset by the scroll.
                int x = sprites.scrollX + (CricketCanvas.random.nextInt() & 0x7fffffff) % (tileCountX << 3);
                int y = sprites.scrollY + (CricketCanvas.random.nextInt() & 0x7fffffff) % (tileCountY - 2 << 3);
                sprites.graphics.setClip(sprites.rainX[drop] - sprites.scrollX, sprites.rainY[drop] - sprites.scrollY, 12,
                        16);
                sprites.graphics.drawImage(splashImage, sprites.rainX[drop] - sprites.scrollX,
                        sprites.rainY[drop] - sprites.scrollY, 20);
                sprites.rainX[drop] = (short) x;
                sprites.rainY[drop] = (short) y;
                sprites.rainFall[drop] = (short) (tileCountY - 2 << 3);
            }
        }
        for (int drop = 0; drop < 32; drop++) {
            if (sprites.rainFall[drop] >= 0) {
                // A drop is drawn its remaining distance right of and above its landing point, so
                // it falls diagonally 32 pixels per frame.
                int x = sprites.rainX[drop] + sprites.rainFall[drop] - sprites.scrollX;
                int y = sprites.rainY[drop] - sprites.rainFall[drop] - sprites.scrollY;
                sprites.graphics.setClip(0, 0, screenWidth, screenHeight);
                sprites.graphics.drawImage(rainImage, x, y, 20);
            }
        }
    }

    /** Sine of an angle in degrees, scaled by 10000. */
    public short sin(short angle) {
        // Folds any angle into 0 to 359 first: -90 % 360 is -90, (360 - 90) % 360 is 270, and the
        // result is -10000.
        short normalized = (short) ((360 + angle % 360) % 360);
        // 0 to 90 read the table, 91 to 180 mirror it, 181 to 270 negate it, 271 to 359 negate the
        // mirror.
        return normalized >= 0 && normalized <= 90 ? sineTable[normalized]
                : normalized > 90 && normalized <= 180 ? sineTable[180 - normalized]
                : normalized > 180 && normalized <= 270 ? (short) (-1 * sineTable[normalized - 180])
                : (short) (-1 * sineTable[360 - normalized]);
    }

    /** Cosine of an angle in degrees, scaled by 10000. */
    public short cos(short angle) {
        // cos(a) = sin(90 - a); e.g. 180 gives sin(-90), -10000.
        return sin((short) (90 - angle % 360));
    }
}
