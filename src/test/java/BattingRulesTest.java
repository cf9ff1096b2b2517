/*
 * Tests the batting rules on a net-practice game set up by NetPracticeTest.practise. Each test
 * writes BattingScene's static fields straight into a known state, calls one scene method, and
 * checks the screen or delivery type it leaves. playShot is checked against its timing windows and
 * refusals, updateFielderZone against the pitching grid and swing, and TileMap against a
 * hand-built sprite sheet and palette.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The rules the batting rests on: playShot's timing windows and refusals, the delivery grid, the sprite images. */
public class BattingRulesTest {
    /**
     * Not a screen number, so a refusal cannot be mistaken for a result screen.
     */
    static final int REFUSED = -1;
    GameDriver game;

    @Before
    public void practise() throws Exception {
        game = NetPracticeTest.practise(1, 0);
    }

    /** A ball of the given type after the release on screen 9, pitched at ballY and now at (x, shotY). */
    static void ball(int deliveryType, int x, int shotY, int ballY) {
        // Resets the per-ball flags as well, so each call starts a fresh, unblocked ball whatever
        // the last shot left behind.
        CricketCanvas.screen = 9;
        BattingScene.deliveryType = (byte) deliveryType;
        BattingScene.ballX = x;
        BattingScene.shotX = x;
        BattingScene.shotY = shotY;
        BattingScene.ballY = ballY;
        BattingScene.batterFrame = 7;
        BattingScene.frameTick = 5;
        BattingScene.poseColumn = 3;
        BattingScene.wideBall = false;
        BattingScene.ballInFlight = false;
        BattingScene.shotBlocked = false;
        BattingScene.outcomeType = 0;
    }

    /** Plays the shot; the screen of its result, or REFUSED when the ball is locked out. */
    int play(int shot) {
        BattingScene.shotType = (byte) shot;
        game.canvas.scene.playShot();
        // shotBlocked is checked first, because a refused shot can leave the screen unchanged.
        return BattingScene.shotBlocked ? REFUSED : CricketCanvas.screen;
    }

    @Test
    public void aBallPitchedUpIsTimedByHowHighItHasRisen() {
        // Ball type 4 pitched at 95, shot at each shotY: 10 is refused, and the result then climbs
        // from mistimed 607 through good 602 and well timed 606 to perfect 604 at 40, falls back
        // to 607 at 68, and is refused at 72.
        int[][] windows = {{10, REFUSED}, {15, 607}, {20, 602}, {25, 606}, {40, 604}, {50, 602}, {68, 607}, {72, REFUSED}};
        for (int[] window : windows) {
            ball(4, 70, window[0], 95);
            assertEquals("shotY " + window[0], window[1], play(4));
        }
    }

    @Test
    public void aShortBallIsTimedByHowFarItHasComeFromItsPitch() {
        int[][] windows = {{5, 604}, {14, 606}, {25, 602}, {38, 607}, {45, REFUSED}};
        for (int[] window : windows) {
            // The gap is ballY - shotY; for example, a gap of 14 puts the ball at shotY 56 and
            // gives the well-timed screen 606.
            ball(7, 70, 70 - window[0], 70);
            assertEquals("gap " + window[0], window[1], play(7));
        }
        // A gap of 25 gave 602 when the ball pitched at 70, but it is refused when the ball
        // pitched at 100.
        ball(7, 70, 75, 100);
        assertEquals(REFUSED, play(7));
    }

    @Test
    public void shotsToTheWrongSideEarlyOrOnceLockedOutAreRefused() {
        ball(6, 65, 40, 95);
        assertEquals(REFUSED, play(6));
        ball(4, 100, 40, 95);
        assertEquals(REFUSED, play(4));
        ball(4, 70, 40, 95);
        // Screen 8 with batterFrame 5 is before the release, and the shot is refused there.
        CricketCanvas.screen = 8;
        BattingScene.batterFrame = 5;
        assertEquals(REFUSED, play(4));
        BattingScene.batterFrame = 7;
        CricketCanvas.screen = 9;
        BattingScene.shotType = 4;
        // shotBlocked is still set from the refusal, so even with screen 9 and batterFrame 7
        // restored, the shot leaves the screen at 9.
        game.canvas.scene.playShot();
        assertEquals(9, CricketCanvas.screen);

        // The block (5) needs a ball in the middle; in net practice a mismatched shot is mistimed.
        ball(5, 70, 40, 70);
        assertEquals(9, play(5));
        ball(5, 90, 40, 70);
        assertEquals(601, play(5));
        ball(4, 70, 40, 95);
        // Shot 8 played to a type 4 ball gives the mistimed screen.
        assertEquals(607, play(8));
    }

    @Test
    public void wherePitchedGivesTheDeliveryTypeAndSwingMovesIt() {
        // Each entry is shotX, shotY and the delivery type expected on screen 6; the x values
        // 82/83 and 92/93 sit on either side of the column edges.
        int[][] grid = {{60, 60, 7}, {82, 74, 7}, {83, 60, 5}, {92, 74, 5}, {93, 60, 9}, {60, 75, 4}, {85, 100, 8},
            {109, 109, 6}};
        CricketCanvas.screen = 6;
        for (int[] point : grid) {
            BattingScene.shotX = point[0];
            BattingScene.shotY = point[1];
            game.canvas.scene.updateFielderZone();
            assertEquals(point[0] + "," + point[1], point[2], BattingScene.deliveryType);
        }
        // After the release: {type, x, drift, new type}; an edge ball moves only under the full drift.
        int[][] swings = {{4, 80, 1, 8}, {4, 65, 1, 4}, {4, 65, 3, 8}, {8, 80, 1, 6}, {6, 100, -1, 6}, {6, 100, -3, 8},
            {8, 80, -1, 4}, {5, 80, 3, 5}};
        // Screen 11 is after the release, where swingDrift can move an existing delivery type.
        CricketCanvas.screen = 11;
        for (int[] swing : swings) {
            BattingScene.deliveryType = (byte) swing[0];
            BattingScene.shotX = swing[1];
            BattingScene.swingDrift = swing[2];
            game.canvas.scene.updateFielderZone();
            assertEquals(swing[0] + " drift " + swing[2], swing[3], BattingScene.deliveryType);
        }
    }

    @Test
    public void aSheetRecordAndPaletteMakeTheSpriteImage() throws Exception {
        // A 2 x 1 sheet: pixel 0 takes palette index 0 (transparent), pixel 1 index 1.
        byte[] row = {0, 0, 1};
        // Builds a sheet record by hand: a leading header, a chunk, the start and end of a data
        // chunk around two inserted bytes, and zero padding.
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[] {2, 1, 0, 0});
        record.write(chunk("IHDR", new byte[] {0, 0, 0, 2, 0, 0, 0, 1, 8, 3, 0, 0, 0}));
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        zlib.write(new byte[] {0x78, 0x01, 1, 3, 0, (byte) 0xfc, (byte) 0xff});
        zlib.write(row);
        Adler32 adler = new Adler32();
        adler.update(row);
        new DataOutputStream(zlib).writeInt((int) adler.getValue());
        byte[] idat = chunk("IDAT", zlib.toByteArray());
        record.write(idat, 0, 15);
        record.write(new byte[] {0, 1});
        record.write(idat, idat.length - 8, 8);
        record.write(new byte[8]);
        byte[] colours = new byte[768];
        colours[3] = 0x11;
        colours[4] = 0x22;
        colours[5] = 0x33;

        TileMap map = game.canvas.scene.sprites;
        map.spriteRaw[0] = record.toByteArray();
        map.spritePalette[0] = chunk("PLTE", colours);
        // The record and the palette chunk are combined into spriteImage; the checks expect pixel
        // 0 to be fully transparent and pixel 1 to be opaque with palette entry 1's colour.
        map.buildPng(0, 0);
        int[] pixels = new int[2];
        map.spriteImage.getRGB(pixels, 0, 2, 0, 0, 2, 1);
        assertEquals(0, pixels[0] >>> 24);
        assertEquals(0xff112233, pixels[1]);

        // loadSprite builds a second image from the named resources, and the test expects it to be
        // 16 pixels wide.
        Image second = map.loadSprite("bowlspr", "bowl_PR", 1, 2);
        assertNotNull(second);
        assertEquals(16, second.getWidth());
    }

    /**
     * Makes a PNG chunk: the big-endian data length, the four-letter type, the data, and a CRC-32.
     */
    static byte[] chunk(String type, byte[] data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        CRC32 crc = new CRC32();
        // The CRC covers the type and the data but not the length, as PNG requires.
        crc.update(bytes.toByteArray(), 4, 4 + data.length);
        out.writeInt((int) crc.getValue());
        return bytes.toByteArray();
    }
}
