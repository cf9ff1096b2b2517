import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All match state here is static, so it survives between innings and between instances.
 * resetFirstInnings, startSecondInnings and startChase put the score, the batsman indices and the
 * per-ball flags back to their starting values.
 */
public class BattingThread extends Thread {
    MatchCanvas canvas;
    int screenWidth;
    int screenHeight;
    MapRenderer renderer;
    /**
     * The constructor loads the two rain images and ignores a failed load. loadResources loads the
     * other static images in steps 7 to 9, each only while it is still null.
     */
    static Image rainImage;
    static Image splashImage;
    static Image elementsImage;
    /**
     * When true, drawBatting calls updateRain each frame, and run() staggers the first raindrops
     * instead of setting them to -1.
     */
    boolean raining;
    /**
     * Screen size in 8-pixel tiles: 128 >> 3 = 16 across and 130 >> 3 = 16 down. updateRain uses
     * them for drop positions and for the 112-pixel fall length.
     */
    static int widthTiles;
    static int heightTiles;
    /**
     * Holds one team's block of the /batsman resource only while loadPlayerStats runs; that method
     * sets it back to null when done.
     */
    public static byte[][][][] statsData;
    /**
     * Deferred save. Several end-of-ball paths set it, and the next drawBatting frame calls
     * saveState and clears it, except in game mode 1.
     */
    static boolean saveRequested = false;
    /**
     * loadResources compares these two. When they differ it drops the tile image, the sprite sheet
     * and the collision map, then reloads /til<n>.png and /map<n> for groundIndex.
     */
    static byte groundIndex = 1;
    static byte loadedGroundIndex = 0;
    /**
     * In checkMatchResult the chasing side wins once runs >= target, and ties when it is all out
     * or out of overs on target - 1. startSecondInnings sets target to the first-innings runs plus
     * one.
     */
    static int runs;
    static int target;
    /**
     * wickets, overs and balls make up the "runs/wickets" and "overs.balls" scoreboard. balls
     * stays in 0 to 5 because advanceBall turns the sixth ball into an over.
     */
    static byte wickets;
    static byte overs;
    static byte balls;
    static byte maxOvers;
    /**
     * Matched against MatchCanvas.teamNames to find a team row. In mode 3 they keep their
     * first-innings roles, so the side batting second is bowlingTeam; loadResources swaps them
     * when it picks sprite palettes.
     */
    static String battingTeam;
    static String bowlingTeam;
    /**
     * Indices 0 to 10 into batsmanNames for the two batsmen at the crease, and striker equals one
     * of them. When a wicket falls, the new batsman gets the higher of the two indices plus one.
     */
    static byte batsmanOne;
    static byte batsmanTwo;
    /**
     * Index 0 to 4 into bowlerNames and the bowling-figure rows; advanceBall moves it on after
     * each over.
     */
    static byte bowler;
    static byte striker;
    /**
     * startSecondInnings copies wickets, overs and balls here before it resets them for the chase.
     */
    static byte firstInningsWickets;
    static byte firstInningsOvers;
    static byte firstInningsBalls;
    /**
     * Index of the batsman just dismissed, which the scorecard reads. The two not-out fields are
     * filled when the first innings ends, with 15 written when only one batsman is not out.
     */
    static byte outBatsman;
    static byte notOutBatsman;
    static byte otherNotOutBatsman;
    /**
     * Starts true each over. recordDelivery clears it when a ball scores, and in mode 3
     * advanceBall credits a maiden to the bowler if it is still true at the sixth ball.
     */
    static boolean maidenOver;
    static String[] batsmanNames = new String[11];
    static String[] bowlerNames = new String[5];
    /**
     * One row per batsman index: [0] runs, [1] balls faced (extras excluded), [2] fours, [3]
     * sixes, all filled by recordDelivery. Mode 2 also uses the first-innings arrays.
     */
    static int[][] firstBatStats = new int[11][4];
    /**
     * One row per bowler: [0] completed overs, [1] balls in the current over (reset to 0 when an
     * over completes), [2] maidens, [3] runs conceded, [4] wickets.
     */
    static int[][] firstBowlStats = new int[5][5];
    static int[][] secondBatStats = new int[11][4];
    static int[][] secondBowlStats = new int[5][5];
    /**
     * Set to 1 for each batsman index that has come in. The first two are marked when an innings
     * starts, and a new batsman is marked only while wickets < 10.
     */
    static byte[] firstBatted = new byte[11];
    static byte[] secondBatted = new byte[11];
    static byte currentSkill;
    static byte extraCount;
    static int ballX;
    static int ballY;
    static int batX;
    static int batY;
    /**
     * Row of keeperFrames. 1 is the resting pose set after most deliveries; updateAim uses 2 for
     * ball zones 4, 6 and 8 and 3 for zones 5, 7 and 9.
     */
    static byte keeperPose = 1;
    static byte shotAnim;
    /**
     * Stage of the ball before it pitches. On screen 8, drawBatting advances it every
     * phaseInterval frames; at 3 the ball flies toward the pitch point, and reaching 4 hands over
     * to screen 9.
     */
    static byte deliveryPhase = 3;
    /**
     * Shared animation counter for the active screen; each phase method advances it and resets it
     * on handoff. tryPlayShot sets it to -5, so the shot methods draw the stance for a few frames
     * before frame 0 starts the main animation.
     */
    static int frame;
    /**
     * Shot key. 4, 6, 7, 8 and 9 pick rows of stanceBallPositions, and 5 is the key that gives
     * shotResult 0. The animations for 6, 8 and 9 are mirrored, so the ball goes off the other
     * side.
     */
    static byte chosenShot;
    /**
     * Zone where the ball pitched, 4 to 9, set by startBatting. A shot matches when chosenShot
     * equals it. Zones 5, 7 and 9 are pitch points with y up to 54; zones 4, 6 and 8 are those
     * below.
     */
    static byte ballZone;
    /**
     * Shot key the mode-1 prompts ask for; the wrong-shot messages compare chosenShot against it.
     */
    static byte targetShot;
    /**
     * On screen 5 it is an idle counter, 0 to 23, that picks idle-animation frames. On other
     * screens it climbs to 4 as the column into shotOffsets and batsmanFrames. tryPlayShot accepts
     * a key only while it is between 1 and 6.
     */
    static byte batFrame;
    static boolean timingMissed;
    static boolean shotPlayed;
    static boolean overComplete;
    static boolean matchOver;
    static boolean pitchDrawn;
    static boolean teamsSwapped;
    static int keeperX;
    /**
     * Area the ball can pitch in. update uses it for random ball positions, giving x 44 to 77 and
     * y 45 to 73 with these values, and startBatting uses it for zone boundaries.
     */
    static int pitchLeft = 44;
    static int pitchTop = 40;
    static int pitchWidth = 34;
    static int pitchHeight = 34;
    /**
     * Point the ball starts from in delivery phase 3, before it travels to the pitch point batX,
     * batY.
     */
    static int stumpsX = 40;
    static int stumpsY = 74;
    /**
     * When 1, drawBatting draws sprite 29 and the bowler sprite mirrored and shifted to the other
     * side.
     */
    static int bowlingSide;
    static byte viewRow = 2;
    static byte spinRange = 3;
    /**
     * Outcome set by tryPlayShot: 0 for key 5, 1 to 3 at random in the middle timing band, and 4
     * or 6 in the two best timing bands. 5 is a mistimed shot or a wrong key, and 10 is a wrong
     * key or an extra ball. 9 and 7 are written after a catch or a run out.
     */
    static byte shotResult = 0;
    static int bannerX = 4;
    static byte messageId = 0;
    static byte bannerStep = 0;
    static byte skillLevel = 3;
    /**
     * A nonzero value is a run in progress. drawRunPrompt steps it each frame and completes the
     * run at 16. While it is between 1 and 31, drawRunnerSprite treats the ball as a run out.
     */
    static byte runAnim;
    static byte shotCategory;
    static byte runsThisBall;
    /**
     * How the last wicket fell: 0 none, 1 set by checkCatch, 2 by drawWrongShot, 3 by
     * drawRunnerSprite. The scorecard prints "B" and the bowler for 1 and 2, and "Runout" for 3.
     */
    static byte dismissalType;
    static String shotName;
    int extraCounted = 0;
    int pitchRight = 74;
    int boundaryLeft = 40;
    int pitchNear = 45;
    /**
     * Counts mode-2 deliveries in update. From the seventh on, each delivery has an even chance of
     * pitching at a fixed central spot, which resets the count. A zero count limits drawSpinPanel
     * to spin -1 to 1.
     */
    static short fullTossCount = 0;
    int markerState;
    /**
     * x and y offsets for the sprite drawn with runFrames in drawGoodShot. Entries 0 to 7 are
     * indexed by frame - flightFrames during the first 8 frames, and later ones by ((frame -
     * flightFrames) >> 1) + 4.
     */
    static final byte[][] runPathOffsets = {{0, 0}, {0, 2}, {12, 0}, {7, 3}, {11, 0}, {13, 1}, {24, 0}, {15, 10},
            {9, 3}, {-3, 0}, {-3, 0}, {-3, 0}};
    int arcAngle;
    /**
     * Ten rows of five steps, each {x, y, x2, y2} for the two ball sprites. Rows 0 to 4 serve
     * drawBatsmanShot and rows 5 to 9 serve drawStanceSprites, in the order shot 4, 6, 7, 8, 9.
     */
    static final short[][][] stanceBallPositions = {{{32, 11, 32, 45}, {22, 8, 22, 48}, {22, 8, 22, 48},
            {25, 29, 25, 55}, {37, 61, -4, -4}},
            {{85, 15, 85, 46}, {95, 10, 95, 51}, {95, 10, 95, 51}, {143, 30, 143, 65}, {127, 65, -4, -4}},
            {{36, 27, 36, 48}, {11, 10, 11, 68}, {11, 10, 11, 68}, {21, 33, 21, 64}, {37, 66, -4, -4}},
            {{64, 25, 64, 62}, {64, 8, 64, 102}, {-4, -4, -4, -4}, {-4, -4, -4, -4}, {-4, -4, -4, -4}},
            {{84, 26, 84, 50}, {104, 16, 104, 60}, {163, 10, -4, -4}, {147, 33, 147, 64}, {133, 66, -4, -4}},
            {{33, 30, 43, 47}, {8, 34, 8, 46}, {8, 34, 8, 46}, {20, 58, 20, 76}, {28, 74, -4, -4}},
            {{85, 28, 85, 46}, {101, 32, 101, 44}, {101, 32, 101, 44}, {150, 51, 150, 67}, {144, 72, -4, -4}},
            {{43, 42, 43, 59}, {19, 56, 19, 66}, {19, 56, 19, 66}, {12, 84, 12, 90}, {23, 92, -4, -4}},
            {{62, 60, 62, 70}, {62, 74, 62, 80}, {62, 74, 62, 80}, {92, 190, -4, -4}, {-4, -4, -4, -4}},
            {{82, 42, 82, 56}, {104, 57, 104, 66}, {104, 57, 104, 66}, {161, 102, 161, 108}, {150, 110, -4, -4}}};
    int runOffset = 0;
    /**
     * Chooses the camera and length of drawWrongShot. Modes 0 and 1 end at frame 47 with the
     * camera near the pitch; mode 2 ends at frame 24 with cameraY = viewRow * 288. A live ball
     * resets it to 0.
     */
    public int wrongShotMode = 0;
    /**
     * updateAim cycles it from 0 to 14; divided by 5 it gives columns 0 to 2 of keeperFrames.
     */
    static int keeperFrame = 0;
    /**
     * Result of the live shot; a replay copies it back into shotResult so the same animation plays
     * again.
     */
    byte lastShotResult;
    byte replayShotFrame;
    /**
     * Once set, tryPlayShot ignores further keys for the delivery.
     */
    static boolean missed = false;
    static int spareValue;
    int panelShift = 1;
    byte scorecardStage = 0;
    boolean blinkOn = true;
    boolean caughtFlag = false;
    static byte bounceHeight = 4;
    /**
     * Delivery speed. update sets 80 in mode 1 and 40 otherwise, and drawSpinPanel may randomize
     * it in mode 2. It picks the run-up and frame count in drawBowlerAnimation and phaseInterval
     * in drawBatting.
     */
    static byte pace;
    /**
     * spin is chosen while the spin panel shows and copied to appliedSpin when the panel closes.
     * appliedSpin moves the ball sideways by that many pixels every second frame and can move
     * ballZone in startBatting.
     */
    static int spin = 0;
    static int appliedSpin = 0;
    int bowlerFrame;
    /**
     * Seven sets of drawSprite arguments for the spin dial, indexed by spin clamped to -3..3, plus
     * 3.
     */
    static final short[][] spinIndicatorFrames = {{6, 68, 6, 13, 45, 0}, {7, 68, 5, 13, 51, 0}, {8, 68, 5, 13, 56, 0},
            {8, 68, 7, 13, 61, 0}, {8, 68, 5, 13, 68, 0}, {9, 68, 5, 13, 73, 0}, {9, 68, 6, 13, 78, 0}};
    /**
     * x offsets of the bowler's stride, indexed by bowlerStride - 1 once the run-up has begun.
     */
    private static final byte[][] bowlerRunOffsets = {{0, 0}, {0, 0}, {13, 0}, {13, 0}, {25, 0}, {25, 0}, {40, 0},
            {40, 0}, {40, 0}};
    int bowlerStride = 0;
    int bowlerShift = 0;
    static String[] bowlingSquad = new String[11];
    static String[] battingSquad = new String[11];
    /**
     * Career figures for the 15 players of one team, filled by loadPlayerStats. The scorecard
     * finds the incoming batsman by name in playerNames.
     */
    String[] playerNames = new String[15];
    int[] playerMatches = new int[15];
    int[] playerRuns = new int[15];
    static byte[] playerHundreds = new byte[15];
    static byte[] playerFifties = new byte[15];
    String[] playerInfo = new String[15];
    int[] playerValues = new int[15];
    private static int mapShift;
    private static int mapRows;
    DataInputStream input = null;
    /**
     * Which resource loadResources loads on a call, steps 1 to 9, so loading is spread over
     * several calls.
     */
    public static byte loadStep = 0;
    int battingTeamIndex = 0;
    int bowlingTeamIndex = 1;
    int idleAnim = 0;
    static boolean extraBall;
    /**
     * Map position passed to renderer.render. Code that jumps it to a new view also sets
     * renderer.renderState to 0.
     */
    short cameraX = 0;
    short cameraY = 288;
    static Image pitchImage;
    static Image ballImage;
    /**
     * Frames between delivery phases, from pace / 5: below 12 gives 4, below 16 gives 3, otherwise
     * 2. So pace 40 gives 4 and pace 80 gives 2.
     */
    static int phaseInterval = 4;
    /**
     * Counts the frames held at frame 14 of screen 9 in mode 1; drawBatting uses it to time the
     * hint.
     */
    static byte hintTimer = 0;
    static boolean showingPrompt = false;
    /**
     * Height of the mark on the mode-1 timing meter, drawn at 86 - timingMeter; 76 puts it at the
     * top.
     */
    static int timingMeter = 0;
    /**
     * Band heights of the meter for zones 4, 6 and 8, doubled when drawn: 4+10+13+6+5 = 38, so 76
     * pixels, matching the 76-pixel frame drawn around them.
     */
    static final byte[] bounceZones = {4, 10, 13, 6, 5};
    static final short[][] bounceColors = {{255, 0, 0}, {153, 204, 255}, {204, 255, 153}, {0, 102, 255}, {255, 0, 0}};
    /**
     * Band heights for zones 5, 7 and 9: 10+5+13+4 = 32, doubled to fit the 64-pixel frame.
     */
    static final byte[] flightZones = {10, 5, 13, 4};
    static final short[][] flightColors = {{204, 255, 153}, {0, 102, 255}, {153, 204, 255}, {255, 0, 0}};
    int panelRight = 94;
    int counter = 0;
    /**
     * Cycles through 1 to 4. The replay border is drawn on counts 1 and 2 and hidden on 3, and 4
     * resets the count, so the border blinks.
     */
    static byte replayBlink = 0;
    /**
     * Layout written by saveState: target, runs, wickets, overs, balls, striker, batsmanOne,
     * batsmanTwo, bowler.
     */
    static int[] savedScore = new int[9];
    static int[][] savedBatStats = new int[11][4];
    static int[][] savedBowlStats = new int[11][5];
    static byte[] savedFirstBatted = new byte[11];
    static byte[] savedSecondBatted = new byte[11];
    /**
     * Copy of batX, batY that drawBatting takes at frame 13 of delivery phase 3 on live play.
     */
    int savedBatY;
    int savedBatX;
    /**
     * updateRain counts frames of rain here; the count climbs to 52 and stops, so the rain screen
     * is triggered once.
     */
    static int rainCounter;
    // sine of 0..90 degrees, scaled by 10000
    public final short[] sineTable = {0, 125, 349, 523, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079, 2250,
            2419, 2588, 2756, 2924, 3090, 3256, 3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150,
            5299, 5446, 5592, 5736, 5878, 6018, 6157, 6293, 6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547,
            7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205,
            9272, 9336, 9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816, 9848, 9877, 9903, 9925, 9945, 9962,
            9976, 9986, 9994, 9998, 10000};
    /**
     * For each shotAnim row and batFrame column, the x and y that drawBatting subtracts from the
     * batsman sprite's position.
     */
    static final byte[][][] shotOffsets = {{{0, 0}, {0, 0}, {2, 1}, {0, 1}, {0, 1}},
            {{0, 0}, {2, -2}, {1, -1}, {1, -1}, {1, -1}}, {{0, 0}, {3, -1}, {3, -2}, {1, 1}, {1, 1}},
            {{0, 0}, {0, 0}, {1, 0}, {3, 0}, {3, 0}}, {{0, 0}, {1, -1}, {2, -1}, {3, -1}, {3, -1}},
            {{0, 0}, {3, -2}, {1, -2}, {1, -1}, {1, -1}}};
    /**
     * x, y nudges for the idle frames: idle 7 indexes it by frame number - 22, and idle 8 by frame
     * number + 3.
     */
    static final byte[][] idleOffsets = {{0, 0}, {0, 0}, {0, 0}, {0, 1}, {0, 1}};
    /**
     * Rows 0 to 5 are shot animations, picked by shotAnim with columns by batFrame. Row 6 is the
     * four-frame walk used by drawScorecard. Rows 7 and 8 are 12-frame idles read at batFrame / 2,
     * so batFrame 0 to 23 covers them once.
     */
    static final byte[][] batsmanFrames = {{1, 2, 3, 4, 4}, {1, 8, 9, 10, 10}, {1, 11, 12, 13, 14}, {1, 5, 6, 7, 7},
            {1, 18, 19, 20, 20}, {1, 15, 16, 17, 17}, {25, 26, 27, 28},
            {21, 22, 23, 22, 21, 24, 21, 22, 23, 22, 21, 21}, {21, 21, 1, 0, 1, 0, 21, 21, 21, 1, 0, 1}};
    /**
     * Rows are picked by keeperPose and columns by keeperFrame / 5.
     */
    static final byte[][] keeperFrames = {{45, 45, 45}, {46, 46, 46}, {44, 45, 45}, {43, 42, 42}};
    static final short[][] fielderFrames = {{62, 62, 62, 62}, {67, 68, 67, 68}, {62, 63, 64, 64}, {62, 63, 65, 65},
            {62, 63, 64, 64}, new short[0], {62, 63, 64, 64}, {62, 63, 66, 66}};
    /**
     * Sprite frames for drawWrongShot, indexed by (frame - 13) >> 1. Frame 46 is the last one
     * drawn and gives index 16, the last entry of row 0.
     */
    static final byte[][] wrongShotFrames = {{52, 53, 54, 55, 60, 60, 60, 60, 61, 61, 56, 57, 58, 59, 59, 52, 53},
            {52, 53, 54, 55, 52, 53, 54, 60, 60, 61, 61, 61, 56, 57, 58, 59, 59, 52, 53},
            {115, 116, 116, 116, 117, 117, 117, 118, 118, 118}};
    /**
     * x, y offsets that pair with wrongShotFrames row 0, indexed the same way.
     */
    static final byte[][][] wrongShotOffsets = {{{0, 0}, {0, 0}, {15, 0}, {10, 0}, {23, 0}, {23, 0}, {23, 0},
            {23, 0}, {20, 0}, {20, 0}, {24, -5}, {36, -6}, {46, -5}, {56, 0}, {56, 0}, {56, -2}, {66, -2}},
            {{0, 0}, {0, 0}, {0, 0}, {17, 0}, {17, 0}, {17, 0}, {10, 0}, {24, 1}, {24, 1}, {22, 1}, {22, 1}, {22, 2},
            {22, -13}, {37, -15}, {42, -22}, {52, -16}, {62, -1}, {79, -2}, {89, -1}}};
    /**
     * The index ((frame - flightFrames) >> 1) + 4 peaks at (14 >> 1) + 4 = 11, because that part
     * of drawGoodShot ends at frame - flightFrames = 14; 11 is the last of these 12 entries.
     */
    static final byte[] runFrames = {52, 53, 54, 55, 52, 53, 54, 47, 48, 49, 49, 49};

    /**
     * Sets up a 208 by 208 map renderer with room for 32 raindrops, loads the rain images, fixes
     * the logical screen at 128 by 130 and starts the thread, so run() begins as soon as the
     * object is built.
     */
    public BattingThread(MatchCanvas canvas) {
        renderer = new MapRenderer((short) 208, (short) 208);
        renderer.createBuffer();
        renderer.spriteOffsetX = 25;
        renderer.spriteOffsetY = 36;
        renderer.rainX = new short[32];
        renderer.rainY = new short[32];
        renderer.rainFall = new short[32];
        try {
            rainImage = Image.createImage("/rain1.png");
            splashImage = Image.createImage("/splash.png");
        } catch (Exception e) {
        }
        this.canvas = canvas;
        screenWidth = 128;
        screenHeight = 130;
        widthTiles = screenWidth >> 3;
        heightTiles = screenHeight >> 3;
        start();
    }

    /**
     * Leaves MatchCanvas.loadCounter equal to MatchCanvas.battingOrder. It seeds rainFall for
     * drops 0 to 7: -1 when dry, so updateRain respawns them at once, or i * 14 when raining, so
     * they start part-way through their fall.
     */
    public void run() {
        MatchCanvas.loadCounter++;
        MatchCanvas.loadCounter++;
        MatchCanvas.loadCounter = MatchCanvas.battingOrder;
        for (int i = 0; i < 8; i++) {
            if (!raining) {
                renderer.rainFall[i] = -1;
            } else {
                renderer.rainFall[i] = (short) (i * (heightTiles - 2));
            }
        }
    }

    /**
     * Picks where the next ball pitches and hands over to the delivery. Mode 1 waits 20 frames and
     * goes straight to screen 8 at pace 80. In the other modes, from frame 29 mode 2 picks a
     * random pitch point and jumps frame to 50, while mode 3 keeps markerState at 2 until frame
     * 150. The handoff clears the per-ball flags, sets pace 40 with no spin and moves to screen
     * 11.
     */
    public void update() {
        if (MatchCanvas.gameMode == 1) {
            if (frame >= 20) {
                // batX, batY are the ball's moving position during the delivery; they start at the
                // pitch point ballX, ballY.
                batX = ballX;
                batY = ballY;
                deliveryPhase = 0;
                MatchCanvas.screen = 8;
                frame = 0;
                pace = 80;
            }
        } else {
            if (frame > 28) {
                if (MatchCanvas.gameMode == 2) {
                    if (++fullTossCount >= 7) {
                        // (nextInt() >>> 1) keeps the value non-negative, so % n yields 0 to n -
                        // 1; values 0 to 9 out of 0 to 19 make this an even chance.
                        if ((MatchCanvas.random.nextInt() >>> 1) % 20 < 10) {
                            // pitchLeft + (34 - 6) / 2 + 1 = 59, plus 0 to 5, gives x from 59 to
                            // 64 at y 45.
                            ballX = pitchLeft + (pitchHeight - 6) / 2 + 1 + (MatchCanvas.random.nextInt() >>> 1) % 6;
                            ballY = 45;
                            fullTossCount = 0;
                        } else {
                            // x from 44 to 77 and y from 45 to 73 with the current pitch values.
                            ballX = pitchLeft + (MatchCanvas.random.nextInt() >>> 1) % pitchHeight;
                            ballY = pitchTop + 5 + (MatchCanvas.random.nextInt() >>> 1) % (pitchWidth - 5);
                        }
                    } else {
                        ballX = pitchLeft + (MatchCanvas.random.nextInt() >>> 1) % pitchHeight;
                        ballY = pitchTop + 5 + (MatchCanvas.random.nextInt() >>> 1) % (pitchWidth - 5);
                    }
                    if (markerState < 3) {
                        // Reached only with frame at 29, because frame is then set to 50; 29 >> 5
                        // = 0, so the marker is drawn.
                        markerState = frame >> 5;
                    }
                    // After the increment below, frame is 51, so the handoff runs in this same
                    // call.
                    frame = 50;
                } else {
                    // Mode 3 keeps the marker visible (state 2) until frame 150.
                    markerState = 2;
                }
            }
            frame++;
            // Mode 1 ends this path at 50 frames just like mode 2; only mode 3 waits for 150.
            if (MatchCanvas.gameMode < 3 && frame >= 50 || MatchCanvas.gameMode == 3 && frame >= 150) {
                markerState = 0;
                batX = ballX;
                batY = ballY;
                extraCounted = 0;
                extraBall = false;
                deliveryPhase = 0;
                // If the screen is still 6, startBatting recomputes ballZone from the pitch point
                // copied just above.
                startBatting();
                pace = 40;
                spin = 0;
                appliedSpin = 0;
                MatchCanvas.screen = 11;
                frame = 0;
            }
        }
    }

    /**
     * Animates a shot that goes for runs: shotResult 1 to 3, and 10, which becomes 1. Mode 1 shows
     * only the stance and a "Good Shot" panel. Otherwise, after the stance lead-in, three phases
     * run with lengths set by flightFrames. It then calls checkMatchResult and either handles a
     * run out, or records the ball and swaps strike on an odd number of runs.
     */
    public void drawGoodShot(Graphics graphics) {
        try {
            // During a replay, runAnim is set to 1 when frame equals canvas.frameCount, which
            // starts a run at that frame.
            if (MatchCanvas.hasPendingMatch && frame == canvas.frameCount) {
                runAnim = 1;
            }
            int showRunPrompt = 1;
            if (MatchCanvas.gameMode == 1) {
                // frame + 3 >= 4 means frame >= 1. The panel stays until frame passes 10, then the
                // screen returns to 5.
                if (frame + 3 >= 4) {
                    showingPrompt = true;
                    drawStanceSprites(graphics);
                    drawPanel(graphics, 0, 1);
                    MatchCanvas.drawText("Good Shot", 1, screenHeight / 2 + 8, graphics, 1);
                    if (frame > 10) {
                        MatchCanvas.screen = 5;
                        showingPrompt = false;
                    }
                    return;
                }
                drawStanceSprites(graphics);
                return;
            }
            if (frame < 0) {
                drawStanceSprites(graphics);
            }
            if (frame > -1) {
                // First main frame: place the camera at x 350 for most shots or 160 for the
                // mirrored shots 6, 8 and 9, and reset renderState.
                if (frame == 0) {
                    frame = 1;
                    renderer.renderState = 0;
                    if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                        cameraX = 350;
                    } else {
                        cameraX = 160;
                    }
                    cameraY = 288;
                    // A result of 10 skips the first 20 frames and then plays as a one-run result.
                    if (shotResult == 10) {
                        frame = 20;
                        shotResult = 1;
                    }
                    if (shotResult == 1) {
                        cameraX = 350;
                    }
                }
                renderer.render(cameraX, cameraY);
                // Phase lengths follow from flightFrames. For shotResult 2 it is 20: phase one
                // runs to frame 34, phase two to 44, phase three to 54, and the ball is settled
                // from frame 55. Result 1 also uses 20 and result 3 uses 30.
                int flightFrames = shotResult * 10;
                if (shotResult == 1) {
                    flightFrames = 20;
                }
                // Counts 4-frame steps after flightFrames; for result 1 it picks between sprite
                // frames 50 and 51.
                int landStep = (frame - flightFrames) / 4;
                if (flightFrames + 15 > frame) {
                    graphics.setStrokeStyle(1);
                    graphics.setColor(250, 245, 255);
                    if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                        graphics.drawArc((frame - 5) * screenWidth / 10 + 18, -screenHeight / 2, screenWidth * 2,
                                screenHeight * 2, 0, 360);
                    } else {
                        graphics.drawArc(-screenWidth - screenWidth / 5 - (frame - 5) * screenWidth / 10 - 10,
                                -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                    }
                    // Result 3 adds a thick three-line arc once the ball is past flightFrames.
                    if (flightFrames < frame && flightFrames + 15 > frame && shotResult == 3) {
                        graphics.setStrokeStyle(0);
                        if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                            graphics.setColor(250, 245, 255);
                            graphics.drawArc(2 * screenWidth / 10, -screenHeight / 2, screenWidth, screenHeight * 2, 90,
                                    180);
                            graphics.drawArc(2 * screenWidth / 10 + 1, -screenHeight / 2 + 1, screenWidth,
                                    screenHeight * 2, 90, 180);
                            graphics.drawArc(2 * screenWidth / 10 + 2, -screenHeight / 2 + 2, screenWidth,
                                    screenHeight * 2, 90, 180);
                        } else {
                            graphics.setColor(250, 245, 255);
                            graphics.drawArc(-screenWidth - screenWidth / 7 - 1 * screenWidth / 14, -screenHeight / 2,
                                    screenWidth * 2, screenHeight * 2, 0, 360);
                            graphics.drawArc(-screenWidth - screenWidth / 7 - 1 * screenWidth / 14 + 1,
                                    -screenHeight / 2 + 1, screenWidth * 2, screenHeight * 2, 0, 360);
                            graphics.drawArc(-screenWidth - screenWidth / 7 - 1 * screenWidth / 14 + 2,
                                    -screenHeight / 2 + 2, screenWidth * 2, screenHeight * 2, 0, 360);
                        }
                    }
                    // The ball crosses the screen in flightFrames frames, right to left for most
                    // shots and left to right for mirrored ones. With 20 flight frames it moves
                    // 128 / 20, about 6 pixels a frame.
                    if (flightFrames > frame) {
                        if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                            canvas.drawSprite(graphics, ballImage, screenWidth - frame * screenWidth / flightFrames,
                                    screenHeight / 2, 4, 4, 0, 0);
                        } else {
                            canvas.drawSprite(graphics, ballImage, frame * screenWidth / flightFrames, screenHeight / 2,
                                    4, 4, 0, 0);
                        }
                    } else if (flightFrames + 15 > frame) {
                        // For result 1 a sprite near the camera steps through frames 50 and 51
                        // while the ball moves up the screen 2 pixels a frame until frame 31;
                        // after that the sprite steps back and holds.
                        if (shotResult == 1) {
                            if (frame < 31) {
                                renderer.drawSprite((short) (cameraX + 5), (short) (cameraY + 54 + (landStep > 0 ? 6 : 0)),
                                        50 + (landStep > 1 ? 1 : landStep), (byte) 3, (byte) 0);
                                canvas.drawSprite(graphics, ballImage, (screenWidth >> 1) - 5, screenHeight - (frame << 1),
                                        4, 4, 0, 0);
                            } else {
                                renderer.drawSprite((short) (cameraX + 5),
                                        (short) (cameraY + 54 + (frame - 31 < 1 ? 6 : 0)),
                                        51 - (frame - 31 > 1 ? 1 : frame - 31), (byte) 3, (byte) 0);
                                MatchCanvas.pause(25);
                            }
                        } else {
                            MatchCanvas.pause(20);
                            // For results 2 and 3 a sprite follows runPathOffsets and runFrames.
                            // For the first 8 frames it moves 10, then 12, pixels a step with the
                            // ball beside it. After that it advances one entry every two frames,
                            // and the ball is redrawn at a fixed point while the sprite frame is
                            // 49.
                            if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                                if (frame - flightFrames < 8) {
                                    if (frame - flightFrames < 7) {
                                        renderer.drawSprite(
                                                (short) (cameraX + screenWidth - 10 * (frame - flightFrames + 1)
                                                        - runPathOffsets[frame - flightFrames][0]),
                                                (short) (cameraY + 50 + runPathOffsets[frame - flightFrames][1]),
                                                runFrames[frame - flightFrames], (byte) 3, (byte) 4);
                                    } else {
                                        renderer.drawSprite(
                                                (short) (cameraX + screenWidth - 12 * (frame - flightFrames + 1)
                                                        - runPathOffsets[frame - flightFrames][0]),
                                                (short) (cameraY + 50 + runPathOffsets[frame - flightFrames][1]),
                                                runFrames[frame - flightFrames], (byte) 3, (byte) 0);
                                    }
                                    canvas.drawSprite(graphics, ballImage, screenWidth - 10 * (frame - flightFrames + 1),
                                            67, 4, 4, 0, 0);
                                } else {
                                    renderer.drawSprite(
                                            (short) (cameraX + screenWidth - 99
                                                    - runPathOffsets[((frame - flightFrames) >> 1) + 4][0]),
                                            (short) (cameraY + 50 + runPathOffsets[((frame - flightFrames) >> 1) + 4][1]),
                                            runFrames[((frame - flightFrames) >> 1) + 4], (byte) 3, (byte) 0);
                                    if (runFrames[((frame - flightFrames) >> 1) + 4] == 49) {
                                        canvas.drawSprite(graphics, ballImage, screenWidth - 15, 16, 4, 4, 0, 0);
                                    }
                                }
                            } else if (frame - flightFrames < 8) {
                                if (frame - flightFrames < 7) {
                                    renderer.drawSprite(
                                            (short) (cameraX - 5 + 6 * (frame - flightFrames + 1)
                                                    + runPathOffsets[frame - flightFrames][0]),
                                            (short) (cameraY + 50 + runPathOffsets[frame - flightFrames][1]),
                                            runFrames[frame - flightFrames], (byte) 3, (byte) 0);
                                } else {
                                    renderer.drawSprite(
                                            (short) (cameraX - 5 + 8 * (frame - flightFrames + 1)
                                                    + runPathOffsets[frame - flightFrames][0]),
                                            (short) (cameraY + 50 + runPathOffsets[frame - flightFrames][1]),
                                            runFrames[frame - flightFrames], (byte) 3, (byte) 4);
                                }
                                canvas.drawSprite(graphics, ballImage, 10 * (frame - flightFrames + 1), 67, 4, 4, 0, 0);
                            } else {
                                renderer.drawSprite(
                                        (short) (cameraX - 5 + 72 + runPathOffsets[((frame - flightFrames) >> 1) + 4][0]),
                                        (short) (cameraY + 50 + runPathOffsets[((frame - flightFrames) >> 1) + 4][1]),
                                        runFrames[((frame - flightFrames) >> 1) + 4], (byte) 3, (byte) 4);
                                if (runFrames[((frame - flightFrames) >> 1) + 4] == 49) {
                                    canvas.drawSprite(graphics, ballImage, 25, 15, 4, 4, 0, 0);
                                }
                            }
                        }
                    }
                    // End of phase one: jump the camera for phase two, at frame 34 for results 1
                    // and 2 and at 44 for result 3.
                    if ((shotResult == 1 || shotResult == 2) && frame == 34 || shotResult == 3 && frame == 44) {
                        renderer.renderState = 0;
                        cameraX = 80;
                        cameraY = 200;
                    }
                } else if (flightFrames + 15 + flightFrames / 2 > frame) {
                    if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                        if (frame - flightFrames - 15 > 5) {
                            cameraY += 5;
                        } else if (frame - flightFrames - 15 - flightFrames / 2 < 5) {
                            cameraY -= 3;
                        }
                        canvas.drawSprite(graphics, ballImage,
                                (frame - flightFrames - 15) * (screenWidth / flightFrames * 2) + 18, screenHeight / 3, 4,
                                4, 0, 0);
                    } else {
                        if (frame - flightFrames - 15 > 5) {
                            cameraY += 3;
                        } else if (frame - flightFrames - 15 - flightFrames / 2 < 5) {
                            cameraY -= 3;
                        }
                        canvas.drawSprite(graphics, ballImage,
                                screenWidth - (frame - flightFrames - 15) * (screenWidth / flightFrames * 2) - 18,
                                screenHeight / 3, 4, 4, 0, 0);
                    }
                    if ((shotResult == 1 || shotResult == 2) && frame == 44 || shotResult == 3 && frame == 59) {
                        renderer.renderState = 0;
                        cameraX = 0;
                        cameraY = 280;
                    }
                } else if (flightFrames + 25 + flightFrames / 2 > frame) {
                    showRunPrompt = 0;
                    drawRunnerSprite(graphics);
                    if ((shotResult == 1 || shotResult == 2) && frame == 54 || shotResult == 3 && frame == 68) {
                        renderer.renderState = 0;
                        cameraX = 0;
                        cameraY = 280;
                    }
                } else {
                    showRunPrompt = 0;
                    drawRunnerSprite(graphics);
                    checkMatchResult();
                    if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                            && MatchCanvas.screen != 1225) {
                        // drawRunnerSprite set dismissal 3 because a run was in progress. On live
                        // play a wicket is added and a new batsman comes in; a replay only plays
                        // the animation.
                        if (dismissalType == 3) {
                            if (!MatchCanvas.hasPendingMatch) {
                                wickets++;
                                recordDelivery();
                            }
                            if (MatchCanvas.screen != 1225) {
                                if (!MatchCanvas.hasPendingMatch) {
                                    // The runs of the ball decide who is out: on an even count the
                                    // strike is flipped first, and then the striker is the one
                                    // marked out.
                                    if (runsThisBall % 2 == 0) {
                                        striker = striker == batsmanOne ? batsmanTwo : batsmanOne;
                                    }
                                    outBatsman = striker;
                                    // the next batsman comes in after the higher of the two current indices
                                    if (batsmanOne == striker) {
                                        striker = batsmanOne > batsmanTwo ? (byte) (batsmanOne + 1) : (byte) (batsmanTwo + 1);
                                        batsmanOne = striker;
                                    } else {
                                        striker = batsmanOne > batsmanTwo ? (byte) (batsmanOne + 1) : (byte) (batsmanTwo + 1);
                                        batsmanTwo = striker;
                                    }
                                    // Marked only under 10 wickets, because after the tenth the
                                    // computed index can be 11, which is past the end of the
                                    // 11-entry array.
                                    if (MatchCanvas.gameMode == 3 && wickets < 10) {
                                        if (MatchCanvas.firstInnings) {
                                            firstBatted[striker] = 1;
                                        } else {
                                            secondBatted[striker] = 1;
                                        }
                                    }
                                }
                                frame = 0;
                                // messageId becomes 15 unless an over has just completed with ten
                                // wickets down.
                                if (!overComplete || wickets < 10) {
                                    messageId = 15;
                                }
                                shotCategory = 0;
                            }
                            shotResult = 7;
                            // Goes to 2106 on a replay and 2001 otherwise; live play outside mode
                            // 1 also snapshots the state.
                            MatchCanvas.screen = MatchCanvas.hasPendingMatch ? 2106 : 2001;
                            if (MatchCanvas.gameMode != 1) {
                                if (!MatchCanvas.hasPendingMatch) {
                                    saveState();
                                    saveRequested = false;
                                }
                            }
                            MatchCanvas.hasPendingMatch = false;
                            runAnim = 0;
                        } else {
                            // Not out: the runs already counted by drawRunPrompt are recorded
                            // against the striker before the strike changes.
                            recordDelivery();
                            checkMatchResult();
                            if (runsThisBall % 2 == 1) {
                                striker = striker == batsmanOne ? batsmanTwo : batsmanOne;
                            }
                            if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                                    && MatchCanvas.screen != 1225) {
                                renderer.renderState = 0;
                                cameraX = 0;
                                cameraY = 280;
                                keeperPose = 1;
                                keeperX = 64;
                                if (!overComplete || wickets < 10) {
                                    messageId = 15;
                                }
                                // When the striker's runs are in 50 to 55 or 100 to 105 and
                                // waiting is not set, show screen 2107 and set waiting.
                                // recordDelivery clears waiting once the score reaches 56 to 61 or
                                // 106 to 111, so the screen does not return while the score stays
                                // in the band.
                                if ((firstBatStats[striker][0] >= 50 && firstBatStats[striker][0] <= 55
                                        || firstBatStats[striker][0] >= 100 && firstBatStats[striker][0] <= 105
                                        || secondBatStats[striker][0] >= 50 && secondBatStats[striker][0] <= 55
                                        || secondBatStats[striker][0] >= 100 && secondBatStats[striker][0] <= 105)
                                        && !MatchCanvas.waiting) {
                                    MatchCanvas.screen = 2107;
                                    MatchCanvas.waiting = true;
                                    return;
                                }
                                MatchCanvas.screen = 5;
                                if (MatchCanvas.gameMode != 1) {
                                    if (!MatchCanvas.hasPendingMatch) {
                                        saveState();
                                        saveRequested = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The run prompt is hidden in the last two phases; the scoreboard is drawn outside
            // mode 1.
            if (MatchCanvas.gameMode != 1) {
                if (showRunPrompt != 0) {
                    drawRunPrompt(graphics);
                }
                drawScoreboard(graphics);
            }
            frame++;
        } catch (Exception e) {
        }
        // This runs after the try block, so the overlay is drawn even when an exception cut the
        // frame short.
        if (MatchCanvas.hasPendingMatch) {
            drawReplayOverlay(graphics);
        }
    }

    /**
     * Animates a shot that earns six. The ball loops along a sin/cos arc while the camera rises
     * and falls, then flies off past a three-line arc. At frame 63 the ball is scored as 6, and
     * the screen moves to 2000 on a replay or to 2001, with sound 2, otherwise.
     */
    public void drawPerfectShot(Graphics graphics) {
        try {
            int shotDone = 0;
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 >= 4) {
                    showingPrompt = true;
                    drawBatsmanShot(graphics);
                    drawPanel(graphics, 0, 1);
                    MatchCanvas.drawText("Perfectly Timed shot", 1, screenHeight / 2 + 8, graphics, 1);
                    if (frame > 10) {
                        MatchCanvas.screen = 5;
                        showingPrompt = false;
                    }
                    return;
                }
                drawBatsmanShot(graphics);
                return;
            }
            if (frame < 0) {
                drawBatsmanShot(graphics);
            }
            if (frame > -1) {
                if (frame == 0) {
                    frame = 1;
                    renderer.renderState = 0;
                    cameraX = 80;
                    cameraY = 200;
                    // arcAngle starts at 180 and grows by 5 degrees a frame.
                    arcAngle = 180;
                }
                renderer.render(cameraX, cameraY);
                if (frame < 32) {
                    if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                        graphics.setColor(16777215);
                        arcAngle += 5;
                        // At frame 1 the angle is 185, so cos(185) = -9962 and sin(185) = -872.
                        // That gives x = 150 - (100 - 63) = 113 and y = 60 - 2 = 58.
                        int x = 150 - (100 + screenWidth / 2 * cos((short) arcAngle) / 10000);
                        int y = 60 + 30 * sin((short) arcAngle) / 10000;
                        canvas.drawSprite(graphics, ballImage, x, y, 4, 4, 0, 0);
                    } else {
                        graphics.setColor(16777215);
                        arcAngle += 5;
                        int x = 80 + 70 * cos((short) arcAngle) / 10000 - 15;
                        int y = 60 + 30 * sin((short) arcAngle) / 10000;
                        canvas.drawSprite(graphics, ballImage, x, y, 4, 4, 0, 0);
                    }
                    // The camera rises 3 pixels a frame until frame 20 and falls back until frame
                    // 31. At 31 it jumps to 160, 280 for the second stage, and mirrored shots also
                    // skip frames 32 to 37.
                    if (frame < 20) {
                        cameraY -= 3;
                    } else if (frame < 32) {
                        cameraY += 3;
                        if (frame == 31) {
                            renderer.renderState = 0;
                            cameraX = 160;
                            cameraY = 280;
                            if (chosenShot == 6 || chosenShot == 9 || chosenShot == 8) {
                                frame = 38;
                            }
                        }
                    }
                } else if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                    graphics.setStrokeStyle(0);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(screenWidth / 2 - 20, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                    graphics.drawArc(screenWidth / 2 - 20 - 1, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                    graphics.drawArc(screenWidth / 2 - 20 - 2, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                    graphics.setColor(16777215);
                    if (frame < 57) {
                        canvas.drawSprite(graphics, ballImage, screenWidth - (frame - 40) * 4 - 40,
                                screenHeight - (60 - frame) * 2 - 40, 4, 4, 0, 0);
                        canvas.drawSprite(graphics, ballImage, screenWidth - (frame - 40) * 4 - 40, 87, 4, 4, 4, 0);
                    } else {
                        canvas.drawSprite(graphics, ballImage, screenWidth - (frame - 40) * 4 - 40,
                                screenHeight - (frame - 60) * 2 - 50, 4, 4, 0, 0);
                        canvas.drawSprite(graphics, ballImage, screenWidth - (frame - 40) * 4 - 40, 87, 4, 4, 4, 0);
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
                    if (frame < 58) {
                        canvas.drawSprite(graphics, ballImage, (frame - 45) * 5 + 40, screenHeight - (60 - frame) * 2 - 45,
                                4, 4, 0, 0);
                    } else {
                        canvas.drawSprite(graphics, ballImage, (frame - 45) * 6 + 40, screenHeight - (frame - 60) * 3 - 50,
                                4, 4, 0, 0);
                    }
                }
                // On live play, runs already run during the flight are taken back and replaced by
                // 6. A replay leaves the score alone and only sets runsThisBall for the recording.
                if (frame >= 63) {
                    if (!MatchCanvas.hasPendingMatch) {
                        runs -= runsThisBall;
                        runs += 6;
                        runsThisBall = 0;
                    }
                    runsThisBall = 6;
                    recordDelivery();
                    if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                            && MatchCanvas.screen != 1225) {
                        cameraX = 12;
                        cameraY = 288;
                        renderer.renderState = 0;
                        keeperPose = 1;
                        keeperX = 64;
                        MatchCanvas.screen = MatchCanvas.hasPendingMatch ? 2000 : 2001;
                        if (MatchCanvas.screen == 2001) {
                            canvas.playSound(2);
                        }
                        if (MatchCanvas.gameMode != 1) {
                            if (!MatchCanvas.hasPendingMatch) {
                                saveState();
                                saveRequested = false;
                            }
                        }
                        MatchCanvas.hasPendingMatch = false;
                        shotDone = 1;
                    }
                }
            }
            if (MatchCanvas.gameMode != 1) {
                // The run prompt shows from frame 1 to 44 while the shot is not finished.
                if (frame < 45 && frame > 0 && shotDone == 0) {
                    drawRunPrompt(graphics);
                }
                drawScoreboard(graphics);
            }
            frame++;
        } catch (Exception e) {
        }
        if (MatchCanvas.hasPendingMatch) {
            drawReplayOverlay(graphics);
        }
    }

    /**
     * Draws the batting scene, then two ball sprites from stanceBallPositions rows 0 to 4 for
     * shots 4, 6, 7, 8 and 9. In mode 1 the position follows step = frame + 3, capped at 4, and is
     * drawn only for the first steps; other modes use step 0.
     */
    public void drawBatsmanShot(Graphics graphics) {
        drawBatting(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);
        // Frame -3 gives step 0, and frame 1 or later gives step 4.
        int step = frame + 3;
        if (step > 4) {
            step = 4;
        }
        if (chosenShot == 4) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 2) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[0][step][0], stanceBallPositions[0][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[0][step][2], stanceBallPositions[0][step][3], 4, 4, 4, 0);
                }
            } else {
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[0][0][0], stanceBallPositions[0][0][1], 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[0][0][2], stanceBallPositions[0][0][3], 4, 4, 4, 0);
            }
        } else if (chosenShot == 6) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 2) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[1][step][0], stanceBallPositions[1][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[1][step][2], stanceBallPositions[1][step][3], 4, 4, 4, 0);
                }
            } else {
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[1][0][0], stanceBallPositions[1][0][1], 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[1][0][2], stanceBallPositions[1][0][3], 4, 4, 4, 0);
            }
        } else if (chosenShot == 7) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 3) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[2][step][0], stanceBallPositions[2][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[2][step][2], stanceBallPositions[2][step][3], 4, 4, 4, 0);
                }
            } else {
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[2][0][0], stanceBallPositions[2][0][1], 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[2][0][2], stanceBallPositions[2][0][3], 4, 4, 4, 0);
            }
        } else if (chosenShot == 8) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 2) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[3][step][0], stanceBallPositions[3][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[3][step][2], stanceBallPositions[3][step][3], 4, 4, 4, 0);
                }
            } else {
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[3][0][0], stanceBallPositions[3][0][1], 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[3][0][2], stanceBallPositions[3][0][3], 4, 4, 4, 0);
            }
        } else if (chosenShot == 9) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 2) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[4][step][0], stanceBallPositions[4][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[4][step][2], stanceBallPositions[4][step][3], 4, 4, 4, 0);
                }
            } else {
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[4][0][0], stanceBallPositions[4][0][1], 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, stanceBallPositions[4][0][2], stanceBallPositions[4][0][3], 4, 4, 4, 0);
            }
        }
    }

    /**
     * Works like drawBatsmanShot but uses rows 5 to 9. Outside mode 1, frame -3 draws one fixed
     * pair of positions and later frames draw another.
     */
    public void drawStanceSprites(Graphics graphics) {
        drawBatting(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);
        int step = frame + 3;
        if (step > 4) {
            step = 4;
        }
        if (chosenShot == 4) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 3) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[5][step][0], stanceBallPositions[5][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[5][step][2], stanceBallPositions[5][step][3], 4, 4, 4, 0);
                }
            } else if (frame == -3) {
                canvas.drawSprite(graphics, ballImage, 33, 30, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 33, 47, 4, 4, 4, 0);
            } else {
                canvas.drawSprite(graphics, ballImage, 8, 34, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 8, 46, 4, 4, 4, 0);
            }
        } else if (chosenShot == 6) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 3) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[6][step][0], stanceBallPositions[6][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[6][step][2], stanceBallPositions[6][step][3], 4, 4, 4, 0);
                }
            } else if (frame == -3) {
                canvas.drawSprite(graphics, ballImage, 85, 28, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 85, 46, 4, 4, 4, 0);
            } else {
                canvas.drawSprite(graphics, ballImage, 101, 32, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 101, 44, 4, 4, 4, 0);
            }
        } else if (chosenShot == 7) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 3) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[7][step][0], stanceBallPositions[7][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[7][step][2], stanceBallPositions[7][step][3], 4, 4, 4, 0);
                }
            } else if (frame == -3) {
                canvas.drawSprite(graphics, ballImage, 43, 42, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 43, 59, 4, 4, 4, 0);
            } else {
                canvas.drawSprite(graphics, ballImage, 19, 56, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 19, 66, 4, 4, 4, 0);
            }
        } else if (chosenShot == 8) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 3) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[8][step][0], stanceBallPositions[8][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[8][step][2], stanceBallPositions[8][step][3], 4, 4, 4, 0);
                }
            } else if (frame == -3) {
                canvas.drawSprite(graphics, ballImage, 62, 60, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 62, 70, 4, 4, 4, 0);
            } else {
                canvas.drawSprite(graphics, ballImage, 62, 74, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 62, 80, 4, 4, 4, 0);
            }
        } else if (chosenShot == 9) {
            if (MatchCanvas.gameMode == 1) {
                if (frame + 3 < 3) {
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[9][step][0], stanceBallPositions[9][step][1], 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, stanceBallPositions[9][step][2], stanceBallPositions[9][step][3], 4, 4, 4, 0);
                }
            } else if (frame == -3) {
                canvas.drawSprite(graphics, ballImage, 82, 42, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 82, 56, 4, 4, 4, 0);
            } else {
                canvas.drawSprite(graphics, ballImage, 104, 57, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, 104, 66, 4, 4, 4, 0);
            }
        }
    }

    /**
     * Animates a mistimed or wrong shot that ends in a wicket. Mode 1 shows a message panel
     * instead: wrong key, or too early or too late based on the target shot and timingMeter.
     * Otherwise the ball loops on a short arc and a sprite runs in using wrongShotFrames. At the
     * end the runs of the ball are removed, a wicket falls with dismissal type 2, and the next
     * batsman comes in.
     */
    public void drawWrongShot(Graphics graphics) {
        if (MatchCanvas.gameMode == 1) {
            if (frame + 3 >= 4) {
                showingPrompt = true;
                drawBatsmanShot(graphics);
                drawPanel(graphics, 0, 1);
                // With the right key, targets other than 4, 6 and 8 are always "late"; for those
                // three, a meter reading of 10 or less counts as early.
                if (chosenShot != targetShot) {
                    MatchCanvas.drawText("Wrong Shot!!!", 1, screenHeight / 2 + 7, graphics, 1);
                    MatchCanvas.drawText("Press prescribed key.", 1, screenHeight / 2 + 16, graphics, 1);
                } else if (targetShot != 4 && targetShot != 6 && targetShot != 8) {
                    MatchCanvas.drawText("Too Late Shot!!!", 1, screenHeight / 2 + 8, graphics, 1);
                } else if (timingMeter <= 10) {
                    MatchCanvas.drawText("Too Early Shot!!!", 1, screenHeight / 2 + 8, graphics, 1);
                } else {
                    MatchCanvas.drawText("Too Late Shot!!!", 1, screenHeight / 2 + 8, graphics, 1);
                }
                if (frame > 10) {
                    MatchCanvas.screen = 5;
                    showingPrompt = false;
                }
                return;
            }
            drawBatsmanShot(graphics);
            return;
        }
        if (frame < 0) {
            drawBatsmanShot(graphics);
        }
        if (frame > -1) {
            try {
                // A live ball starts with wrongShotMode 0; a replay keeps its mode.
                if (frame == 0) {
                    if (!MatchCanvas.hasPendingMatch) {
                        wrongShotMode = 0;
                    }
                    renderer.renderState = 0;
                    frame = 1;
                    // Ground 1 uses camera x 136 and the other grounds use 64.
                    if (wrongShotMode <= 1) {
                        if (groundIndex == 1) {
                            cameraX = 136;
                        } else {
                            cameraX = 64;
                        }
                        cameraY = 200;
                    } else {
                        cameraY = (short) (viewRow * 288);
                        cameraX = 752;
                    }
                    arcAngle = 210;
                }
                renderer.render(cameraX, cameraY);
                // arcAngle starts at 210 and steps 5 degrees a frame; in mode 2, x and y stay 0.
                if (wrongShotMode <= 1 && frame < 29 || wrongShotMode == 2 && frame < 13) {
                    if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                        graphics.setColor(16777215);
                        int x = 0;
                        int y = 0;
                        arcAngle += 5;
                        if (wrongShotMode <= 1) {
                            x = 135 - (25 + 50 * cos((short) arcAngle) / 10000);
                            y = 90 + 50 * sin((short) arcAngle) / 10000 - 20;
                        }
                        canvas.drawSprite(graphics, ballImage, x, y, 4, 4, 0, 0);
                    } else {
                        graphics.setColor(16777215);
                        int x = 0;
                        int y = 0;
                        arcAngle += 5;
                        if (wrongShotMode <= 1) {
                            x = 20 + 40 * cos((short) arcAngle) / 10000;
                            y = 90 + 50 * sin((short) arcAngle) / 10000 - 20;
                        }
                        canvas.drawSprite(graphics, ballImage, x, y, 4, 4, 0, 0);
                    }
                }
                // The sprite starts at frame 13, and its step index is (frame - 13) >> 1.
                if (wrongShotMode <= 1 && frame > 12 && frame <= 31 || wrongShotMode == 2 && frame >= 0) {
                    // On frames 13, 15, 17 and 19, runOffset becomes 0, 8, 16 and 24.
                    if (((frame - 13) >> 1) < 4 && (frame - 13) % 2 == 0) {
                        runOffset = (frame - 13) << 2;
                    }
                    if (chosenShot != 7 && chosenShot != 4) {
                        renderer.drawSprite(
                                (short) (cameraX + screenWidth + 3 - runOffset - wrongShotOffsets[0][(frame - 13) >> 1][0]),
                                (short) (290 + wrongShotOffsets[0][(frame - 13) >> 1][1]),
                                wrongShotFrames[0][(frame - 13) >> 1], (byte) 3, (byte) 4);
                    } else {
                        renderer.drawSprite((short) (cameraX + runOffset + wrongShotOffsets[0][(frame - 13) >> 1][0]),
                                (short) (290 + wrongShotOffsets[0][(frame - 13) >> 1][1]),
                                wrongShotFrames[0][(frame - 13) >> 1], (byte) 3, (byte) 0);
                    }
                    if (wrongShotFrames[0][(frame - 13) >> 1] == 89) {
                        MatchCanvas.pause(30);
                    }
                }
                // In mode 0, past frame 31 the sprite keeps going, and the ball is drawn rising
                // while the sprite frame is 57 or 58.
                if (frame > 31) {
                    MatchCanvas.pause(35);
                    if (wrongShotMode == 0) {
                        if (chosenShot != 7 && chosenShot != 4) {
                            if (wrongShotFrames[0][(frame - 13) >> 1] == 57 || wrongShotFrames[0][(frame - 13) >> 1] == 58) {
                                canvas.drawSprite(graphics, ballImage, 42 - ((frame - 13) >> 1) % 10 * 4,
                                        cameraY + 40 - 230 - ((frame - 13) >> 1) % 10 * 10, 4, 4, 0, 0);
                            }
                            renderer.drawSprite(
                                    (short) (cameraX + screenWidth - 10 - runOffset - wrongShotOffsets[0][(frame - 13) >> 1][0]),
                                    (short) (290 + wrongShotOffsets[0][(frame - 13) >> 1][1]),
                                    wrongShotFrames[0][(frame - 13) >> 1], (byte) 3, (byte) 4);
                        } else {
                            if (wrongShotFrames[0][(frame - 13) >> 1] == 57 || wrongShotFrames[0][(frame - 13) >> 1] == 58) {
                                canvas.drawSprite(graphics, ballImage, 63,
                                        cameraY + 40 - 230 - ((frame - 13) >> 1) % 10 * 10, 4, 4, 0, 0);
                            }
                            renderer.drawSprite((short) (cameraX + runOffset + wrongShotOffsets[0][(frame - 13) >> 1][0]),
                                    (short) (290 + wrongShotOffsets[0][(frame - 13) >> 1][1]),
                                    wrongShotFrames[0][(frame - 13) >> 1], (byte) 3, (byte) 0);
                        }
                    }
                }
                // The camera rises 3 a frame for 8 frames, then drops 2 a frame until frame 28.
                if (wrongShotMode <= 1) {
                    if (frame < 8) {
                        cameraY -= 3;
                    } else if (frame < 28) {
                        cameraY += 2;
                    }
                }
                frame++;
                // Ends after frame 46 in modes 0 and 1, or after frame 23 in mode 2.
                if (wrongShotMode <= 1 && frame >= 47 || wrongShotMode == 2 && frame >= 24) {
                    // Runs made during the ball are taken off, so the wicket ball scores nothing.
                    runs -= runsThisBall;
                    runsThisBall = 0;
                    if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                            && MatchCanvas.screen != 1225 && frame > 13) {
                        if (!MatchCanvas.hasPendingMatch) {
                            wickets++;
                            // In mode 3 the wicket is credited to the bowler's [4] column before
                            // recordDelivery counts the ball.
                            if (MatchCanvas.gameMode == 3) {
                                if (MatchCanvas.firstInnings) {
                                    firstBowlStats[bowler][4]++;
                                } else {
                                    secondBowlStats[bowler][4]++;
                                }
                            }
                            recordDelivery();
                        }
                        frame = 0;
                        if (MatchCanvas.screen != 1225) {
                            if (!MatchCanvas.hasPendingMatch) {
                                outBatsman = striker;
                                if (batsmanOne == striker) {
                                    striker = batsmanOne > batsmanTwo ? (byte) (batsmanOne + 1) : (byte) (batsmanTwo + 1);
                                    batsmanOne = striker;
                                } else {
                                    striker = batsmanOne > batsmanTwo ? (byte) (batsmanOne + 1) : (byte) (batsmanTwo + 1);
                                    batsmanTwo = striker;
                                }
                                if (MatchCanvas.gameMode == 3 && wickets < 10) {
                                    if (MatchCanvas.firstInnings) {
                                        firstBatted[striker] = 1;
                                    } else {
                                        secondBatted[striker] = 1;
                                    }
                                }
                            }
                            if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                                    && MatchCanvas.screen != 1225) {
                                panelShift = 0;
                                scorecardStage = 0;
                                MatchCanvas.screen = MatchCanvas.hasPendingMatch ? 2106 : 2001;
                                if (!MatchCanvas.hasPendingMatch) {
                                    // On live play with MatchCanvas.dismissalFixed set,
                                    // dismissalType is left as it was; a replay always uses type
                                    // 2.
                                    if (!MatchCanvas.dismissalFixed) {
                                        dismissalType = 2;
                                    }
                                } else {
                                    dismissalType = 2;
                                }
                                if (MatchCanvas.gameMode != 1) {
                                    if (!MatchCanvas.hasPendingMatch) {
                                        saveState();
                                        saveRequested = false;
                                    }
                                }
                                MatchCanvas.hasPendingMatch = false;
                            }
                        }
                    }
                    if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                            && MatchCanvas.screen != 1225 && (!overComplete || wickets < 10)) {
                        messageId = 15;
                    }
                    shotCategory = 0;
                }
            } catch (Exception e) {
            }
        }
        if (MatchCanvas.gameMode != 1) {
            drawScoreboard(graphics);
        }
        if (MatchCanvas.hasPendingMatch) {
            drawReplayOverlay(graphics);
        }
    }

    /**
     * Sets ballZone. On screen 6 it comes from the pitch point: x 44 to 57 gives 7 or 4, x 58 to
     * 66 gives 5 or 8, and anything else gives 9 or 6, taking the first of each pair when y <= 54.
     * On other screens, spin can move zones 4, 8 and 6 one step: negative spin moves 6 to 8 and 8
     * to 4, positive spin 4 to 8 and 8 to 6. Near the edge, the outer move needs full spin of 3.
     */
    public void startBatting() {
        if (MatchCanvas.screen == 6) {
            if (batX >= pitchLeft && batX < pitchLeft + (pitchHeight - 6) / 2) {
                // A pitch point of (60, 50) is in the middle band at y 54 or less, so ballZone =
                // 5.
                if (batY <= pitchTop + (pitchWidth - 6) / 2) {
                    ballZone = 7;
                } else {
                    ballZone = 4;
                }
            } else if (batX >= pitchLeft + (pitchHeight - 6) / 2 && batX <= pitchLeft + (pitchHeight - 12)) {
                if (batY <= pitchTop + (pitchWidth - 6) / 2) {
                    ballZone = 5;
                } else {
                    ballZone = 8;
                }
            } else if (batY <= pitchTop + (pitchWidth - 6) / 2) {
                ballZone = 9;
            } else {
                ballZone = 6;
            }
        } else if (ballZone == 4 || ballZone == 6 || ballZone == 8) {
            if (appliedSpin < 0) {
                if (ballZone == 6) {
                    // pitchLeft + pitchWidth - pitchWidth / 5 = 44 + 34 - 6 = 72; past that x, a
                    // zone-6 ball moves only with spin -3.
                    if (batX > pitchLeft + pitchWidth - pitchWidth / 5) {
                        if (appliedSpin != -3) {
                            return;
                        }
                        ballZone = 8;
                    } else {
                        ballZone = 8;
                    }
                } else if (ballZone == 8) {
                    ballZone = 4;
                }
            } else if (appliedSpin > 0) {
                if (ballZone == 4) {
                    // 44 + (34 - 4) / 5 = 50; at or left of that x, a zone-4 ball moves only with
                    // spin 3.
                    if (batX <= pitchLeft + (pitchHeight - 4) / 5) {
                        if (appliedSpin != 3) {
                            return;
                        }
                        ballZone = 8;
                    } else {
                        ballZone = 8;
                    }
                } else if (ballZone == 8) {
                    ballZone = 6;
                }
            }
        }
    }

    /**
     * The keeper sprite follows the ball until a shot is played. keeperFrame cycles, the pose
     * depends on the zone group, and keeperX sits beside batX with an offset per zone: 18 for 6, 5
     * for 4 and 8, and -3 for 5, 7 and 9. After a shot it rests at the centre of the screen.
     */
    public void updateAim() {
        if (!shotPlayed) {
            if (keeperFrame < 14) {
                keeperFrame++;
            } else {
                keeperFrame = 0;
            }
            if (ballZone != 7 && ballZone != 5 && ballZone != 9) {
                keeperPose = 2;
            } else {
                keeperPose = 3;
            }
            int ballPosX = batX;
            if (ballZone == 6) {
                keeperX = ballPosX + 18;
            } else if (ballZone != 7 && ballZone != 5 && ballZone != 9) {
                keeperX = ballPosX + 5;
            } else {
                keeperX = ballPosX - 3;
            }
        } else {
            keeperPose = 1;
            keeperX = screenWidth / 2;
        }
    }

    /**
     * Decides the shot for the current chosenShot. It turns the key and the ball's distance from
     * its pitch point into shotResult, then sets frame to -5 and the screen code for the matching
     * animation. A key pressed too early, on the wrong side or after a miss sets missed and
     * returns with no shot. A replay reuses the stored result, and any exception sends the screen
     * back to 5.
     */
    public void tryPlayShot() {
        try {
            // A key counts only on a ball that is not an extra, while batFrame is 1 to 6, and
            // before a shot has been played.
            if (!extraBall && batFrame > 0 && batFrame < 7 && !shotPlayed) {
                // After a dismissal, only a replayed run out can still play a shot.
                if (dismissalType != 0) {
                    if (dismissalType != 3) {
                        return;
                    }
                    if (!MatchCanvas.hasPendingMatch) {
                        return;
                    }
                }
                // Mode 1 stops taking shots once frame reaches 14.
                if (MatchCanvas.gameMode == 1 && frame >= 14) {
                    return;
                }
                if (MatchCanvas.hasPendingMatch) {
                    shotResult = lastShotResult;
                    replayShotFrame = 1;
                } else {
                    // On screen 8, any key other than 5 before the ball reaches phase 3 is a miss.
                    if (MatchCanvas.screen == 8 && deliveryPhase < 3 && chosenShot != 5) {
                        missed = true;
                        return;
                    }
                    // Shots 6 and 9 miss when the ball is left of x 50 (44 + 34 / 5); shots 4 and
                    // 7 miss when it is right of 72.
                    if (!missed && ((chosenShot == 6 || chosenShot == 9) && batX < pitchLeft + pitchWidth / 5
                            || (chosenShot == 4 || chosenShot == 7) && batX > pitchLeft + pitchWidth - pitchWidth / 5)) {
                        missed = true;
                        return;
                    }
                    if (missed) {
                        return;
                    }
                    if (chosenShot == 5) {
                        // Key 5 works only when the pitch x is between 54 and 70 and the ball is
                        // in phase 3 or later; it gives result 0.
                        if (ballX < boundaryLeft + 14 || ballX > pitchRight - 4) {
                            return;
                        }
                        if (deliveryPhase < 3) {
                            return;
                        }
                        shotResult = 0;
                        lastShotResult = shotResult;
                        shotPlayed = true;
                    } else {
                        if (ballZone == chosenShot) {
                            // Zones 5, 7 and 9 are graded by how far the ball has moved from its
                            // pitch point, ballY - batY. Up to 10 gives 4, 11 to 15 gives 6, 16 to
                            // 28 gives 1 to 3 at random, 29 to 32 gives 5, and anything more is a
                            // miss. A distance of 13 scores 6.
                            if (ballZone != 4 && ballZone != 8 && ballZone != 6) {
                                if (batY > 52) {
                                    missed = true;
                                    return;
                                }
                                if (ballY - batY <= 10) {
                                    shotResult = 4;
                                } else if (ballY - batY <= 15 && ballY - batY > 10) {
                                    shotResult = 6;
                                } else if (ballY - batY <= 28 && ballY - batY > 15) {
                                    shotResult = (byte) (1 + (MatchCanvas.random.nextInt() >>> 1) % 3);
                                } else {
                                    if (ballY - batY > 32 || ballY - batY <= 28) {
                                        missed = true;
                                        return;
                                    }
                                    shotResult = 5;
                                }
                            } else if (batY >= 19 && batY <= 24) {
                                shotResult = 6;
                            } else if (batY > 24 && batY < 38) {
                                shotResult = 4;
                            } else if (batY >= 38 && batY < 48) {
                                shotResult = (byte) (1 + (MatchCanvas.random.nextInt() >>> 1) % 3);
                            } else {
                                if (batY > 52) {
                                    missed = true;
                                    return;
                                }
                                // Here batY is either below 19 or at least 48, so this misses only
                                // below 14.
                                if (batY < 48 && (batY >= 19 || batY < 14)) {
                                    missed = true;
                                    return;
                                }
                                shotResult = 5;
                            }
                        } else {
                            // For a key that does not match the zone, mode 1 gives 5. Other modes
                            // give 10 on random values 2 to 4 out of 0 to 4 (three in five) and 5
                            // on the rest.
                            if (batY >= 52 && (ballZone == 4 || ballZone == 8 || ballZone == 6)) {
                                missed = true;
                                return;
                            }
                            if (MatchCanvas.gameMode == 1) {
                                shotResult = 5;
                            } else if ((MatchCanvas.random.nextInt() >>> 1) % 5 > 1) {
                                shotResult = 10;
                            } else {
                                shotResult = 5;
                            }
                        }
                        shotPlayed = true;
                        lastShotResult = shotResult;
                    }
                }
                // The negative frame gives the shot animations their stance lead-in, and the
                // banner restarts from the right edge.
                frame = -5;
                bannerX = screenWidth;
                bannerStep = 0;
                // The result picks the screen. 0 goes to 601, after checking the match outside
                // mode 1. 1 to 3 and 10 go to 602, 4 to 604, 5 to 607 and 6 to 606. Mode 1 also
                // sets a message for several of them.
                switch (shotResult) {
                    case 0:
                        if (MatchCanvas.gameMode != 1) {
                            checkMatchResult();
                        }
                        messageId = 10;
                        shotCategory = 0;
                        MatchCanvas.screen = 601;
                        return;
                    case 1:
                        MatchCanvas.screen = 602;
                        shotCategory = 1;
                        if (MatchCanvas.gameMode == 1) {
                            messageId = 11;
                        }
                        return;
                    case 2:
                        MatchCanvas.screen = 602;
                        shotCategory = 2;
                        if (MatchCanvas.gameMode == 1) {
                            messageId = 12;
                        }
                        return;
                    case 3:
                        MatchCanvas.screen = 602;
                        shotCategory = 3;
                        if (MatchCanvas.gameMode == 1) {
                            messageId = 13;
                        }
                        return;
                    case 4:
                        MatchCanvas.screen = 604;
                        messageId = 14;
                        shotCategory = 4;
                        return;
                    case 5:
                        frame = -5;
                        MatchCanvas.screen = 607;
                        shotCategory = 2;
                        return;
                    case 6:
                        frame = -5;
                        MatchCanvas.screen = 606;
                        messageId = 16;
                        shotCategory = 2;
                        return;
                    case 10:
                        MatchCanvas.screen = 602;
                        shotCategory = 1;
                        if (MatchCanvas.gameMode == 1) {
                            messageId = 11;
                        }
                        return;
                    default:
                        MatchCanvas.screen = 5;
                        keeperPose = 1;
                        keeperX = 76;
                        return;
                }
            }
        } catch (Exception e) {
            // Any failure while judging the shot returns to screen 5 with the keeper at rest.
            MatchCanvas.screen = 5;
            keeperPose = 1;
            keeperX = 64;
        }
    }

    /**
     * Animates a shot that earns four, over 40 frames. The ball crosses the screen in two 20-frame
     * halves with a trailing arc while the camera pans 3 pixels a frame. At frame 40 the runs are
     * scored and the screen moves to 2000 on a replay, or to 2001 with sound 2.
     */
    public void drawWellTimedShot(Graphics graphics) {
        int shotDone = 0;
        if (MatchCanvas.gameMode == 1) {
            if (frame + 3 >= 4) {
                showingPrompt = true;
                drawStanceSprites(graphics);
                drawPanel(graphics, 0, 1);
                MatchCanvas.drawText("Well Timed shot", 1, screenHeight / 2 + 8, graphics, 1);
                if (frame > 10) {
                    MatchCanvas.screen = 5;
                    showingPrompt = false;
                }
                return;
            }
            drawStanceSprites(graphics);
            return;
        }
        if (frame < 0) {
            drawStanceSprites(graphics);
        }
        if (frame > -1) {
            if (frame == 0) {
                frame = 1;
                renderer.renderState = 0;
                cameraY = 280;
                if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                    cameraX = 350;
                } else {
                    cameraX = 160;
                }
            }
            renderer.render(cameraX, cameraY);
            int flightFrames = 40;
            if (flightFrames / 2 > frame) {
                if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                    graphics.setStrokeStyle(1);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc((frame - 5) * screenWidth / 10, -screenHeight / 2, screenWidth * 2, screenHeight * 2,
                            0, 360);
                    // With 20 frames per half, the ball moves 128 / 20, about 6 pixels a frame.
                    canvas.drawSprite(graphics, ballImage, screenWidth - frame * screenWidth / (flightFrames / 2),
                            screenHeight / 2, 4, 4, 0, 0);
                    cameraX -= 3;
                    // The camera goes back to its start at the end of the first half, so the
                    // second half starts from the same view.
                    if (frame == 19) {
                        renderer.renderState = 0;
                        cameraX = 350;
                        cameraY = 280;
                    }
                } else {
                    graphics.setStrokeStyle(1);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frame - 5) * screenWidth / 10, -screenHeight / 2,
                            screenWidth * 2, screenHeight * 2, 0, 360);
                    cameraX += 3;
                    canvas.drawSprite(graphics, ballImage, frame * screenWidth / (flightFrames / 2), screenHeight / 2, 4,
                            4, 0, 0);
                    if (frame == 19) {
                        renderer.renderState = 0;
                        cameraX = 160;
                        cameraY = 280;
                    }
                }
            } else if (flightFrames > frame) {
                if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                    graphics.setStrokeStyle(0);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(frame - 15, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    graphics.drawArc(frame - 15 - 1, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    graphics.drawArc(frame - 15 - 2, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    cameraX -= 3;
                    canvas.drawSprite(graphics, ballImage, screenWidth - (frame - 17) * screenWidth / (flightFrames / 2),
                            screenHeight / 2, 4, 4, 0, 0);
                } else {
                    graphics.setStrokeStyle(0);
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frame - 27) * screenWidth / 10, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frame - 27) * screenWidth / 10 + 1, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frame - 27) * screenWidth / 10 + 2, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    cameraX += 3;
                    canvas.drawSprite(graphics, ballImage, (frame - 20) * screenWidth / (flightFrames / 2),
                            screenHeight / 2, 4, 4, 0, 0);
                }
            } else {
                if (chosenShot != 6 && chosenShot != 9 && chosenShot != 8) {
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(frame - 15, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    graphics.drawArc(frame - 15 - 1, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                    graphics.drawArc(frame - 15 - 2, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 90, 180);
                } else {
                    graphics.setColor(250, 245, 255);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frame - 27) * screenWidth / 10, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frame - 27) * screenWidth / 10 + 1, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                    graphics.drawArc(-screenWidth - screenWidth / 5 - (frame - 27) * screenWidth / 10 + 2, -screenHeight,
                            screenWidth * 3, screenHeight * 3, 0, 360);
                }
                renderer.renderState = 0;
                cameraX = 12;
                cameraY = 280;
                // On live play, runs already run during the ball are replaced by 4. A replay
                // neither changes the score nor records the ball.
                if (!MatchCanvas.hasPendingMatch) {
                    runs -= runsThisBall;
                    runs += 4;
                    runsThisBall = 4;
                    recordDelivery();
                }
                if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                        && MatchCanvas.screen != 1225) {
                    keeperPose = 1;
                    keeperX = 64;
                    MatchCanvas.screen = MatchCanvas.hasPendingMatch ? 2000 : 2001;
                    if (MatchCanvas.screen == 2001) {
                        canvas.playSound(2);
                    }
                    if (MatchCanvas.gameMode != 1) {
                        if (!MatchCanvas.hasPendingMatch) {
                            saveState();
                            saveRequested = false;
                        }
                    }
                    MatchCanvas.hasPendingMatch = false;
                    shotDone = 1;
                }
            }
        }
        if (MatchCanvas.gameMode != 1) {
            if (shotDone == 0) {
                drawRunPrompt(graphics);
            }
            drawScoreboard(graphics);
        }
        frame++;
        if (MatchCanvas.hasPendingMatch) {
            drawReplayOverlay(graphics);
        }
    }

    /**
     * Draws the pitch image and the sprites around it. While runAnim is between 1 and 31, it uses
     * the alternate element sprite (source x 67). On live play it also marks the ball as dismissal
     * type 3 and restarts the scorecard walk.
     */
    public void drawRunnerSprite(Graphics graphics) {
        pitchDrawn = true;
        graphics.drawImage(pitchImage, 12, 70, 20);
        if (runAnim != 0 && runAnim < 32) {
            renderer.drawSprite((short) (cameraX + 60), (short) (cameraY + 47), 44, (byte) 2, (byte) 0);
            canvas.drawSprite(graphics, elementsImage, 58, 58, 12, 17, 67, 18);
            renderer.drawSprite((short) (cameraX + 75), (short) (cameraY + 80), 29, (byte) 0, (byte) 0);
            if (!MatchCanvas.hasPendingMatch) {
                panelShift = 0;
                scorecardStage = 0;
                dismissalType = 3;
            }
        } else {
            renderer.drawSprite((short) (cameraX + 60), (short) (cameraY + 47), 44, (byte) 2, (byte) 0);
            canvas.drawSprite(graphics, elementsImage, 58, 58, 11, 17, 55, 18);
            renderer.drawSprite((short) (cameraX + 75), (short) (cameraY + 52), 29, (byte) 0, (byte) 0);
        }
    }

    /**
     * Panel that asks the players to pass the phone to the batsman.
     */
    public void drawPassPhone(Graphics graphics) {
        drawPanel(graphics, 0, 0);
        MatchCanvas.drawText("Pass phone", 1, screenHeight / 2, graphics, 1);
        MatchCanvas.drawText("to the batsman", 1, screenHeight / 2 + 9, graphics, 1);
        MatchCanvas.drawText("Press 5 to continue", 1, screenHeight / 2 + 22, graphics, 1);
    }

    /**
     * Ends the innings or the match after a ball. In mode 3's first innings, 10 wickets or
     * maxOvers ends the innings: the not-out batsmen are noted, startSecondInnings runs and the
     * screen becomes 1225. Otherwise, unless the match is over, it checks in order for target
     * reached (2101), all out one short (2102), all out (2103), overs done one short (2102) and
     * overs done (2103). Each of these updates and saves MatchCanvas.teamRecords.
     */
    public void checkMatchResult() {
        if (MatchCanvas.gameMode == 3 && MatchCanvas.firstInnings) {
            if (wickets >= 10 || overs >= maxOvers) {
                overComplete = false;
                // With wickets left and no dismissal on the ball, both batsmen are not out. After
                // a dismissal only the partner is not out, and 15 fills the second slot.
                if (wickets < 10) {
                    if (dismissalType == 0) {
                        notOutBatsman = batsmanOne;
                        otherNotOutBatsman = batsmanTwo;
                    } else {
                        // On a run out with an even count the strike is flipped, as in
                        // drawGoodShot, so the partner found here matches the batsman marked out
                        // there.
                        if (dismissalType == 3 && runsThisBall % 2 == 0) {
                            striker = striker == batsmanOne ? batsmanTwo : batsmanOne;
                        }
                        if (batsmanOne == striker) {
                            notOutBatsman = batsmanTwo;
                        } else {
                            notOutBatsman = batsmanOne;
                        }
                        otherNotOutBatsman = 15;
                    }
                } else {
                    if (dismissalType == 3 && runsThisBall % 2 == 0) {
                        striker = striker == batsmanOne ? batsmanTwo : batsmanOne;
                    }
                    if (batsmanOne == striker) {
                        notOutBatsman = batsmanTwo;
                    } else {
                        notOutBatsman = batsmanOne;
                    }
                    otherNotOutBatsman = 15;
                }
                startSecondInnings();
                MatchCanvas.screen = 1225;
            }
        } else if (!matchOver) {
            // The rows stay 1 and 2 if a name is not among the first 8 teams.
            int battingRow = 1;
            int bowlingRow = 2;
            for (int i = 0; i < 8; i++) {
                if (MatchCanvas.teamNames[i].compareTo(battingTeam) == 0) {
                    battingRow = i;
                    break;
                }
            }
            for (int i = 0; i < 8; i++) {
                if (MatchCanvas.teamNames[i].compareTo(bowlingTeam) == 0) {
                    bowlingRow = i;
                    break;
                }
            }
            teamsSwapped = false;
            // The winner's row gets column 0 and the loser's column 1. In mode 3 the names keep
            // their first-innings roles, so the chasing bowlingTeam gets the win; the names are
            // then swapped and teamsSwapped is set.
            if (runs >= target) {
                matchOver = true;
                MatchCanvas.screen = 2101;
                if (MatchCanvas.gameMode == 3) {
                    MatchCanvas.teamRecords[bowlingRow][0]++;
                    MatchCanvas.teamRecords[battingRow][1]++;
                    String swap = new String(battingTeam);
                    battingTeam = new String(bowlingTeam);
                    bowlingTeam = new String(swap);
                    teamsSwapped = true;
                } else {
                    MatchCanvas.teamRecords[battingRow][0]++;
                    MatchCanvas.teamRecords[bowlingRow][1]++;
                }
                MatchCanvas.saveTeamRecords();
                if (dismissalType == 3 && runsThisBall % 2 == 0) {
                    striker = striker == batsmanOne ? batsmanTwo : batsmanOne;
                }
                // After the run-out flip, the striker's slot is set to 15.
                if (batsmanOne == striker) {
                    batsmanOne = 15;
                    return;
                }
                batsmanTwo = 15;
                return;
            }
            // Tie: for example, a target of 151 with the side all out for 150. Column 2 of both
            // teams goes up.
            if (wickets >= 10 && runs == target - 1) {
                matchOver = true;
                MatchCanvas.screen = 2102;
                MatchCanvas.teamRecords[battingRow][2]++;
                MatchCanvas.teamRecords[bowlingRow][2]++;
                MatchCanvas.saveTeamRecords();
                if (dismissalType != 0) {
                    if (dismissalType == 3 && runsThisBall % 2 == 0) {
                        striker = striker == batsmanOne ? batsmanTwo : batsmanOne;
                    }
                    if (batsmanOne == striker) {
                        batsmanOne = 15;
                        return;
                    }
                    batsmanTwo = 15;
                }
                return;
            }
            // All out short of the target: the bowling side gets the win, which mode 3 records
            // under battingTeam because the names keep their first-innings roles.
            if (wickets >= 10) {
                if (MatchCanvas.gameMode == 3) {
                    MatchCanvas.teamRecords[battingRow][0]++;
                    MatchCanvas.teamRecords[bowlingRow][1]++;
                    String swap = new String(battingTeam);
                    battingTeam = new String(bowlingTeam);
                    bowlingTeam = new String(swap);
                    teamsSwapped = true;
                } else {
                    MatchCanvas.teamRecords[bowlingRow][0]++;
                    MatchCanvas.teamRecords[battingRow][1]++;
                }
                MatchCanvas.screen = 2103;
                MatchCanvas.saveTeamRecords();
                matchOver = true;
                if (dismissalType != 0) {
                    if (dismissalType == 3 && runsThisBall % 2 == 0) {
                        striker = striker == batsmanOne ? batsmanTwo : batsmanOne;
                    }
                    if (batsmanOne == striker) {
                        batsmanOne = 15;
                        return;
                    }
                    batsmanTwo = 15;
                }
                return;
            }
            // Last over finished one run short: a tie, recorded as above.
            if (overs >= maxOvers && runs == target - 1) {
                matchOver = true;
                MatchCanvas.screen = 2102;
                MatchCanvas.teamRecords[battingRow][2]++;
                MatchCanvas.teamRecords[bowlingRow][2]++;
                MatchCanvas.saveTeamRecords();
                if (dismissalType != 0) {
                    if (dismissalType == 3 && runsThisBall % 2 == 0) {
                        striker = striker == batsmanOne ? batsmanTwo : batsmanOne;
                    }
                    if (batsmanOne == striker) {
                        batsmanOne = 15;
                        return;
                    }
                    batsmanTwo = 15;
                }
                return;
            }
            // Overs finished short of the target: recorded the same way as all out.
            if (overs >= maxOvers) {
                matchOver = true;
                MatchCanvas.screen = 2103;
                if (MatchCanvas.gameMode == 3) {
                    MatchCanvas.teamRecords[battingRow][0]++;
                    MatchCanvas.teamRecords[bowlingRow][1]++;
                    String swap = new String(battingTeam);
                    battingTeam = new String(bowlingTeam);
                    bowlingTeam = new String(swap);
                    teamsSwapped = true;
                } else {
                    MatchCanvas.teamRecords[bowlingRow][0]++;
                    MatchCanvas.teamRecords[battingRow][1]++;
                }
                MatchCanvas.saveTeamRecords();
                if (dismissalType != 0) {
                    if (dismissalType == 3 && runsThisBall % 2 == 0) {
                        striker = striker == batsmanOne ? batsmanTwo : batsmanOne;
                    }
                    if (batsmanOne == striker) {
                        batsmanOne = 15;
                        return;
                    }
                    batsmanTwo = 15;
                    return;
                }
            }
        }
    }

    /**
     * Sets up a chase already in progress for the chosen difficulty. The score, a target a little
     * above it, the wickets already down and the current over are random; difficulty 1 gives 100
     * to 199 runs, a target 8 to 19 more, 6 down and over 40 to 45. Any other difficulty leaves
     * the score fields as they were, and mode 2 plays 50 overs. The rest resets per-ball state
     * with batsmen 0 and 1 and bowler 0.
     */
    public static void startChase() {
        if (MatchCanvas.gameMode == 2) {
            maxOvers = 50;
        }
        switch (MatchCanvas.difficulty) {
            case 1:
                balls = 0;
                skillLevel = 3;
                runs = (MatchCanvas.random.nextInt() >>> 1) % 100 + 100;
                target = runs + 8 + (MatchCanvas.random.nextInt() >>> 1) % 12;
                wickets = 6;
                overs = (byte) (40 + (MatchCanvas.random.nextInt() >>> 1) % 6);
                break;
            case 2:
                balls = 0;
                skillLevel = 4;
                runs = (MatchCanvas.random.nextInt() >>> 1) % 150 + 150;
                target = runs + 20 + (MatchCanvas.random.nextInt() >>> 1) % 15;
                wickets = 8;
                overs = (byte) (41 + (MatchCanvas.random.nextInt() >>> 1) % 5);
                break;
            case 3:
                balls = 0;
                skillLevel = 5;
                runs = (MatchCanvas.random.nextInt() >>> 1) % 200 + 150;
                target = runs + 35 + (MatchCanvas.random.nextInt() >>> 1) % 15;
                wickets = 9;
                overs = (byte) (44 + (MatchCanvas.random.nextInt() >>> 1) % 4);
                break;
            default:
                break;
        }
        runsThisBall = 0;
        currentSkill = skillLevel;
        extraCount = 0;
        shotAnim = 0;
        keeperPose = 1;
        keeperX = 64;
        timingMissed = false;
        frame = 0;
        shotPlayed = false;
        chosenShot = 0;
        shotCategory = 0;
        runAnim = 0;
        runsThisBall = 0;
        dismissalType = 0;
        overComplete = false;
        batsmanOne = 0;
        batsmanTwo = 1;
        bowler = 0;
        striker = batsmanOne;
        maidenOver = true;
    }

    /**
     * Starts mode 3's first innings from zero. It clears the figures and batted flags, marks
     * batsmen 0 and 1 as in, and resets the score and per-ball state with skill level 4.
     */
    public void resetFirstInnings() {
        MatchCanvas.firstInnings = true;
        for (int i = 0; i < firstBatStats.length; i++) {
            for (int j = 0; j < firstBatStats[i].length; j++) {
                firstBatStats[i][j] = 0;
            }
        }
        for (int i = 0; i < firstBowlStats.length; i++) {
            for (int j = 0; j < firstBowlStats[i].length; j++) {
                firstBowlStats[i][j] = 0;
            }
        }
        for (int i = 0; i < firstBatted.length; i++) {
            firstBatted[i] = 0;
        }
        // The opening pair count as having batted from the first ball.
        firstBatted[0] = 1;
        firstBatted[1] = 1;
        teamsSwapped = false;
        runs = 0;
        target = 0;
        wickets = 0;
        overs = 0;
        balls = 0;
        batsmanOne = 0;
        batsmanTwo = 1;
        bowler = 0;
        striker = batsmanOne;
        maidenOver = true;
        skillLevel = 4;
        runsThisBall = 0;
        currentSkill = skillLevel;
        extraCount = 0;
        shotAnim = 0;
        keeperPose = 1;
        keeperX = 64;
        timingMissed = false;
        frame = 0;
        shotPlayed = false;
        chosenShot = 0;
        shotCategory = 0;
        runAnim = 0;
        dismissalType = 0;
        overComplete = false;
    }

    /**
     * Switches to the second innings. It keeps the first-innings totals, clears the second-innings
     * figures, loads batsman and bowler names from the squads, and sets target = runs + 1 before
     * zeroing the score. It also clears MatchCanvas.hasPendingMatch.
     */
    public void startSecondInnings() {
        MatchCanvas.firstInnings = false;
        firstInningsWickets = wickets;
        firstInningsOvers = overs;
        firstInningsBalls = balls;
        for (int i = 0; i < secondBatStats.length; i++) {
            for (int j = 0; j < secondBatStats[i].length; j++) {
                secondBatStats[i][j] = 0;
            }
        }
        secondBowlStats = new int[5][5];
        for (int i = 0; i < secondBowlStats.length; i++) {
            for (int j = 0; j < secondBowlStats[i].length; j++) {
                secondBowlStats[i][j] = 0;
            }
        }
        for (int i = 0; i < 11; i++) {
            batsmanNames[i] = battingSquad[i];
        }
        // the last five of the other squad bowl
        for (int i = 0; i < 5; i++) {
            bowlerNames[i] = bowlingSquad[i + 6];
        }
        for (int i = 0; i < secondBatted.length; i++) {
            secondBatted[i] = 0;
        }
        secondBatted[0] = 1;
        secondBatted[1] = 1;
        // For example, 180 in the first innings sets a target of 181.
        target = runs + 1;
        runs = 0;
        wickets = 0;
        overs = 0;
        balls = 0;
        bannerX = 128;
        bannerStep = 0;
        messageId = 0;
        batsmanOne = 0;
        batsmanTwo = 1;
        bowler = 0;
        striker = batsmanOne;
        maidenOver = true;
        runsThisBall = 0;
        currentSkill = skillLevel;
        extraCount = 0;
        shotAnim = 0;
        keeperPose = 1;
        keeperX = 64;
        timingMissed = false;
        frame = 0;
        shotPlayed = false;
        chosenShot = 0;
        shotCategory = 0;
        runAnim = 0;
        dismissalType = 0;
        overComplete = false;
        MatchCanvas.hasPendingMatch = false;
    }

    /**
     * Outside replays, draws the two-dot icon and the "Press key 1 to run." bar. While runAnim
     * runs, the dots move 1 pixel a frame toward each other's end; at 16 the run completes and
     * adds one to both runsThisBall and runs. Which end each dot starts from swaps with the parity
     * of runsThisBall.
     */
    void drawRunPrompt(Graphics graphics) {
        if (!MatchCanvas.hasPendingMatch) {
            graphics.setColor(0, 0, 0);
            canvas.drawSprite(graphics, elementsImage, 2, 2, 16, 26, 0, 0);
            // After an odd number of runs the dots start from the opposite corners.
            if (runsThisBall % 2 == 0) {
                graphics.fillArc(12, 24 - runAnim, 3, 3, 0, 360);
                graphics.fillArc(4, 3 + runAnim, 3, 3, 0, 360);
            } else {
                graphics.fillArc(4, 24 - runAnim, 3, 3, 0, 360);
                graphics.fillArc(12, 3 + runAnim, 3, 3, 0, 360);
            }
            if (runAnim > 0) {
                runAnim++;
            }
            if (runAnim >= 16) {
                runAnim = 0;
                runsThisBall++;
                runs++;
            }
            graphics.setColor(0, 0, 255);
            graphics.fillRect(0, screenHeight - 11, screenWidth, 12);
            MatchCanvas.drawText("Press key 1 to run.", 10, screenHeight - 10, graphics, 1);
        }
    }

    /**
     * Between dismissals, walks the out batsman off and the next one on, in three stages. Stage 0
     * shows the out batsman's line (how out, then R, b, 4, 6); near the right edge it loads the
     * player stats and moves to stage 1, which shows the incoming striker's career figures. Stage
     * 2 walks on in a new view, then returns to screen 5 with a save request.
     */
    public void drawScorecard(Graphics graphics) {
        MatchCanvas.pause(25);
        renderer.render(cameraX, cameraY);
        // blinkOn flips each frame, so panelShift grows by 17 every second frame. In stage 0 it
        // passes 128 - 16 = 112 after 7 steps (at 119), which takes 14 frames.
        blinkOn = !blinkOn;
        if (!blinkOn) {
            panelShift += 17;
        }
        int frameShift = 0;
        // Walk frames 26 and 28 are drawn 8 pixels further along.
        if (batsmanFrames[6][frame] == 26 || batsmanFrames[6][frame] == 28) {
            frameShift = 8;
        }
        if (scorecardStage == 0) {
            renderer.drawSprite((short) (cameraX + panelShift + frameShift), (short) (cameraY + 60),
                    batsmanFrames[6][frame], (byte) 0, (byte) 4);
            if (panelShift > screenWidth - screenWidth / 8) {
                // Stats are loaded for the side now batting; in mode 3's second innings that is
                // bowlingTeam, because the names keep their first-innings roles.
                if (!MatchCanvas.firstInnings && MatchCanvas.gameMode == 3) {
                    for (int i = 0; i < MatchCanvas.teamNames.length; i++) {
                        if (bowlingTeam.equals(MatchCanvas.teamNames[i])) {
                            loadPlayerStats(i);
                        }
                    }
                } else {
                    for (int i = 0; i < MatchCanvas.teamNames.length; i++) {
                        if (battingTeam.equals(MatchCanvas.teamNames[i])) {
                            loadPlayerStats(i);
                        }
                    }
                }
                scorecardStage = 1;
                panelShift = 4;
                blinkOn = false;
            }
        } else if (scorecardStage == 1) {
            renderer.drawSprite((short) (cameraX + screenWidth - panelShift - frameShift), (short) (cameraY + 60),
                    batsmanFrames[6][frame], (byte) 0, (byte) 0);
            MatchCanvas.pause(25);
            // Stages 1 and 2 end when panelShift passes 128 + 32 = 160.
            if (panelShift > screenWidth + screenWidth / 4) {
                frame = 0;
                renderer.renderState = 0;
                cameraX = 352;
                cameraY = 200;
                scorecardStage = 2;
                panelShift = 4;
                blinkOn = false;
            }
        } else if (scorecardStage == 2) {
            renderer.drawSprite((short) (cameraX + screenWidth - panelShift - frameShift), (short) (cameraY + 60),
                    batsmanFrames[6][frame], (byte) 0, (byte) 0);
            MatchCanvas.pause(25);
            if (panelShift > screenWidth + screenWidth / 4) {
                frame = 0;
                renderer.renderState = 0;
                cameraX = 0;
                cameraY = 288;
                MatchCanvas.screen = 5;
                saveRequested = true;
                keeperPose = 1;
                keeperX = screenWidth / 2;
                dismissalType = 0;
                return;
            }
        }
        // Here frame cycles from 0 to 3 as the column into the walk row.
        frame++;
        if (frame == 4) {
            frame = 0;
        }
        if (scorecardStage == 0) {
            drawPanel(graphics, 1, 0);
            int top = screenHeight / 2 + 3;
            MatchCanvas.drawText(batsmanNames[outBatsman], 50, top, graphics, 1);
            if (dismissalType == 1) {
                MatchCanvas.drawText("B " + bowlerNames[bowler], 50, top + 8, graphics, 1);
            } else if (dismissalType == 2) {
                MatchCanvas.drawText("B " + bowlerNames[bowler], 50, top + 8, graphics, 1);
            } else if (dismissalType == 3) {
                MatchCanvas.drawText("Runout", 50, top + 8, graphics, 1);
            }
            MatchCanvas.drawText("(R)  (b)  (4)  (6)", 30, top + 20, graphics, 0);
            int spacing = 20;
            for (int i = 0; i <= 3; i++) {
                // Mode 2 and the first innings use the first-innings figures.
                if (!MatchCanvas.firstInnings && MatchCanvas.gameMode != 2) {
                    MatchCanvas.drawText("" + secondBatStats[outBatsman][i], 32 + spacing * i, top + 32, graphics, 0);
                } else {
                    MatchCanvas.drawText("" + firstBatStats[outBatsman][i], 32 + spacing * i, top + 32, graphics, 0);
                }
            }
        } else if (scorecardStage == 1) {
            drawPanel(graphics, 1, 0);
            int top = screenHeight / 2 + 12;
            // Career figures show only if the striker's name matches a loaded player name.
            MatchCanvas.drawText(batsmanNames[striker], 30, top - 10, graphics, 1);
            if (MatchCanvas.firstInnings) {
                for (int i = 0; i < playerNames.length; i++) {
                    if (batsmanNames[striker].equals(playerNames[i])) {
                        MatchCanvas.drawText("M\t\t Runs\t   100\t  50", 50, top, graphics, 1);
                        MatchCanvas.drawText("" + playerMatches[i], 18, top + 10, graphics, 0);
                        MatchCanvas.drawText("" + playerRuns[i], 37, top + 10, graphics, 0);
                        MatchCanvas.drawText("" + playerHundreds[i], 72, top + 10, graphics, 0);
                        MatchCanvas.drawText("" + playerFifties[i], 99, top + 10, graphics, 0);
                    }
                }
            } else {
                for (int i = 0; i < playerNames.length; i++) {
                    if (batsmanNames[striker].equals(playerNames[i])) {
                        MatchCanvas.drawText("M\t\t Runs\t   100\t  50", 50, top, graphics, 1);
                        MatchCanvas.drawText("" + playerMatches[i], 18, top + 10, graphics, 0);
                        MatchCanvas.drawText("" + playerRuns[i], 37, top + 10, graphics, 0);
                        MatchCanvas.drawText("" + playerHundreds[i], 72, top + 10, graphics, 0);
                        MatchCanvas.drawText("" + playerFifties[i], 99, top + 10, graphics, 0);
                    }
                }
            }
        }
        MatchCanvas.drawText("Skip", 2, screenHeight - 11, graphics, 0);
    }

    /**
     * Draws the score box, showing "runs/wickets" over "overs.balls".
     */
    public void drawScoreboard(Graphics graphics) {
        canvas.drawSprite(graphics, elementsImage, screenWidth - 30 - 5, 7, 29, 14, 26, 19);
        MatchCanvas.drawText("" + runs + "/" + wickets, screenWidth - 24 - 6, 8, graphics, 0);
        MatchCanvas.drawText("" + overs + "." + balls, screenWidth - 24 - 6, 14, graphics, 0);
    }

    /**
     * Animates the key-5 shot. The ball is drawn nearer over frames -3 to -1. At frame 0 the ball
     * is recorded and the match checked, and play returns to screen 5 with a save request. In mode
     * 1 a correct key returns at once, and a wrong key shows the wrong-shot panel until frame
     * passes 10.
     */
    public void drawBlockShot(Graphics graphics) {
        drawBatting(graphics);
        graphics.setColor(16777215);
        if (frame == -3) {
            canvas.drawSprite(graphics, ballImage, 64, 52, 4, 4, 0, 0);
        } else if (frame == -2) {
            canvas.drawSprite(graphics, ballImage, 64, 59, 4, 4, 0, 0);
        } else if (frame == -1) {
            canvas.drawSprite(graphics, ballImage, 64, 64, 4, 4, 0, 0);
        } else if (frame >= 0) {
            canvas.drawSprite(graphics, ballImage, 64, 64, 4, 4, 0, 0);
            if (MatchCanvas.gameMode != 1) {
                recordDelivery();
                checkMatchResult();
                if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                        && MatchCanvas.screen != 1225) {
                    batFrame = 0;
                    MatchCanvas.screen = 5;
                    saveRequested = true;
                    keeperPose = 1;
                    keeperX = 64;
                }
            } else {
                // Mode 1 records nothing; it only checks the key against targetShot.
                if (chosenShot == targetShot) {
                    MatchCanvas.screen = 5;
                    showingPrompt = false;
                    return;
                }
                showingPrompt = true;
                drawPanel(graphics, 0, 1);
                MatchCanvas.drawText("Wrong Shot!!!", 1, screenHeight / 2 + 7, graphics, 1);
                MatchCanvas.drawText("Press prescribed key.", 1, screenHeight / 2 + 16, graphics, 1);
                if (frame > 10) {
                    MatchCanvas.screen = 5;
                    showingPrompt = false;
                }
            }
        }
    }

    /**
     * Decides a catch on screen 9 before a shot is played. The ball's current x must be 61 to 67,
     * its pitch point must be between 54 and 70 across and above 50 down, and it must have moved
     * far enough (ballY - 40 < frame). Past frame 13 this takes the wicket, credits the bowler in
     * mode 3, records the ball and brings in the next batsman, moving to 2106 on a replay or 2001
     * with sound 3.
     */
    public void checkCatch() {
        if (batX > screenWidth / 2 - 4 && batX < screenWidth / 2 + 4 && ballX >= boundaryLeft + 14
                && ballX <= pitchRight - 4 && ballY < pitchNear + 5 && ballY < pitchTop + pitchWidth / 2 && !shotPlayed
                && MatchCanvas.screen == 9 && ballY - 40 < frame) {
            dismissalType = 1;
            // Before frame 14 only the dismissal type and the message are set; the wicket waits
            // for a later call that passes this check.
            if (MatchCanvas.gameMode != 1 && MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102
                    && MatchCanvas.screen != 2103 && MatchCanvas.screen != 1225 && frame > 13) {
                if (!MatchCanvas.hasPendingMatch) {
                    wickets++;
                }
                if (MatchCanvas.gameMode == 3) {
                    if (!MatchCanvas.hasPendingMatch) {
                        if (MatchCanvas.firstInnings) {
                            firstBowlStats[bowler][4]++;
                        } else {
                            secondBowlStats[bowler][4]++;
                        }
                    }
                }
                recordDelivery();
                if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                        && MatchCanvas.screen != 1225) {
                    panelShift = 0;
                    scorecardStage = 0;
                    shotResult = 9;
                    frame = 0;
                    if (!MatchCanvas.hasPendingMatch) {
                        outBatsman = striker;
                        if (batsmanOne == striker) {
                            striker = batsmanOne > batsmanTwo ? (byte) (batsmanOne + 1) : (byte) (batsmanTwo + 1);
                            batsmanOne = striker;
                        } else {
                            striker = batsmanOne > batsmanTwo ? (byte) (batsmanOne + 1) : (byte) (batsmanTwo + 1);
                            batsmanTwo = striker;
                        }
                        if (MatchCanvas.gameMode == 3 && wickets < 10) {
                            if (MatchCanvas.firstInnings) {
                                firstBatted[striker] = 1;
                            } else {
                                secondBatted[striker] = 1;
                            }
                        }
                    }
                    MatchCanvas.screen = MatchCanvas.hasPendingMatch ? 2106 : 2001;
                    if (MatchCanvas.screen == 2001) {
                        canvas.playSound(3);
                    }
                    if (MatchCanvas.gameMode != 1) {
                        if (!MatchCanvas.hasPendingMatch) {
                            saveState();
                            saveRequested = false;
                        }
                    }
                    MatchCanvas.hasPendingMatch = false;
                    caughtFlag = false;
                }
            }
            if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                    && MatchCanvas.screen != 1225 && (!overComplete || wickets < 10)) {
                messageId = 17;
            }
            shotCategory = 0;
        }
    }

    /**
     * Counts a ball. Extras and replays do not add to balls, and in mode 3 the bowler's
     * current-over count rises. At the sixth ball the over completes: in mode 3 the bowler gets an
     * over and possibly a maiden, the bowler index moves on through 0 to 4, overComplete is set
     * and a banner starts.
     */
    public void advanceBall() {
        if (!MatchCanvas.hasPendingMatch && !extraBall) {
            balls++;
        }
        if (MatchCanvas.gameMode == 3 && !extraBall) {
            if (!MatchCanvas.hasPendingMatch) {
                if (MatchCanvas.firstInnings) {
                    firstBowlStats[bowler][1]++;
                } else {
                    secondBowlStats[bowler][1]++;
                }
            }
        }
        if (balls == 6) {
            canvas.endSeen = false;
            balls = 0;
            overs++;
            if (MatchCanvas.gameMode == 3) {
                if (MatchCanvas.firstInnings) {
                    firstBowlStats[bowler][0]++;
                    firstBowlStats[bowler][1] = 0;
                    if (maidenOver) {
                        firstBowlStats[bowler][2]++;
                    }
                } else {
                    secondBowlStats[bowler][0]++;
                    secondBowlStats[bowler][1] = 0;
                    if (maidenOver) {
                        secondBowlStats[bowler][2]++;
                    }
                }
                maidenOver = true;
            }
            bowler++;
            if (bowler > 4) {
                bowler = 0;
            }
            overComplete = true;
            // messageId 2 follows an over whose last ball was a type-2 dismissal; otherwise it is
            // 1.
            if (dismissalType != 2) {
                messageId = 1;
            } else {
                messageId = 2;
            }
            bannerX = screenWidth;
            bannerStep = 0;
        }
    }

    /**
     * In modes 2 and 3 on live play, adds the ball's runs to the striker's and bowler's figures,
     * plus a ball faced unless it was an extra, and a four or six. Any runs spoil the maiden.
     * advanceBall then counts the ball, and waiting is cleared once the striker's score is in 56
     * to 61 or 106 to 111. Exceptions are swallowed.
     */
    public void recordDelivery() {
        try {
            if (MatchCanvas.gameMode == 3 || MatchCanvas.gameMode == 2) {
                if (!MatchCanvas.hasPendingMatch) {
                    // Mode 2 always uses the first-innings arrays.
                    if (!MatchCanvas.firstInnings && MatchCanvas.gameMode != 2) {
                        secondBatStats[striker][0] += runsThisBall;
                        if (!extraBall) {
                            secondBatStats[striker][1]++;
                        }
                        if (runsThisBall == 6) {
                            secondBatStats[striker][3]++;
                        } else if (runsThisBall == 4) {
                            secondBatStats[striker][2]++;
                        }
                        secondBowlStats[bowler][3] += runsThisBall;
                    } else {
                        firstBatStats[striker][0] += runsThisBall;
                        if (!extraBall) {
                            firstBatStats[striker][1]++;
                        }
                        if (runsThisBall == 6) {
                            firstBatStats[striker][3]++;
                        } else if (runsThisBall == 4) {
                            firstBatStats[striker][2]++;
                        }
                        firstBowlStats[bowler][3] += runsThisBall;
                    }
                }
            }
            if (runsThisBall > 0) {
                maidenOver = false;
            }
            advanceBall();
            if (MatchCanvas.waiting && (firstBatStats[striker][0] >= 56 && firstBatStats[striker][0] <= 61
                    || firstBatStats[striker][0] >= 106 && firstBatStats[striker][0] <= 111
                    || secondBatStats[striker][0] >= 56 && secondBatStats[striker][0] <= 61
                    || secondBatStats[striker][0] >= 106 && secondBatStats[striker][0] <= 111)) {
                MatchCanvas.waiting = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the pace bar and, for frames 30 to 60 (20 to 40 in mode 2), the spin dial. Mode 2
     * randomizes pace at frame 14 and spin at frame 30. After the window it fixes appliedSpin,
     * lets startBatting shift the zone, and moves to screen 12 in mode 2 or screen 7 in mode 3.
     */
    public void drawSpinPanel(Graphics graphics) {
        canvas.drawSprite(graphics, elementsImage, 6, screenHeight - 30 - 2, 9, 22, 17, 0);
        MatchCanvas.drawText("pace", 2, screenHeight - 6 - 2, graphics, 0);
        // One bar per 6 of pace, two bars to a line: pace 80 gives 13 bars on 7 lines.
        for (int i = 0; i < pace / 6; i++) {
            graphics.setColor(255, 255, 0);
            graphics.fillRect(8, screenHeight - 33 - 2 + (22 - 2 * (i / 2)), 5, 1);
        }
        int spinStart = 30;
        int spinEnd = 60;
        if (MatchCanvas.gameMode == 2) {
            spinStart = 20;
            spinEnd = 40;
        }
        if (frame < spinStart) {
            if (MatchCanvas.gameMode == 2 && frame == 14) {
                // With spinRange 3 the modulus is 80 - 60 + 1 = 21, so pace is 40 to 60.
                pace = (byte) (40 + Math.abs(MatchCanvas.random.nextInt() % (80 - spinRange * 20 + 1)));
            }
        } else if (frame >= spinStart && frame <= spinEnd) {
            MatchCanvas.drawText("spin/swing", 2, screenHeight - 40, graphics, 0);
            if (frame == 30 && MatchCanvas.gameMode == 2) {
                if (fullTossCount != 0) {
                    // nextInt() % (spinRange + 1) can be negative, giving -3 to 3; a zero counter
                    // limits it to -1 to 1.
                    spin = (byte) (MatchCanvas.random.nextInt() % (spinRange + 1));
                } else {
                    spin = (byte) (MatchCanvas.random.nextInt() % 2);
                }
                // A ball pitched left of x 50 cannot spin below -1; right of 66 it cannot go above
                // 1, and right of 70 not above 0.
                if (ballX < 50) {
                    spin = (byte) (spin < -1 ? -1 : spin);
                }
                if (ballX > 66) {
                    spin = (byte) (spin > 1 ? 1 : spin);
                }
                if (ballX > 70) {
                    spin = (byte) (spin > 0 ? 0 : spin);
                }
            }
            drawSpinIndicator(graphics);
        } else {
            appliedSpin = spin;
            startBatting();
            if (MatchCanvas.gameMode == 2) {
                cameraX = 352;
                cameraY = 184;
                renderer.renderState = 0;
                frame = 0;
                MatchCanvas.screen = 12;
            } else if (MatchCanvas.gameMode == 3) {
                MatchCanvas.screen = 7;
            }
        }
    }

    /**
     * Draws the spin dial frame and the needle for spin clamped to -3..3; mode 1 draws it 32
     * pixels lower.
     */
    public void drawSpinIndicator(Graphics graphics) {
        int offsetY = 0;
        if (MatchCanvas.gameMode == 1) {
            offsetY = 32;
        }
        canvas.drawSprite(graphics, elementsImage, 2, screenHeight - 62 - 2 + offsetY, 18, 18, 27, 0);
        int clamped = 0;
        if (spin < 0) {
            clamped = spin < -3 ? -3 : spin;
        } else if (spin > 0) {
            clamped = spin > 3 ? 3 : spin;
        }
        // Spin -3 gives row 0, 0 gives row 3 and 3 gives row 6.
        int row = clamped + 3;
        canvas.drawSprite(graphics, elementsImage, spinIndicatorFrames[row][0], spinIndicatorFrames[row][1] + offsetY - 2,
                spinIndicatorFrames[row][2], spinIndicatorFrames[row][3], spinIndicatorFrames[row][4],
                spinIndicatorFrames[row][5]);
    }

    /**
     * Animates the bowler's run-up. Pace picks the start offset, the last frame and the per-frame
     * pause: 94 and 25 at pace 80 or more, 80, 22 and pause 20 at 60 or more, and 60, 21 and pause
     * 30 otherwise. Frames 0 to 9 show a standing sprite; from frame 10 the stride advances on
     * even frames while the camera pans. At the end it sets bounceHeight and moves to screen 8.
     */
    public void drawBowlerAnimation(Graphics graphics) {
        renderer.render(cameraX, cameraY);
        int runUp = 80;
        int lastFrame = 21;
        if (pace >= 80) {
            runUp = 94;
            lastFrame = 25;
        } else if (pace >= 60) {
            runUp = 80;
            lastFrame = 22;
            MatchCanvas.pause(20);
        } else {
            runUp = 60;
            lastFrame = 21;
            MatchCanvas.pause(30);
        }
        if (frame < 10) {
            renderer.drawSprite((short) (cameraX + runUp - 38), (short) (cameraY + 79), 39, (byte) 1, (byte) 0);
            bowlerFrame = 0;
            bowlerStride = 0;
            bowlerShift = 0;
        } else {
            // Frame 10 is even, so bowlerStride is already 1 when it is first used as an index. By
            // frame 24 it reaches 8, which is index 7 of the 9 offsets.
            if (frame % 2 == 0) {
                bowlerFrame++;
                bowlerStride++;
                bowlerShift = (frame - 9) * 4;
            }
            if (bowlerFrame > 4) {
                bowlerFrame = 1;
            }
            renderer.drawSprite((short) (cameraX + runUp - 40 - bowlerShift - bowlerRunOffsets[bowlerStride - 1][0]),
                    (short) (cameraY + 80), 34 + bowlerFrame, (byte) 1, (byte) 0);
            if (frame % 2 != 0) {
                if (pace >= 70) {
                    cameraX -= 3;
                } else {
                    cameraX -= 2;
                }
            }
        }
        frame++;
        if (frame >= lastFrame) {
            // For example, pace 80 with ballY 60 gives 10 - (74 - 60) / (15 - 10) / 2 = 10 - 2 / 2
            // = 9.
            bounceHeight = (byte) (pace / 8 - (pitchTop + pitchWidth - ballY) / (15 - pace / 8) / 2);
            bowlerStride = 0;
            cameraX = 0;
            cameraY = 288;
            renderer.renderState = 0;
            MatchCanvas.screen = 8;
            frame = 0;
        }
    }

    /**
     * Loads the career figures of one team's 15 players from the /batsman resource. The first byte
     * sets the size of the outer array, and each team's block sits at a fixed offset after it. A
     * block has a row count; each row has an entry count, and each entry is a length byte followed
     * by its bytes. Rows 0 to 6 are parsed as name, matches, runs, hundreds, fifties, a value and
     * an info string, and a non-numeric entry makes parseInt throw out of this method.
     */
    public void loadPlayerStats(int teamIndex) {
        // byte offset of each team's block in the stats file
        int offset = 0;
        switch (teamIndex) {
            case 1:
                offset = 483;
                break;
            case 2:
                offset = 957;
                break;
            case 3:
                offset = 1451;
                break;
            case 4:
                offset = 1935;
                break;
            case 5:
                offset = 2472;
                break;
            case 6:
                offset = 2939;
                break;
            case 7:
                offset = 3441;
                break;
            default:
                break;
        }
        // The resource is opened only while statsData is null; a read error is caught here.
        if (statsData == null) {
            try {
                DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/batsman"));
                statsData = new byte[stream.readUnsignedByte()][][][];
                stream.skipBytes(offset);
                statsData[teamIndex] = new byte[stream.readUnsignedByte()][][];
                for (int i = 0; i < statsData[teamIndex].length; i++) {
                    statsData[teamIndex][i] = new byte[stream.readUnsignedByte()][];
                    for (int j = 0; j < statsData[teamIndex][i].length; j++) {
                        stream.readFully(statsData[teamIndex][i][j] = new byte[stream.readUnsignedByte()]);
                    }
                }
                stream.close();
                input = null;
            } catch (Exception e) {
            }
        }
        for (byte player = 0; player < 15; player++) {
            playerNames[player] = new String(statsData[teamIndex][0][player]);
            playerMatches[player] = Integer.parseInt(new String(statsData[teamIndex][1][player]));
            playerRuns[player] = Integer.parseInt(new String(statsData[teamIndex][2][player]));
            playerHundreds[player] = Byte.parseByte(new String(statsData[teamIndex][3][player]));
            playerFifties[player] = Byte.parseByte(new String(statsData[teamIndex][4][player]));
            playerValues[player] = Integer.parseInt(new String(statsData[teamIndex][5][player]));
            playerInfo[player] = new String(statsData[teamIndex][6][player]);
        }
        // Dropped after parsing, so each call reads the resource again.
        statsData = (byte[][][][]) null;
    }

    /**
     * Loads what a match needs, one loadStep per call while on a loading screen: step 1 finds the
     * team rows, steps 2 to 6 load the sprite sheets and /umpire.png, and steps 7 to 9 the shared
     * images. It then reloads the ground's tile image and collision map when the ground changed or
     * none is loaded. On the loading screens it builds the sprite part table from /spr once.
     */
    public void loadResources() {
        try {
            if (MatchCanvas.screen == 1216 || MatchCanvas.screen == 1215 || MatchCanvas.screen == 1223
                    || MatchCanvas.screen == 1005 || MatchCanvas.screen == 1004 || MatchCanvas.screen == 1225
                    || MatchCanvas.screen == 1003 || MatchCanvas.screen == 1008) {
                switch (loadStep) {
                    case 1: {
                        // Screen 1005, or screen 1008 with cursor 1, uses "PR" for both team
                        // names.
                        if (MatchCanvas.screen == 1005 || MatchCanvas.cursor == 1 && MatchCanvas.screen == 1008) {
                            battingTeam = "PR";
                            bowlingTeam = "PR";
                        }
                        if (renderer.tileImages == null) {
                            renderer.tileImages = new Image[5];
                        }
                        for (int i = 0; i <= 4; i++) {
                            renderer.tileImages[i] = null;
                        }
                        System.gc();
                        String batName = battingTeam;
                        String bowlName = bowlingTeam;
                        // In mode 3's second innings the names are swapped, because the fields
                        // keep their first-innings roles.
                        if (MatchCanvas.gameMode == 3 && !MatchCanvas.firstInnings) {
                            batName = bowlingTeam;
                            bowlName = battingTeam;
                        }
                        battingTeamIndex = 0;
                        bowlingTeamIndex = 1;
                        int batRow;
                        // A name that is not found leaves the index at 8.
                        for (batRow = 0; batRow < 8 && !MatchCanvas.teamNames[batRow].equals(batName); batRow++) {
                        }
                        battingTeamIndex = batRow;
                        int bowlRow;
                        for (bowlRow = 0; bowlRow < 8 && !MatchCanvas.teamNames[bowlRow].equals(bowlName); bowlRow++) {
                        }
                        bowlingTeamIndex = bowlRow;
                        break;
                    }
                    case 2:
                        renderer.tileImages[0] = renderer.loadSpriteSheet("batspr", "batPal", battingTeamIndex, 0, 1);
                        break;
                    case 3:
                        renderer.tileImages[1] = renderer.loadSpriteSheet("bowlspr", "bowlPal", bowlingTeamIndex, 0, 1);
                        break;
                    case 4:
                        // Screen 1008 with cursor 1 skips steps 4 to 6.
                        if (MatchCanvas.cursor == 1 && MatchCanvas.screen == 1008) {
                            break;
                        }
                        renderer.tileImages[2] = renderer.loadSpriteSheet("wicspr", "wicPal", bowlingTeamIndex, 0, 1);
                        break;
                    case 5:
                        if (MatchCanvas.cursor == 1 && MatchCanvas.screen == 1008) {
                            break;
                        }
                        renderer.tileImages[3] = renderer.loadSpriteSheet("fieldspr", "fieldPal", bowlingTeamIndex, 0, 1);
                        break;
                    case 6:
                        if (MatchCanvas.cursor == 1 && MatchCanvas.screen == 1008) {
                            break;
                        }
                        renderer.tileImages[4] = Image.createImage("/umpire.png");
                        break;
                    case 7:
                        if (pitchImage == null) {
                            pitchImage = Image.createImage("/pitch.png");
                        }
                        break;
                    case 8:
                        if (ballImage == null) {
                            ballImage = Image.createImage("/ball.png");
                        }
                        break;
                    case 9:
                        if (elementsImage == null) {
                            elementsImage = Image.createImage("/ingameElements.png");
                        }
                        break;
                    default:
                        break;
                }
            }
            if (groundIndex != loadedGroundIndex) {
                renderer.spriteSheet = null;
                renderer.tileImage = null;
                MapRenderer.collisionMap = null;
                System.gc();
            }
            loadedGroundIndex = groundIndex;
            if (MapRenderer.collisionMap == null) {
                renderer.loadTileImage("/til" + groundIndex + ".png");
                input = new DataInputStream(getClass().getResourceAsStream("/map" + groundIndex));
                // The map header holds two exponents: bytes 6 and 5 give a 64 by 32 map, read as
                // 2048 shorts into collisionMap. mapShift is then overwritten with the width
                // itself.
                mapShift = (byte) input.readUnsignedByte();
                renderer.mapWidth = (short) (1 << mapShift);
                renderer.mapHeight = (short) (1 << input.readUnsignedByte());
                mapShift = renderer.mapWidth;
                mapRows = renderer.mapHeight;
                if (MapRenderer.collisionMap == null) {
                    MapRenderer.collisionMap = new short[renderer.mapWidth * renderer.mapHeight];
                }
                for (int i = 0; i < MapRenderer.collisionMap.length; i++) {
                    MapRenderer.collisionMap[i] = input.readShort();
                }
                input.close();
            }
            if (MatchCanvas.screen == 1216 || MatchCanvas.screen == 1215 || MatchCanvas.screen == 1223
                    || MatchCanvas.screen == 1005 || MatchCanvas.screen == 1004 || MatchCanvas.screen == 1003
                    || MatchCanvas.screen == 1008) {
                // Built once: 69 sprites, each a part-count byte followed by six shorts per part,
                // and runData gets one slot per short.
                if (MapRenderer.runData == null) {
                    int spriteCount = 69;
                    MapRenderer.runStarts = new short[spriteCount];
                    // first pass only counts the entries
                    input = new DataInputStream(getClass().getResourceAsStream("/spr"));
                    int total = 0;
                    for (int i = 0; i < spriteCount; i++) {
                        byte parts = input.readByte();
                        for (byte part = 0; part < parts; part++) {
                            for (byte value = 0; value < 6; value++) {
                                input.readShort();
                                total++;
                            }
                        }
                    }
                    input.close();
                    MapRenderer.runData = new short[total];
                    int partsRead = 0;
                    input = new DataInputStream(getClass().getResourceAsStream("/spr"));
                    int pos = 0;
                    for (int i = 0; i < spriteCount; i++) {
                        byte parts = input.readByte();
                        // runStarts holds each sprite's first index into runData. If sprite 0 has
                        // two parts it fills 0 to 11 and sprite 1 starts at 12; until the first
                        // part has been read, the start stays 0.
                        MapRenderer.runStarts[i] = (short) (partsRead == 0 ? 0 : pos);
                        for (byte part = 1; part < parts + 1; part++) {
                            int end = pos + 6;
                            for (; pos < end; pos++) {
                                MapRenderer.runData[pos] = input.readShort();
                            }
                            partsRead++;
                        }
                    }
                    input.close();
                    input = null;
                }
            }
        } catch (Exception e) {
            System.out.println(" Problem SPR file " + e);
        }
    }

    /**
     * Draws the batting view and runs the delivery: pitch, keeper, batsman (idle, shot or stance),
     * ball, bowler, the mode-1 timing meter and the prompts between balls. On screen 8 it steps
     * deliveryPhase and flies the ball to its pitch point. On screen 9 it moves the ball toward
     * the batsman, updates the timing meter, counts extras and ends the ball at frame 15.
     */
    public void drawBatting(Graphics graphics) {
        if (frame == 0) {
            cameraX = 0;
            cameraY = 288;
            // A replay starts at frame 24 and phase 2, skipping the early part of the delivery.
            if (MatchCanvas.hasPendingMatch) {
                frame = 24;
                deliveryPhase = 2;
            }
        }
        // Outside screen 5, batFrame climbs to 4 and stays there, the last column of the shot
        // tables.
        if (MatchCanvas.screen != 5) {
            batFrame = batFrame < 4 ? (byte) (batFrame + 1) : (byte) 4;
        }
        renderer.render(cameraX, cameraY);
        // Pending save requests are carried out here.
        if (saveRequested && MatchCanvas.gameMode != 1) {
            saveState();
            saveRequested = false;
        }
        renderer.bufferGraphics.drawImage(pitchImage, 12, 41, 20);
        if (MatchCanvas.screen == 5) {
            if (MatchCanvas.gameMode != 1) {
                renderer.drawSprite((short) (cameraX + 50), (short) (cameraY + 20), 40, (byte) 2, (byte) 0);
            }
            batFrame++;
            if (batFrame == 24) {
                batFrame = 0;
            }
        } else if (MatchCanvas.gameMode != 1) {
            renderer.drawSprite((short) (cameraX - 10 + keeperX), (short) (cameraY + 20),
                    keeperFrames[keeperPose][keeperFrame / 5], (byte) 2,
                    (byte) (ballZone == 6 && MatchCanvas.screen == 9 ? 4 : 0));
        }
        if (raining) {
            updateRain();
        }
        if (dismissalType == 1 && !MatchCanvas.hasPendingMatch) {
            canvas.drawSprite(graphics, elementsImage, 58, 29, 12, 17, 67, 18);
        } else {
            canvas.drawSprite(graphics, elementsImage, 58, 29, 11, 17, 55, 18);
        }
        graphics.setColor(0, 0, 255);
        if (MatchCanvas.screen == 6) {
            if (markerState == 0) {
                canvas.drawSprite(graphics, elementsImage, ballX + 1, ballY + 2, 6, 4, 92, 32);
            } else if (markerState == 2) {
                canvas.drawSprite(graphics, elementsImage, ballX + 1, ballY + 2, 6, 4, 92, 32);
            }
        }
        if (MatchCanvas.screen == 5) {
            // Each 24-frame idle cycle picks a new idle from 7 to 11: 7 and 8 use their animation
            // rows, and 9 to 11 hold frame 21.
            if (batFrame == 0) {
                idleAnim = (MatchCanvas.random.nextInt() >>> 1) % 5 + 7;
            }
            if (idleAnim == 7) {
                renderer.drawSprite((short) (cameraX + 60 + (batsmanFrames[7][batFrame / 2] <= 21 ? (byte) 0
                        : idleOffsets[batsmanFrames[7][batFrame / 2] - 22][0])), (short) (cameraY + 24),
                        batsmanFrames[7][batFrame / 2], (byte) 0, (byte) 0);
            } else if (idleAnim == 8) {
                renderer.drawSprite((short) (cameraX + 60), (short) (cameraY + 24 + (batsmanFrames[8][batFrame / 2] >= 21
                        ? (byte) 0 : idleOffsets[batsmanFrames[8][batFrame / 2] + 3][1])),
                        batsmanFrames[8][batFrame / 2], (byte) 0, (byte) 0);
            } else {
                renderer.drawSprite((short) (cameraX + 60), (short) (cameraY + 24), 21, (byte) 0, (byte) 0);
            }
        } else if (chosenShot != 0) {
            // Live play uses shotAnim's row. A replay takes its frames from canvas.replayShotRow
            // but keeps shotAnim's offsets, for as long as replayShotFrame counts 1 to 4.
            if (!MatchCanvas.hasPendingMatch) {
                renderer.drawSprite((short) (cameraX + 60 - shotOffsets[shotAnim][batFrame][0]),
                        (short) (cameraY + 24 - shotOffsets[shotAnim][batFrame][1]), batsmanFrames[shotAnim][batFrame],
                        (byte) 0, (byte) 0);
            } else if (replayShotFrame > 0) {
                renderer.drawSprite((short) (cameraX + 60 - shotOffsets[shotAnim][batFrame][0]),
                        (short) (cameraY + 24 - shotOffsets[shotAnim][batFrame][1]),
                        batsmanFrames[canvas.replayShotRow][batFrame], (byte) 0, (byte) 0);
                replayShotFrame++;
                if (replayShotFrame == 5) {
                    replayShotFrame = 0;
                }
            } else {
                renderer.drawSprite((short) (cameraX + 60), (short) (cameraY + 24), 0, (byte) 0, (byte) 0);
            }
        } else {
            renderer.drawSprite((short) (cameraX + 60), (short) (cameraY + 24), 0, (byte) 0, (byte) 0);
        }
        if ((MatchCanvas.screen == 8 || MatchCanvas.screen == 9 || MatchCanvas.screen == 11) && !showingPrompt
                && !MatchCanvas.hasPendingMatch) {
            canvas.drawSprite(graphics, elementsImage, ballX + 1, ballY + 2, 4, 3, 94, 28);
        }
        if (MatchCanvas.screen == 8) {
            int speed = pace / 5;
            if (speed < 12) {
                phaseInterval = 4;
            } else if (speed < 16) {
                phaseInterval = 3;
            } else {
                phaseInterval = 2;
            }
            // Phases advance when frame is a multiple of phaseInterval, and the fastest pace also
            // skips frames. Reaching phase 3 sets frame to 12, so the flight below starts three
            // quarters of the way from the pitch point toward the stumps point.
            if (deliveryPhase < 5 && frame % phaseInterval == 0 && frame != 0) {
                deliveryPhase++;
                if (phaseInterval < 3) {
                    frame += phaseInterval;
                }
                if (deliveryPhase == 3) {
                    frame = 12;
                }
            } else if (deliveryPhase == 4) {
                phaseInterval = 4;
                MatchCanvas.screen = 9;
                frame = 1;
            }
        }
        if ((MatchCanvas.screen == 9 || deliveryPhase > 1 && MatchCanvas.screen == 8) && !shotPlayed) {
            graphics.setColor(16777215);
            if (MatchCanvas.screen == 8) {
                if (deliveryPhase == 3) {
                    // the replay reuses the release point stored during live play
                    if (frame == 13 && !MatchCanvas.hasPendingMatch) {
                        savedBatY = batY;
                        savedBatX = batX;
                    } else if (frame == 13 && MatchCanvas.hasPendingMatch) {
                        batY = savedBatY;
                        batX = savedBatX;
                    }
                    // A pitch point of (60, 50) gives steps (60 - 40) / 4 = 5 and (74 - 50) / 4 =
                    // 6. Frame 12 draws the ball at (45, 68) and frame 15 at (60, 50); the second
                    // sprite is drawn (16 - frame) * 4 lower.
                    canvas.drawSprite(graphics, ballImage, batX - (15 - frame) * ((batX - stumpsX) / 4),
                            batY + (15 - frame) * ((stumpsY - batY) / 4), 4, 4, 0, 0);
                    canvas.drawSprite(graphics, ballImage, batX - (15 - frame) * ((batX - stumpsX) / 4),
                            batY + (15 - frame) * ((stumpsY - batY) / 4) + (16 - frame) * 4, 4, 4, 4, 0);
                } else if (deliveryPhase > 3) {
                    canvas.drawSprite(graphics, ballImage, batX, batY, 4, 4, 0, 0);
                }
            } else if (keeperPose == 0 && frame < 6 && hintTimer == 0
                    || keeperPose != 0 && frame < 15 && hintTimer == 0
                    && (dismissalType != 1 || MatchCanvas.hasPendingMatch && ballY - 40 > frame)) {
                // After the ball pitches on screen 9, it moves up for up to 15 frames (6 when
                // keeperPose is 0), while no mode-1 hint is held and no catch has ended it.
                // appliedSpin moves it one pixel per unit every second frame.
                if (frame % 2 == 0) {
                    batX += appliedSpin;
                }
                // Rise speed depends on the pitch y. Under 51 it moves 2 a frame, then 3 after
                // frame 6; up to 54 it moves 3; above 70 it moves 5; otherwise 4.
                if (ballY < pitchNear + 6) {
                    if (frame >= 7) {
                        batY = ballY - (12 + (frame - 6) * 3);
                    } else {
                        batY = ballY - frame * 2;
                    }
                } else if (ballY <= pitchNear + 9) {
                    batY = ballY - frame * 3;
                } else if (ballY > 70) {
                    batY = ballY - frame * 5;
                } else {
                    batY = ballY - frame * 4;
                }
                // For zones 4, 6 and 8 the meter is (52 - batY) * 2, so batY 30 gives 44. For
                // zones 5, 7 and 9 it is 12 plus twice the distance moved, so 10 gives 32.
                if (batY >= 14 && batY < 52 && (ballZone == 4 || ballZone == 6 || ballZone == 8)) {
                    timingMeter = (52 - batY) * 2;
                } else if (ballY - batY < 32 && (ballZone == 7 || ballZone == 9 || ballZone == 5)) {
                    timingMeter = 12 + (ballY - batY) * 2;
                }
                canvas.drawSprite(graphics, ballImage, batX, batY, 4, 4, 0, 0);
                canvas.drawSprite(graphics, ballImage, batX, batY + 2 * frame, 4, 4, 4, 0);
                // Once per delivery, an extra is counted for a ball pitched at y < 45 outside x 40
                // to 74, or for one outside that range once it has risen to y 45. It adds a run,
                // marks the ball as an extra and sets shotResult 10.
                if (extraCounted == 0 && MatchCanvas.gameMode != 1) {
                    if (ballY < pitchNear) {
                        if (ballX > pitchRight || ballX < boundaryLeft) {
                            runs++;
                            extraCounted = 1;
                            extraBall = true;
                            keeperPose = 1;
                            keeperX = 64;
                            shotResult = 10;
                        }
                    } else if (batY <= pitchNear && (batX > pitchRight || batX < boundaryLeft)) {
                        runs++;
                        extraCounted = 1;
                        extraBall = true;
                        keeperPose = 1;
                        keeperX = 64;
                        shotResult = 10;
                    }
                }
            }
            // End of a delivery with no shot. Mode 1 returns to screen 5. Otherwise the ball is
            // recorded: an extra goes to 2001, a replayed catch to 2106, and a normal ball back to
            // 5 with a save request unless the match ended.
            if (frame >= 15 && MatchCanvas.screen == 9) {
                timingMeter = 76;
                if (MatchCanvas.gameMode == 1) {
                    MatchCanvas.screen = 5;
                    showingPrompt = false;
                } else {
                    recordDelivery();
                    if (extraBall) {
                        keeperPose = 1;
                        keeperX = 64;
                        shotResult = 10;
                        MatchCanvas.screen = 2001;
                    } else if (MatchCanvas.hasPendingMatch && dismissalType == 1) {
                        panelShift = 0;
                        scorecardStage = 0;
                        shotResult = 9;
                        MatchCanvas.screen = 2106;
                        MatchCanvas.hasPendingMatch = false;
                    } else if (MatchCanvas.screen != 2101 && MatchCanvas.screen != 2102 && MatchCanvas.screen != 2103
                            && MatchCanvas.screen != 1225) {
                        batFrame = 0;
                        MatchCanvas.screen = 5;
                        saveRequested = true;
                        keeperPose = 1;
                        keeperX = 64;
                        messageId = 17;
                    }
                }
            }
        }
        if (MatchCanvas.gameMode != 1) {
            renderer.drawSprite((short) (cameraX + 80 - (bowlingSide == 1 ? 40 : 0)), (short) (cameraY + 85), 29,
                    (byte) 0, (byte) (bowlingSide == 1 ? 4 : 0));
        }
        // The bowler sprite shows during the delivery, rising 3 pixels a phase until phase 3;
        // deliveryPhase is capped at 4 here.
        if (MatchCanvas.screen != 5 && MatchCanvas.screen != 6 && MatchCanvas.screen != 7 && MatchCanvas.screen != 11
                && !showingPrompt) {
            if (deliveryPhase >= 4) {
                deliveryPhase = 4;
            }
            renderer.drawSprite((short) (cameraX + 43 + (bowlingSide == 1 ? 42 : 0)),
                    (short) (cameraY + 100 - (deliveryPhase <= 3 ? deliveryPhase * 3 : deliveryPhase)),
                    30 + deliveryPhase, (byte) 1, (byte) 0);
        }
        canvas.drawSprite(graphics, elementsImage, 55, 91, 13, 24, 85, 0);
        if (MatchCanvas.gameMode != 1) {
            drawScoreboard(graphics);
        }
        // In mode 1, frame stops at 14 on screen 9 and hintTimer counts the held frames. After 4
        // of them a timing hint shows if timingMissed is set, until the count reaches 20; then
        // frame moves on and the dismissal is cleared.
        if (MatchCanvas.screen == 9 && MatchCanvas.gameMode == 1 && frame == 14) {
            timingMeter = 76;
            if (hintTimer < 2) {
                hintTimer++;
            } else if (++hintTimer >= 4) {
                if (timingMissed) {
                    showingPrompt = true;
                    drawPanel(graphics, 0, 1);
                    if (chosenShot != targetShot) {
                        MatchCanvas.drawText("Wrong Shot!!!", 1, screenHeight / 2 + 7, graphics, 1);
                        MatchCanvas.drawText("Press prescribed key.", 1, screenHeight / 2 + 16, graphics, 1);
                    } else {
                        MatchCanvas.drawText("Shot timing is", 1, screenHeight / 2, graphics, 1);
                        MatchCanvas.drawText("not proper.", 1, screenHeight / 2 + 8, graphics, 1);
                        MatchCanvas.drawText("Try to play well", 1, screenHeight / 2 + 16, graphics, 1);
                        MatchCanvas.drawText("timed shot", 1, screenHeight / 2 + 24, graphics, 1);
                    }
                    if (hintTimer == 20) {
                        hintTimer = 0;
                        frame++;
                        dismissalType = 0;
                    }
                } else {
                    hintTimer = 0;
                    frame++;
                    dismissalType = 0;
                }
            }
        }
        // Between balls (screen 5, with no over just completed) a prompt shows. Mode 3 asks the
        // players to pass the phone to the bowler and explains the keys, and mode 1 shows the key
        // for targetShot. Other modes show a continue prompt, which in the 50th over also gives
        // the runs, balls and wickets left.
        if (MatchCanvas.screen == 5 && !overComplete) {
            if (MatchCanvas.gameMode == 3) {
                drawPanel(graphics, 0, 0);
                MatchCanvas.drawText("Pass phone to the bowler", 1, screenHeight / 2 - 8, graphics, 1);
                MatchCanvas.drawText("and Press 5 Press * to", 1, screenHeight / 2, graphics, 1);
                MatchCanvas.drawText("change side Press Up to", 1, screenHeight / 2 + 8, graphics, 1);
                MatchCanvas.drawText("increase pace. Press Left/", 1, screenHeight / 2 + 16, graphics, 1);
                MatchCanvas.drawText("Right to adjust Spin/Swing", 1, screenHeight / 2 + 24, graphics, 1);
            } else if (MatchCanvas.gameMode == 1) {
                drawPanel(graphics, 0, 1);
                MatchCanvas.drawText("Press " + targetShot + " to", 1, screenHeight / 2, graphics, 1);
                MatchCanvas.drawText("play " + shotName, 1, screenHeight / 2 + 9, graphics, 1);
                MatchCanvas.drawText("Press any key to begin", 1, screenHeight / 2 + 18, graphics, 1);
                MatchCanvas.drawText("Select Shot", 7, screenHeight - 10, graphics, 0);
                MatchCanvas.drawText("Menu", screenWidth - "Menu".length() * 4 - 7, screenHeight - 10, graphics, 0);
            } else {
                drawPanel(graphics, 0, 0);
                if (overs == 49) {
                    MatchCanvas.drawText("Press 5 to continue", 1, screenHeight / 2 - 8, graphics, 1);
                    if (target - runs == 1) {
                        MatchCanvas.drawText("1 Run Required", 50, screenHeight / 2, graphics, 1);
                    } else {
                        MatchCanvas.drawText("" + (target - runs) + " Runs Required", 50, screenHeight / 2, graphics, 1);
                    }
                    // With maxOvers 50, overs 49 and balls 2, there are 300 - 294 - 2 = 4 balls
                    // left.
                    if (maxOvers * 6 - overs * 6 - balls == 1) {
                        MatchCanvas.drawText("in 1 Ball", 50, screenHeight / 2 + 16, graphics, 1);
                    } else {
                        MatchCanvas.drawText("in " + (maxOvers * 6 - overs * 6 - balls) + " Balls,", 50,
                                screenHeight / 2 + 16, graphics, 1);
                    }
                    if (10 - wickets == 1) {
                        MatchCanvas.drawText("1 Wicket in hand.", 50, screenHeight / 2 + 24, graphics, 1);
                    } else {
                        MatchCanvas.drawText("" + (10 - wickets) + " Wickets in hand.", 50, screenHeight / 2 + 24,
                                graphics, 1);
                    }
                } else {
                    MatchCanvas.drawText("Press 5 to", 1, screenHeight / 2 + 7, graphics, 1);
                    MatchCanvas.drawText("continue", 1, screenHeight / 2 + 16, graphics, 1);
                }
            }
        }
        int meterLeft = 8;
        if (MatchCanvas.gameMode == 1) {
            if (ballZone != 4 && ballZone != 6 && ballZone != 8) {
                // Bands are stacked from the last zone upward; each starts at 10 plus twice the
                // sum of the later zones. Flight zone 0 starts at 10 + (5 + 13 + 4) * 2 = 54 and
                // is 20 high, ending at 74.
                for (int zone = flightZones.length - 1; zone >= 0; zone--) {
                    int below = 0;
                    if (zone != flightZones.length - 1) {
                        for (int k = zone + 1; k < flightZones.length; k++) {
                            below += flightZones[k];
                        }
                    }
                    graphics.setColor(flightColors[zone][0], flightColors[zone][1], flightColors[zone][2]);
                    graphics.fillRect(12 - meterLeft, 10 + below * 2, 5, flightZones[zone] * 2);
                }
                graphics.setColor(0, 0, 0);
                graphics.drawRect(12 - meterLeft, 10, 5, 64);
                graphics.setStrokeStyle(1);
                graphics.drawRect(12 - meterLeft, 74, 5, 12);
                graphics.setStrokeStyle(0);
            } else {
                for (int zone = bounceZones.length - 1; zone >= 0; zone--) {
                    int below = 0;
                    if (zone != bounceZones.length - 1) {
                        for (int k = zone + 1; k < bounceZones.length; k++) {
                            below += bounceZones[k];
                        }
                    }
                    graphics.setColor(bounceColors[zone][0], bounceColors[zone][1], bounceColors[zone][2]);
                    graphics.fillRect(12 - meterLeft, 10 + below * 2, 5, bounceZones[zone] * 2);
                }
                graphics.setColor(0, 0, 0);
                graphics.drawRect(12 - meterLeft, 10, 5, 76);
            }
            // The mark sits at 86 - timingMeter, so 76 puts it at 10, the top of the meter.
            graphics.fillRect(12 - meterLeft, 86 - timingMeter, 5, 2);
            drawSpinIndicator(graphics);
        }
        if (MatchCanvas.screen == 6) {
            canvas.drawSprite(graphics, elementsImage, stumpsX, stumpsY + screenWidth / 3, 12, 11, 1, 26);
        }
        // The only case that freezes frame is mode 1 on screen 9 at frame 14 or more; the hint
        // logic above moves it on.
        if (MatchCanvas.gameMode == 1 && frame < 14 || MatchCanvas.gameMode != 1 || MatchCanvas.screen != 9) {
            frame++;
        }
        if (MatchCanvas.hasPendingMatch) {
            drawReplayOverlay(graphics);
        }
    }

    /**
     * Draws a green panel with a white border, centred, 116 wide (96 in mode 1) and 42 high.
     * Position 0 puts its top at screenHeight / 2 - 10, and any other position at screenHeight /
     * 2.
     */
    public void drawPanel(Graphics graphics, int position, int style) {
        int inset = 0;
        if (MatchCanvas.gameMode == 1) {
            inset = 10;
        }
        graphics.setColor(11, 101, 1);
        graphics.fillRect(screenWidth / 2 - (58 - inset), position == 0 ? screenHeight / 2 - 10 : screenHeight / 2,
                116 - inset * 2, 42);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(screenWidth / 2 - (58 - inset), position == 0 ? screenHeight / 2 - 10 : screenHeight / 2,
                116 - inset * 2, 42);
    }

    /**
     * Draws the blinking double border and the "Replay" and "Skip" labels over a replay.
     */
    public void drawReplayOverlay(Graphics graphics) {
        if (++replayBlink <= 2) {
            graphics.setColor(255, 255, 0);
            graphics.setStrokeStyle(0);
            graphics.drawRect(2, 2, screenWidth - 4, screenHeight - 6);
            graphics.drawRect(4, 4, screenWidth - 8, screenHeight - 10);
        } else if (replayBlink >= 4) {
            replayBlink = 0;
        }
        graphics.setColor(255, 255, 255);
        MatchCanvas.drawText("Replay", 12, 7, graphics, 0);
        MatchCanvas.drawText("Skip", 7, screenHeight - 12, graphics, 0);
    }

    /**
     * Copies the score, batsmen, bowler and first-innings figures into the saved arrays; in mode 3
     * it also copies both sets of batted flags.
     */
    public void saveState() {
        savedScore[0] = target;
        savedScore[1] = runs;
        savedScore[2] = wickets;
        savedScore[3] = overs;
        savedScore[4] = balls;
        // When an over has completed and a dismissal is set, the other batsman is stored as
        // striker.
        if (overComplete && dismissalType != 0) {
            savedScore[5] = striker == batsmanOne ? batsmanTwo : batsmanOne;
        } else {
            savedScore[5] = striker;
        }
        savedScore[6] = batsmanOne;
        savedScore[7] = batsmanTwo;
        savedScore[8] = bowler;
        for (int i = 0; i < firstBatStats.length; i++) {
            for (int j = 0; j < firstBatStats[i].length; j++) {
                savedBatStats[i][j] = firstBatStats[i][j];
            }
        }
        for (int i = 0; i < firstBowlStats.length; i++) {
            for (int j = 0; j < firstBowlStats[i].length; j++) {
                savedBowlStats[i][j] = firstBowlStats[i][j];
            }
        }
        if (MatchCanvas.gameMode == 3) {
            for (int i = 0; i < 11; i++) {
                savedFirstBatted[i] = firstBatted[i];
            }
            for (int i = 0; i < 11; i++) {
                savedSecondBatted[i] = secondBatted[i];
            }
        }
    }

    /**
     * Animates 32 raindrops on the renderer's buffer. When the count reaches 50 it switches to
     * rain screen 608 and resets panelShift, blinkOn and frame for it.
     */
    public void updateRain() {
        // The count goes up to 52 and stops, so this method sets screen 608 at most once.
        if (rainCounter <= 51 || rainCounter > 60) {
            rainCounter++;
        }
        if (rainCounter == 50) {
            MatchCanvas.screen = 608;
            panelShift = 0;
            blinkOn = false;
            frame = 0;
        }
        // Each drop falls 32 pixels a frame from 112 ((16 - 2) << 3), so it lasts 4 frames. When
        // it runs out, a splash is drawn at its old spot and it respawns at a random point up to
        // 128 across and 112 down from the view origin.
        for (int i = 0; i < 32; i++) {
            renderer.rainFall[i] -= 32;
            if (renderer.rainFall[i] < 0) {
                int dropX = renderer.viewX + (MatchCanvas.random.nextInt() & 0x7fffffff) % (widthTiles << 3);
                int dropY = renderer.viewY + (MatchCanvas.random.nextInt() & 0x7fffffff) % (heightTiles - 2 << 3);
                renderer.bufferGraphics.setClip(12, renderer.rainY[i], 12, 16);
                renderer.bufferGraphics.drawImage(splashImage, renderer.rainX[i] - renderer.viewX,
                        renderer.rainY[i] - renderer.viewY, 20);
                renderer.rainX[i] = (short) dropX;
                renderer.rainY[i] = (short) dropY;
                renderer.rainFall[i] = (short) (heightTiles - 2 << 3);
            }
        }
        // A drop is drawn rainFall pixels to the right of and above its landing point, so it
        // slides diagonally onto it.
        for (int i = 0; i < 32; i++) {
            if (renderer.rainFall[i] >= 0) {
                int x = renderer.rainX[i] + renderer.rainFall[i] - renderer.viewX;
                int y = renderer.rainY[i] - renderer.rainFall[i] - renderer.viewY;
                renderer.bufferGraphics.setClip(0, 0, screenWidth, screenHeight);
                renderer.bufferGraphics.drawImage(rainImage, x, y, 20);
            }
        }
    }

    /**
     * Sine from the 0 to 90 degree table. The angle is reduced to 0 to 359, negatives included,
     * and folded by quadrant: sin(200) = -sineTable[20] = -3420, and sin(-30) = sin(330) =
     * -sineTable[30] = -5000.
     */
    public short sin(short angle) {
        short degrees = (short) ((360 + angle % 360) % 360);
        return degrees >= 0 && degrees <= 90 ? sineTable[degrees]
                : degrees > 90 && degrees <= 180 ? sineTable[180 - degrees]
                : degrees > 180 && degrees <= 270 ? (short) (-1 * sineTable[degrees - 180])
                : (short) (-1 * sineTable[360 - degrees]);
    }

    /**
     * cos(a) = sin(90 - a), so cos(0) = sin(90) = 10000 and cos(185) = sin(-95) = -sineTable[85].
     */
    public short cos(short angle) {
        return sin((short) (90 - angle % 360));
    }
}
