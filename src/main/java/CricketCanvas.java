/*
 * Runs the whole game from one canvas. A thread started by the constructor repaints every FRAME_MS
 * milliseconds, and paint both draws and advances the game according to the static screen number.
 * Screens 100 to 104 are menus drawn and handled here. The match screens call BattingScene, whose
 * static fields this class reads and writes directly. keyPressed maps each press to an action for
 * the current screen and often moves screen on, so paint and keyPressed together act as a state
 * machine. Team wins, losses and ties are kept in one RMS record, read in the constructor and
 * written by saveRecords. A replay stores the live shot's screen, tick and shot, blocks input,
 * restarts the ball, plays the stored press again on the same frame, and then puts the saved score
 * back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game's canvas: runs the frame loop, paints the menus, hands the match screens to
 * BattingScene, and turns key presses into game actions.
 */
public class CricketCanvas extends Canvas implements Runnable {

    // ─── Screens and keys ─────────────────────────────────────────────────────
    // Menu screens; every other screen number is BattingScene's.
    public static final int MAIN_MENU = 100;
    public static final int DIFFICULTY_MENU = 101;
    public static final int TEAM_MENU = 102;
    public static final int SHOT_MENU = 103;
    public static final int RECORDS = 104;
    /**
     * Raw key codes as keyPressed receives them for the arrows, fire and softkeys; the digit keys
     * use Canvas's KEY_NUM constants.
     */
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_FIRE = -5;
    public static final int KEY_LEFT_SOFT = -6;
    public static final int KEY_RIGHT_SOFT = -7;
    /** Width and height of the screen the game is drawn for. */
    public static final int SCREEN_SIZE = 208;
    /** Length of one frame of the game loop, in milliseconds. */
    public static final int FRAME_MS = 50;
    /** A pendingKey value that frameTick never reaches. */
    public static final int NO_KEY = Integer.MIN_VALUE;
    /** Name of the RecordStore that keeps teamRecords. */
    public static final String RECORD_STORE = "CricketRecords";

    /**
     * Index 4 is replaced in paint by a label that shows the current sound setting, and
     * selectMainItem treats cursor 4 as the sound toggle.
     */
    public static final String[] MAIN_ITEMS = {"Net Practice", "Match vs Computer", "Two Players", "Records", "Sound",
        "Exit"};
    public static final String[] DIFFICULTY_ITEMS = {"Easy", "Medium", "Hard"};
    /** Names of the net-practice shots 4 to 9. */
    public static final String[] SHOT_NAMES = {"Cover Drive", "Defence", "Leg Glance", "Square Cut", "Straight Drive",
        "Hook"};
    private static final Font SMALL_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // ─── Game state shared with BattingScene ──────────────────────────────────
    public static int screen;
    /** 1 net practice, 2 chase against the computer, 3 two players on one phone. */
    public static int gameMode;
    /** 1 to 3, read by BattingScene.initMatch. */
    public static int difficulty = 1;
    /**
     * Shared with BattingScene; nextBall draws the net-practice pitch position from it.
     */
    public static Random random = new Random();
    /**
     * Index i here is also row i of teamRecords and the index the team menu stores in firstPick
     * and secondPick.
     */
    public static String[] teamCodes = {"RED", "BLU", "GRN", "YEL", "BLK", "WHT", "ORA", "PUR"};
    /** Per team: wins, losses, ties. */
    public static int[][] teamRecords = new int[8][3];
    public static boolean firstInnings;
    public static boolean gameStarted;
    /** Asks the loop to play soundIndex. */
    public static boolean soundPending;
    /** True while a replay runs. */
    public static boolean inputBlocked;
    public static boolean outcomeLocked;
    /**
     * The game loop keeps going while this is true, so it is set before the thread starts.
     */
    public static boolean running;
    public static int currentInnings;
    public static int maxPlayers;
    /** Score box, stumps and aim markers, cut out in regions by BattingScene. */
    public static Image hudImage;

    public Cricket midlet;
    public BattingScene scene;
    public SoundPlayer sound;
    public int soundIndex;
    /** frameTick at which the run key was pressed on the live ball, NO_KEY when it was not. */
    public int pendingKey = NO_KEY;
    /** poseIndex of the live shot, drawn in its replay. */
    public int replayPose;
    public boolean bowlerSelected;
    public Thread gameThread;

    // ─── Menus and the replay ────────────────────────────────────────────────
    private int cursor;
    /** Team index of the first pick on the team menu, -1 until it is made. */
    private int firstPick = -1;
    /**
     * Set only when the second team menu pick differs from firstPick; setUpMatch reads it for the
     * bowling side.
     */
    private int secondPick;
    /** Where the shot menu goes on: 1005 from the main menu, 5 from net practice. */
    private int shotMenuNext;
    /** Screen, frameTick and shot of the live key press that started the shot, for its replay. */
    private int replayScreen;
    /**
     * replayScreen is 0 between balls, a screen that paint's replay check never meets on screens 8
     * and 9.
     */
    private int replayTick;
    private byte replayShot;
    private boolean replaying;
    /**
     * Guards screen 1225 so scene.loadResources runs once while that board is shown; key 5 clears
     * it.
     */
    private boolean breakLoaded;

    /** Reads the team records back, loads the HUD image, creates the scene and starts the loop. */
    public CricketCanvas(Cricket midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        sound = new SoundPlayer(midlet);
        // A fresh array is made before the read, so a failed or short read leaves the unread cells
        // at zero.
        teamRecords = new int[8][3];
        try {
            // Passing true creates the store when it does not exist yet, which then has no records
            // and skips the read.
            RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
            if (store.getNumRecords() > 0) {
                // Record 1 holds 24 ints in team-major order, three per team, the same order
                // saveRecords writes them.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int team = 0; team < teamRecords.length; team++) {
                    for (int column = 0; column < 3; column++) {
                        teamRecords[team][column] = in.readInt();
                    }
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        try {
            // If the image cannot be loaded, the exception is swallowed and hudImage keeps its
            // previous value.
            hudImage = Image.createImage("/hud.png");
        } catch (Exception e) {
        }
        scene = new BattingScene(this);
        screen = MAIN_MENU;
        sound.prepareTitle();
        sound.resumeTrack(sound.titleTrack);
        // running must be true before start, or run's loop would exit at once.
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    /** Writes teamRecords to the RecordStore as one record of 24 ints. */
    public static void saveRecords() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int team = 0; team < teamRecords.length; team++) {
                for (int column = 0; column < 3; column++) {
                    out.writeInt(teamRecords[team][column]);
                }
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
            // RMS numbers the first record added to a store 1, the ID the constructor reads and
            // later saves overwrite with setRecord.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /** The game loop: one repaint a frame, and the sound the scene asked for. */
    public void run() {
        while (running) {
            repaint();
            // serviceRepaints waits until the pending paint has finished; since paint also
            // advances the game, the sound request and the sleep come after this frame's update.
            serviceRepaints();
            if (soundPending) {
                // The flag is cleared before playing, so each request plays once.
                soundPending = false;
                sound.playTrack(soundIndex);
            }
            // One frame therefore lasts FRAME_MS plus the time paint takes.
            pause(FRAME_MS);
        }
    }

    public static void pause(int ms) {
        try {
            // An interrupt ends the pause early and is otherwise ignored.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /** Small white text; style 1 centres it on the screen, style 0 draws it at x. */
    public static void drawSmallText(String text, int x, int y, Graphics graphics, int style) {
        graphics.setFont(SMALL_FONT);
        graphics.setColor(255, 255, 255);
        if (style == 1) {
            // For example, text 60 pixels wide starts at (208 - 60) / 2 = 74.
            x = (SCREEN_SIZE - SMALL_FONT.stringWidth(text)) / 2;
        }
        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** A softkey label at x, y. */
    public static void drawSoftkey(String text, int x, int y, Graphics graphics) {
        graphics.setFont(SMALL_FONT);
        graphics.setColor(255, 255, 0);
        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Draws the width x height region at (srcX, srcY) of the image at (x, y). */
    public void drawClippedImage(Graphics graphics, Image image, int x, int y, int width, int height, int srcX, int srcY) {
        graphics.setClip(x, y, width, height);
        // The whole image is drawn shifted by (srcX, srcY) so the wanted region lands at (x, y),
        // and the clip cuts away the rest.
        graphics.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
        // The clip goes back to the full screen so later drawing in the same paint is not cut.
        graphics.setClip(0, 0, SCREEN_SIZE, SCREEN_SIZE);
    }

    // ─── Painting ─────────────────────────────────────────────────────────────
    public void paint(Graphics graphics) {
        // The scene's TileMap draws through this Graphics, so it is handed over at the start of
        // every paint before any scene drawing.
        scene.sprites.graphics = graphics;
        graphics.setClip(0, 0, SCREEN_SIZE, SCREEN_SIZE);
        switch (screen) {
            case MAIN_MENU:
                // Rebuilt on each paint so the Sound label follows soundMode as soon as it is
                // toggled.
                String[] items = {MAIN_ITEMS[0], MAIN_ITEMS[1], MAIN_ITEMS[2], MAIN_ITEMS[3],
                    midlet.soundMode == 1 ? "Sound: On" : "Sound: Off", MAIN_ITEMS[5]};
                drawMenu(graphics, "CRICKET", items);
                break;
            case DIFFICULTY_MENU:
                drawMenu(graphics, "Difficulty", DIFFICULTY_ITEMS);
                break;
            case TEAM_MENU:
                String title;
                // Against the computer the two picks are your team and the computer's; with two
                // players they are the side batting first and the side bowling first.
                if (gameMode == 2) {
                    title = firstPick < 0 ? "Your team" : "Computer's team";
                } else {
                    title = firstPick < 0 ? "Batting first" : "Bowling first";
                }
                drawMenu(graphics, title, teamCodes);
                break;
            case SHOT_MENU:
                String[] shots = new String[SHOT_NAMES.length];
                for (int shot = 0; shot < shots.length; shot++) {
                    // Index 0 is labelled 4, so each label shows the number key that plays that
                    // shot, for example "4  Cover Drive".
                    shots[shot] = (shot + 4) + "  " + SHOT_NAMES[shot];
                }
                drawMenu(graphics, "Select Shot", shots);
                break;
            case RECORDS:
                drawBackground(graphics);
                drawSmallText("Records", 0, 10, graphics, 1);
                drawSmallText("Team     Won   Lost   Tied", 30, 32, graphics, 0);
                for (int team = 0; team < teamCodes.length; team++) {
                    // Rows are 16 pixels apart from y 50, so the eight teams end at y 162.
                    int y = 50 + team * 16;
                    drawSmallText(teamCodes[team], 30, y, graphics, 0);
                    for (int column = 0; column < 3; column++) {
                        // Won, lost and tied sit in columns at x 84, 120 and 156.
                        drawSmallText("" + teamRecords[team][column], 84 + column * 36, y, graphics, 0);
                    }
                }
                drawSoftkey("Back", SCREEN_SIZE - 30, SCREEN_SIZE - 14, graphics);
                break;
            case 1005:
            case 1004:
            case 1215:
                drawBackground(graphics);
                drawSmallText("Loading...", 0, SCREEN_SIZE / 2, graphics, 1);
                // setUpMatch ends by setting screen 5, so each loading screen leads into a match
                // setup once.
                setUpMatch();
                break;
            case 5:
                scene.drawPitch(graphics);
                // The board stays over the pitch until key 5 clears overJustEnded.
                if (BattingScene.overJustEnded) {
                    drawBoard(graphics, "End of over " + BattingScene.overs, BattingScene.runs + "/" + BattingScene.wickets,
                            "Press 5 to continue");
                }
                break;
            case 6:
                // The delivery is advanced before drawing, so the frame shows its updated state.
                scene.updateDelivery();
                scene.drawPitch(graphics);
                break;
            case 11:
                scene.drawPitch(graphics);
                scene.drawBowlingMeters(graphics);
                break;
            case 7:
                scene.drawPitch(graphics);
                scene.drawPassPhone(graphics);
                break;
            case 12:
                scene.drawBowlerRunUp(graphics);
                break;
            case 8:
            case 9:
                scene.drawPitch(graphics);
                scene.updateBowlerPosition();
                if (screen == 9) {
                    // Only the after-release screen 9 checks for the ball hitting the stumps;
                    // screen 8 only moves the bowler.
                    scene.checkBowled();
                }
                // The replay plays the live shot again when it reaches the frame it was played on.
                if (inputBlocked && screen == replayScreen && BattingScene.frameTick == replayTick) {
                    BattingScene.shotType = replayShot;
                    BattingScene.poseIndex = (byte) replayPose;
                    scene.playShot();
                }
                break;
            case 601:
                scene.drawDefendedBall(graphics);
                break;
            case 602:
                scene.drawGoodShot(graphics);
                break;
            case 604:
                scene.drawPerfectShot(graphics);
                break;
            case 606:
                scene.drawWellTimedShot(graphics);
                break;
            case 607:
                scene.drawMistimedShot(graphics);
                break;
            case 2001:
                drawBackground(graphics);
                // Any outcomeType other than 0 shows OUT; otherwise a runCount of 4 or 6 names the
                // boundary, and every other case is shown as WIDE.
                String event = BattingScene.outcomeType != 0 ? "OUT" : BattingScene.runCount == 4 ? "FOUR"
                        : BattingScene.runCount == 6 ? "SIX" : "WIDE";
                drawBoard(graphics, event, "Press 5 for the replay", "Any other key to go on");
                drawSoftkey("Replay", 2, SCREEN_SIZE - 14, graphics);
                break;
            case 2106:
                scene.drawBatterSummary(graphics);
                break;
            case 2107:
                // The batter who made it: an odd number of runs has swapped the strike since.
                int batter = BattingScene.runCount % 2 == 0 ? BattingScene.currentBatter
                        : BattingScene.currentBatter == BattingScene.batterA ? BattingScene.batterB : BattingScene.batterA;
                drawBoard(graphics, BattingScene.battingLineup[batter],
                        BattingScene.inningsBatterStats()[batter][0] >= 100 ? "Hundred!" : "Fifty!", "Press any key");
                break;
            case 2101:
            case 2102:
            case 2103:
                drawBackground(graphics);
                // 2101 means the batting side won, 2103 the bowling side, and 2102 is the tie.
                String winner = screen == 2101 ? BattingScene.battingTeamCode + " won"
                        : screen == 2103 ? BattingScene.bowlingTeamCode + " won" : "Match tied";
                drawBoard(graphics, winner, BattingScene.runs + "/" + BattingScene.wickets + " in " + BattingScene.overs + "."
                        + BattingScene.ballsInOver + " overs", "Press any key");
                break;
            case 1225:
                if (!breakLoaded) {
                    scene.loadResources();
                    breakLoaded = true;
                }
                drawBackground(graphics);
                // targetRuns - 1 is shown as the first side's total, the target being one run
                // more; wickets and overs come from the saved first-innings figures.
                drawBoard(graphics, BattingScene.firstTeamCode + " " + (BattingScene.targetRuns - 1) + "/"
                        + BattingScene.savedWickets + " in " + BattingScene.savedRuns + "." + BattingScene.savedBalls
                        + " overs", "Target " + BattingScene.targetRuns, "Press 5 to continue");
                break;
            default:
                break;
        }
        // A replay ends on 2000 or 2106: the score and figures go back to the live ball's, and a
        // replayed boundary goes on to the next ball.
        if (replaying && (screen == 2000 || screen == 2106)) {
            replaying = false;
            restoreState();
        }
        // Screen 2000 never stays on: it becomes the next-ball screen 5 in the same paint.
        if (screen == 2000) {
            screen = 5;
        }
    }

    private void drawBackground(Graphics graphics) {
        graphics.setColor(0, 96, 0);
        graphics.fillRect(0, 0, SCREEN_SIZE, SCREEN_SIZE);
    }

    /** The scene's message board with three centred lines. */
    private void drawBoard(Graphics graphics, String first, String second, String third) {
        // The board is drawn at the origin, and the three lines sit 9 pixels above, 4 below and 18
        // below the screen's middle.
        scene.drawTextBoard(graphics, 0, 0);
        drawSmallText(first, 0, SCREEN_SIZE / 2 - 9, graphics, 1);
        drawSmallText(second, 0, SCREEN_SIZE / 2 + 4, graphics, 1);
        drawSmallText(third, 0, SCREEN_SIZE / 2 + 18, graphics, 1);
    }

    private void drawMenu(Graphics graphics, String title, String[] items) {
        drawBackground(graphics);
        drawSmallText(title, 0, 10, graphics, 1);
        for (int item = 0; item < items.length; item++) {
            // Items are 18 pixels apart from y 36; the highlight bar is 17 pixels high, starts 2
            // pixels above the text and spans x 30 to 177.
            int y = 36 + item * 18;
            if (item == cursor) {
                graphics.setColor(0, 0, 160);
                graphics.fillRect(30, y - 2, SCREEN_SIZE - 60, 17);
            }
            drawSmallText(items[item], 0, y, graphics, 1);
        }
        drawSoftkey("Select", 2, SCREEN_SIZE - 14, graphics);
        // Every menu except the main one offers Back, which keyPressed maps to KEY_RIGHT_SOFT.
        if (screen != MAIN_MENU) {
            drawSoftkey("Back", SCREEN_SIZE - 30, SCREEN_SIZE - 14, graphics);
        }
    }

    /** Loads the sprites for the loading screen's mode and sets the match up, then goes to screen 5. */
    private void setUpMatch() {
        // Net practice never passes through the team menu, so its picks are not read.
        if (gameMode != 1) {
            BattingScene.battingTeamCode = teamCodes[firstPick];
            BattingScene.firstTeamCode = BattingScene.battingTeamCode;
            BattingScene.currentSide = BattingScene.battingTeamCode;
            BattingScene.bowlingTeamCode = teamCodes[secondPick];
            // Both sides' data is loaded before the loops copy names out of scoreNames.
            scene.loadBatsmanStats(firstPick, 0);
            scene.loadBatsmanStats(secondPick, 1);
            for (int player = 0; player < 11; player++) {
                BattingScene.battingLineup[player] = scene.scoreNames[0][player];
                BattingScene.fullNameList[player] = scene.scoreNames[1][player];
                BattingScene.playerNameList[player] = scene.scoreNames[0][player];
            }
            for (int bowler = 0; bowler < 5; bowler++) {
                // The bowling lineup takes the second side's names at indices 6 to 10.
                BattingScene.bowlingLineup[bowler] = scene.scoreNames[1][bowler + 6];
            }
        }
        // loadResources picks the sides' sprites by firstInnings, so the innings starts first.
        scene.startFirstInnings();
        scene.loadResources();
        BattingScene.matchOver = false;
        gameStarted = false;
        inputBlocked = false;
        // Only the match against the computer calls initMatch; two players instead take their over
        // count from overLimit.
        if (gameMode == 2) {
            BattingScene.initMatch();
        } else if (gameMode == 3) {
            BattingScene.totalOvers = BattingScene.overLimit;
        }
        // Leaves the loading screen, so the next paint draws the pitch.
        screen = 5;
    }

    /** Puts back the score and figures that saveState took on the live ball. */
    private void restoreState() {
        // savedState is read in a fixed order: target, runs, wickets, overs, balls, striker, the
        // two batters and the bowler.
        BattingScene.targetRuns = BattingScene.savedState[0];
        BattingScene.runs = BattingScene.savedState[1];
        BattingScene.wickets = (byte) BattingScene.savedState[2];
        BattingScene.overs = (byte) BattingScene.savedState[3];
        BattingScene.ballsInOver = (byte) BattingScene.savedState[4];
        BattingScene.currentBatter = (byte) BattingScene.savedState[5];
        BattingScene.batterA = (byte) BattingScene.savedState[6];
        BattingScene.batterB = (byte) BattingScene.savedState[7];
        BattingScene.bowlerIndex = (byte) BattingScene.savedState[8];
        // The loops copy element by element into the live arrays, with bounds taken from the live
        // arrays.
        for (int player = 0; player < BattingScene.batterStatsA.length; player++) {
            for (int stat = 0; stat < BattingScene.batterStatsA[player].length; stat++) {
                BattingScene.batterStatsA[player][stat] = BattingScene.savedBatterStats[player][stat];
            }
        }
        for (int bowler = 0; bowler < BattingScene.bowlerStatsA.length; bowler++) {
            for (int stat = 0; stat < BattingScene.bowlerStatsA[bowler].length; stat++) {
                BattingScene.bowlerStatsA[bowler][stat] = BattingScene.savedBowlerStats[bowler][stat];
            }
        }
        // The two dismissal lists are put back only in two-player mode.
        if (gameMode == 3) {
            for (int player = 0; player < 11; player++) {
                BattingScene.dismissedA[player] = BattingScene.savedFirstOuts[player];
                BattingScene.dismissedB[player] = BattingScene.savedSecondOuts[player];
            }
        }
    }

    // ─── Keys ─────────────────────────────────────────────────────────────────
    public void keyPressed(int key) {
        switch (screen) {
            case MAIN_MENU:
                if (moveCursor(key, MAIN_ITEMS.length)) {
                    selectMainItem();
                }
                break;
            case DIFFICULTY_MENU:
                // On the difficulty, team and shot menus, as on the pitch, the right softkey
                // returns to the main menu.
                if (key == KEY_RIGHT_SOFT) {
                    showMainMenu();
                } else if (moveCursor(key, DIFFICULTY_ITEMS.length)) {
                    // Cursor 0 to 2 gives difficulty 1 to 3.
                    difficulty = cursor + 1;
                    // Clearing firstPick makes the team menu start by asking for the first team.
                    firstPick = -1;
                    cursor = 0;
                    screen = TEAM_MENU;
                }
                break;
            case TEAM_MENU:
                if (key == KEY_RIGHT_SOFT) {
                    showMainMenu();
                } else if (moveCursor(key, teamCodes.length)) {
                    if (firstPick < 0) {
                        firstPick = cursor;
                        // The cursor moves off the chosen team to the next one, wrapping around;
                        // for example, picking team 7 leaves it on team 0.
                        cursor = (cursor + 1) % teamCodes.length;
                    } else if (cursor != firstPick) {
                        secondPick = cursor;
                        // Both targets are loading screens that run setUpMatch.
                        screen = gameMode == 2 ? 1004 : 1215;
                    }
                }
                break;
            case SHOT_MENU:
                if (key == KEY_RIGHT_SOFT) {
                    showMainMenu();
                } else if (moveCursor(key, SHOT_NAMES.length)) {
                    // Cursor 0 to 5 gives expected shots 4 to 9, matching the number keys.
                    BattingScene.expectedShot = (byte) (cursor + 4);
                    BattingScene.shotName = SHOT_NAMES[cursor];
                    // Either to the loading screen 1005 for a new practice, or back to the pitch
                    // from inside one.
                    screen = shotMenuNext;
                }
                break;
            case RECORDS:
                // Any key leaves the records screen.
                showMainMenu();
                break;
            case 5:
                if (key == KEY_RIGHT_SOFT) {
                    showMainMenu();
                } else if (gameMode == 1) {
                    if (key == KEY_LEFT_SOFT) {
                        cursor = BattingScene.expectedShot - 4;
                        shotMenuNext = 5;
                        screen = SHOT_MENU;
                    } else {
                        nextBall();
                    }
                } else if (key == KEY_NUM5) {
                    // The first 5 after an over only clears the end-of-over board; the next one
                    // bowls.
                    if (BattingScene.overJustEnded) {
                        BattingScene.overJustEnded = false;
                    } else {
                        nextBall();
                    }
                } else if (gameMode == 3 && key == KEY_STAR) {
                    // Toggles leftHanded between 0 and 1.
                    BattingScene.leftHanded = 1 - BattingScene.leftHanded;
                }
                break;
            case 6:
                if (gameMode == 3) {
                    aim(key);
                }
                break;
            case 11:
                if (gameMode == 3) {
                    setPaceAndSpin(key);
                }
                break;
            case 7:
                if (key == KEY_NUM5) {
                    // Puts the bowler sprite back at its starting point and restarts the frame
                    // count before the run-up screen 12.
                    scene.sprX = (short) (30 + BattingScene.centerOffsetX);
                    scene.sprY = 700;
                    scene.sprites.renderState = 0;
                    BattingScene.frameTick = 0;
                    screen = 12;
                }
                break;
            case 8:
            case 9:
                // During a replay the stored press is played by paint, so live keys are ignored.
                if (!inputBlocked) {
                    playShotKey(key);
                }
                break;
            case 601:
            case 602:
            case 604:
            case 606:
            case 607:
                // Outside net practice, key 1 starts the run once per ball: setting runAnim to 1
                // stops further presses from counting, and pendingKey records the frame of the
                // press.
                if (key == KEY_NUM1 && gameMode != 1 && !inputBlocked && BattingScene.runAnim == 0) {
                    BattingScene.runAnim = 1;
                    pendingKey = BattingScene.frameTick;
                }
                break;
            case 2001:
                // 5 or the left softkey replays the ball; any other key skips the replay, going to
                // the batter summary after a dismissal or to the next ball otherwise.
                if (key == KEY_NUM5 || key == KEY_LEFT_SOFT) {
                    startReplay();
                } else {
                    inputBlocked = false;
                    replaying = false;
                    screen = BattingScene.outcomeType != 0 ? 2106 : 5;
                }
                break;
            case 2106:
                if (key == KEY_LEFT_SOFT) {
                    // Other keys are ignored on this screen.
                    scene.endWalkOff();
                }
                break;
            case 2107:
                screen = 5;
                break;
            case 2101:
            case 2102:
            case 2103:
                showMainMenu();
                break;
            case 1225:
                if (key == KEY_NUM5) {
                    breakLoaded = false;
                    screen = 5;
                }
                break;
            default:
                break;
        }
    }

    /** Up and down move the menu cursor; returns true when 5 or fire chooses the item under it. */
    private boolean moveCursor(int key, int itemCount) {
        if (key == KEY_UP) {
            // Adding itemCount - 1 keeps the value non-negative, so for example up from 0 with six
            // items gives 5.
            cursor = (cursor + itemCount - 1) % itemCount;
        } else if (key == KEY_DOWN) {
            cursor = (cursor + 1) % itemCount;
        }
        // Up and down only move the cursor and return false.
        return key == KEY_NUM5 || key == KEY_FIRE;
    }

    private void selectMainItem() {
        int item = cursor;
        // Cleared before the switch so the next menu opens on its first item.
        cursor = 0;
        switch (item) {
            case 0:
                gameMode = 1;
                shotMenuNext = 1005;
                screen = SHOT_MENU;
                break;
            case 1:
                gameMode = 2;
                screen = DIFFICULTY_MENU;
                break;
            case 2:
                gameMode = 3;
                firstPick = -1;
                screen = TEAM_MENU;
                break;
            case 3:
                screen = RECORDS;
                break;
            case 4:
                // The screen does not change for the sound toggle, so the highlight is put back on
                // the Sound item.
                cursor = item;
                if (midlet.soundMode == 1) {
                    midlet.soundMode = 0;
                    // Turning sound off also releases the player.
                    sound.releasePlayer();
                } else {
                    midlet.soundMode = 1;
                }
                break;
            // Item 5, Exit, is the only cursor value left to reach this branch.
            default:
                midlet.exitGame();
                break;
        }
    }

    private void showMainMenu() {
        // Leaving in the middle of a replay clears its flags so the next game's input is not
        // blocked.
        inputBlocked = false;
        replaying = false;
        cursor = 0;
        screen = MAIN_MENU;
    }

    /** Resets the per-ball state and sets the next ball going (screen 6). */
    private void nextBall() {
        BattingScene.frameTick = 0;
        BattingScene.ballInFlight = false;
        BattingScene.shotBlocked = false;
        BattingScene.shotType = 0;
        BattingScene.runCount = 0;
        BattingScene.runAnim = 0;
        BattingScene.outcomeType = 0;
        BattingScene.wrongTiming = false;
        BattingScene.missCounter = 0;
        pendingKey = NO_KEY;
        // Clears the stored press so no replay of this ball can match before a new press is
        // recorded.
        replayScreen = 0;
        if (gameMode == 1) {
            // The ball pitches in the cell of updateFielderZone's grid that gives the prescribed shot.
            BattingScene.deliveryType = BattingScene.expectedShot;
            int left = BattingScene.rangeLeft;
            // The range is split into three columns: left to middle, middle + 1 to right, and
            // right + 1 to the right edge; with rangeLeft 60 and rangeWidth 50, middle is 82 and
            // right is 92.
            int middle = BattingScene.rangeLeft + (BattingScene.rangeWidth - 5) / 2;
            int right = BattingScene.rangeLeft + (BattingScene.rangeWidth + 14) / 2;
            int top = BattingScene.rangeTop + 10;
            int half = BattingScene.rangeTop + BattingScene.rangeHeight / 2;
            // Shots 4 and 7 pitch in the left column, 5 and 8 in the middle, and 6 and 9 on the
            // right.
            int column = BattingScene.expectedShot == 4 || BattingScene.expectedShot == 7 ? 0
                    : BattingScene.expectedShot == 5 || BattingScene.expectedShot == 8 ? 1 : 2;
            int fromX = column == 0 ? left : column == 1 ? middle + 1 : right + 1;
            int toX = column == 0 ? middle : column == 1 ? right : BattingScene.rangeLeft + BattingScene.rangeWidth - 1;
            // Shots 5, 7 and 9 pitch in the upper half, between rangeTop + 10 and half - 1; shots
            // 4, 6 and 8 pitch in the lower half, from half to rangeTop + rangeHeight + 9.
            boolean upper = BattingScene.expectedShot == 5 || BattingScene.expectedShot == 7
                    || BattingScene.expectedShot == 9;
            int fromY = upper ? top : half;
            int toY = upper ? half - 1 : BattingScene.rangeTop + BattingScene.rangeHeight + 9;
            // The unsigned shift clears the sign bit, so the remainder lies in 0 to toX - fromX
            // and the position falls within the cell, ends included.
            BattingScene.ballX = fromX + (random.nextInt() >>> 1) % (toX - fromX + 1);
            BattingScene.ballY = fromY + (random.nextInt() >>> 1) % (toY - fromY + 1);
        } else if (gameMode == 3) {
            // Two players start aiming from the centre of the same range that aim clamps to.
            BattingScene.ballX = BattingScene.rangeLeft + BattingScene.rangeWidth / 2;
            BattingScene.ballY = BattingScene.rangeTop + 10 + BattingScene.rangeHeight / 2;
        }
        screen = 6;
    }

    /** Two players: the arrows move the aim within the range, and 5 releases the ball at once. */
    private void aim(int key) {
        int x = BattingScene.ballX;
        int y = BattingScene.ballY;
        if (key == KEY_LEFT) {
            x -= 2;
        } else if (key == KEY_RIGHT) {
            x += 2;
        } else if (key == KEY_UP) {
            y -= 2;
        } else if (key == KEY_DOWN) {
            y += 2;
        } else if (key == KEY_NUM5) {
            // Jumping frameTick to 150 releases the ball; the clamp below still runs, with the aim
            // unchanged.
            BattingScene.frameTick = 150;
        }
        // The bounds match those of nextBall's grid, so the aim can never leave the range.
        BattingScene.ballX = Math.max(BattingScene.rangeLeft,
                Math.min(BattingScene.rangeLeft + BattingScene.rangeWidth - 1, x));
        BattingScene.ballY = Math.max(BattingScene.rangeTop + 10,
                Math.min(BattingScene.rangeTop + BattingScene.rangeHeight + 9, y));
    }

    /** Two players: up raises the pace before frame 30, left and right set the spin from 30 to 60. */
    private void setPaceAndSpin(int key) {
        int tick = BattingScene.frameTick;
        // The pace grows in steps of 5 and stops at 80; for example, from 75 one press gives 80
        // and the next does nothing.
        if (key == KEY_UP && tick < 30 && BattingScene.powerLevel < 80) {
            BattingScene.powerLevel += 5;
        } else if (tick >= 30 && tick <= 60) {
            // Spin moves one step per press and stays between -maxSpin and maxSpin.
            if (key == KEY_LEFT && BattingScene.spinDirection > -BattingScene.maxSpin) {
                BattingScene.spinDirection--;
            } else if (key == KEY_RIGHT && BattingScene.spinDirection < BattingScene.maxSpin) {
                BattingScene.spinDirection++;
            }
        }
    }

    /** Keys 4 to 9 play that shot; the press that starts a shot is kept for the replay. */
    private void playShotKey(int key) {
        int tick = BattingScene.frameTick;
        int from = screen;
        if (key >= KEY_NUM4 && key <= KEY_NUM9) {
            // KEY_NUM0 to KEY_NUM9 are consecutive codes, so the difference is the digit: shot
            // types 4 to 9 and poses 0 to 5.
            BattingScene.shotType = (byte) (key - KEY_NUM0);
            BattingScene.poseIndex = (byte) (BattingScene.shotType - 4);
            scene.playShot();
        }
        // A changed screen is taken as the press that started the shot, and its frame is stored
        // for the replay.
        if (screen != from) {
            replayScreen = from;
            replayTick = tick;
            replayShot = BattingScene.shotType;
            replayPose = BattingScene.poseIndex;
        } else if (gameMode == 1) {
            BattingScene.wrongTiming = true;
        }
    }

    /** Replays the ball just played, from the bowler's release. */
    private void startReplay() {
        inputBlocked = true;
        replaying = true;
        // The replay restarts at screen 8 with frameTick 0, and paint then plays the stored press
        // when the frame and screen match.
        screen = 8;
        BattingScene.frameTick = 0;
        BattingScene.ballInFlight = false;
        BattingScene.shotBlocked = false;
        BattingScene.runAnim = 0;
        // outcomeType 3 is kept through the replay; any other value is reset.
        if (BattingScene.outcomeType != 3) {
            BattingScene.outcomeType = 0;
        }
    }
}
