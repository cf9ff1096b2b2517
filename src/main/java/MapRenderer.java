/*
 * Draws a scrolling tile map and sprites onto bufferGraphics. A cache image 16 pixels larger than
 * the view on each axis is used with wrap-around addressing: render clamps the view, redraws only
 * newly exposed tile columns and rows into the cache through drawTiles, then copies up to four
 * rectangles so the wrapped cache appears contiguous. Tile numbers and a mirror flag come from the
 * shared static collisionMap, and sprite frames come from the rectangle records in runStarts and
 * runData. loadSpriteSheet reads raw frame and palette bytes that buildPngImage splices into a
 * decodable image. createBuffer, tileImage, the map size and bufferGraphics must be set before
 * render or drawSprite.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MapRenderer
{
    public short[] rainX;

    public short[] rainY;

    public short[] rainFall;

    short viewWidth;

    short viewHeight;

    /**
     * The constructor sets this to viewWidth + 16. That leaves room for the viewWidth/8 + 2
     * columns from cellLeft to cellRight when viewWidth is a multiple of 8.
     */
    short bufferWidth;

    short bufferHeight;

    /**
     * Map width in tiles. It is the row stride of collisionMap, and mapWidth << 3 is the map's
     * pixel width.
     */
    short mapWidth;

    short mapHeight;

    /**
     * clampView and render shift by 3 instead of using this field, so they assume 8-pixel tiles.
     */
    static byte tileSize = 8;

    /**
     * Top-left corner of the view in map pixels, always written through clampView.
     */
    short viewX;

    short viewY;

    /**
     * Inclusive tile range the current view needs. The prevCell fields hold the range already
     * drawn into the cache.
     */
    private short cellLeft;

    private short cellTop;

    private short cellRight;

    private short cellBottom;

    private short prevCellLeft;

    private short prevCellTop;

    private short prevCellRight;

    private short prevCellBottom;

    /**
     * Zero means the cache is empty, so the next render draws the whole tile range and sets this
     * to 1. Resetting it to 0 forces a full redraw.
     */
    byte renderState = 0;

    /**
     * Subtracted from sprite map positions so a sprite is placed by an anchor point rather than
     * its top-left corner.
     */
    byte spriteOffsetX;

    byte spriteOffsetY;

    /**
     * Tile atlas 32 tiles wide: drawTiles takes the column from the low 5 bits of the tile number
     * and the row from the rest.
     */
    Image tileImage;

    Image flippedTileImage;

    /**
     * Row-major map, index row * mapWidth + col. The low 15 bits are the tile number, and a set
     * sign bit selects the mirrored atlas.
     */
    static short[] collisionMap = null;

    Image[] tileImages;

    /**
     * runStarts[i] is the runData index of frame i's first record. A frame ends at the next start,
     * or at runData's end for the last frame.
     */
    static short[] runStarts;

    /**
     * Six shorts per record: source x, source y, destination x, destination y, width, height.
     */
    static short[] runData;

    private Image bufferImage;

    Graphics bufferGraphics;

    Graphics clipGraphics;

    Image spriteSheet = null;

    /**
     * Each entry holds width, height, then 58 + width*height bytes read from the sprite resource.
     * With two slots, frameCount can be at most 2.
     */
    public byte[][] spriteFrames = new byte[2][];
    public byte[][] paletteFrames = new byte[1][];
    /**
     * Written to the first 8 bytes of the image buildPngImage assembles.
     */
    private static final byte[] pngSignature = 
    {
        -119, 80, 78, 71, 13, 10, 
        26, 10
    };

    /**
     * Copied to offsets 813–825 of the assembled image, right after the palette block.
     */
    private static final byte[] trnsChunk = 
    {
        0, 0, 0, 1, 116, 82, 
        78, 83, 0, 64, -26, -40, 
        102
    };

    /**
     * The last 12 bytes of the assembled image.
     */
    private static final byte[] endChunk = 
    {
        0, 0, 0, 0, 73, 69, 
        78, 68, -82, 66, 96, -126
    };

    MapRenderer(short w, short h)
    {
        viewWidth = w;
        viewHeight = h;
        bufferWidth = (short)(viewWidth + 16);
        bufferHeight = (short)(viewHeight + 16);
    }

    /**
     * Failure is swallowed and leaves bufferImage null, so the first render would then fail at
     * getGraphics.
     */
    void createBuffer()
    {
        try
        {
            bufferImage = Image.createImage(bufferWidth, bufferHeight);
        }
        catch(Exception exception) { }
    }

    /**
     * True only when the map entry's sign bit is set. Indexes at or past the array's end read as
     * false.
     */
    boolean isCollision(short col, short row)
    {
        if(collisionMap == null)
            return false;
        if((short)(row * mapWidth + col) < collisionMap.length)
            if(collisionMap[row * mapWidth + col] < 0)
                return true;
            else
                return false;
        else
            return false;
    }

    /**
     * Masks off the mirror flag, so entry -32763 (0x8005) gives tile 5. Any exception, such as a
     * negative index, yields tile 0.
     */
    short getTile(short col, short row)
    {
        try
        {
            if(collisionMap == null)
                return 0;
            if((short)(row * mapWidth + col) < collisionMap.length)
                return (short)(collisionMap[row * mapWidth + col] & 0x7fff);
            else
                return 0;
        }
        catch(Exception exception)
        {
            return 0;
        }
    }

    /**
     * Example: mapWidth 40 gives a 320-pixel map, so with viewWidth 176 viewX is capped at 144.
     * Vertically the cap is 32 pixels past the map's bottom edge.
     */
    void clampView(short xPos, short yPos)
    {
        if(xPos < 0)
            viewX = 0;
        else
        if(xPos >= (mapWidth << 3) - viewWidth)
            viewX = (short)((mapWidth << 3) - viewWidth);
        else
            viewX = xPos;
        if(yPos < 0)
            viewY = 0;
        else
        if(yPos >= (mapHeight << 3) - viewHeight + 32)
            viewY = (short)((mapHeight << 3) - viewHeight + 32);
        else
            viewY = yPos;
    }

    // The buffer is used as a wrap-around tile cache; only newly exposed rows and columns are redrawn.
    void render(short xPos, short yPos)
    {
        // Lazily takes the cache's Graphics, which needs createBuffer to have run first.
        if(clipGraphics == null)
            clipGraphics = bufferImage.getGraphics();
        clampView(xPos, yPos);
        // Example: viewX 100 and viewWidth 176 give cellLeft 12 and cellRight 22 + 12 + 1 = 35,
        // one column more than is partly visible.
        cellLeft = (short)(viewX >> 3);
        cellTop = (short)(viewY >> 3);
        cellRight = (short)((viewWidth >> 3) + cellLeft + 1);
        cellBottom = (short)((viewHeight >> 3) + cellTop + 1);
        if(renderState == 0)
        {
            renderState = 1;
            drawTiles(clipGraphics, cellLeft, cellTop, cellRight, cellBottom);
            prevCellLeft = cellLeft;
            prevCellTop = cellTop;
            prevCellRight = cellRight;
            prevCellBottom = cellBottom;
        }
        // Scrolling right draws columns prevCellRight+1 through cellRight. Scrolling left draws
        // cellLeft through prevCellLeft-1. Cached cells whose map cell changed are overwritten
        // because positions wrap.
        if(prevCellLeft != cellLeft)
        {
            short startX;
            short endX;
            if(prevCellLeft < cellLeft)
            {
                startX = (short)(prevCellRight + 1);
                endX = cellRight;
            } else
            {
                startX = cellLeft;
                endX = (short)(prevCellLeft - 1);
            }
            drawTiles(clipGraphics, startX, cellTop, endX, cellBottom);
            prevCellLeft = cellLeft;
            prevCellRight = cellRight;
        }
        // Runs after the column update, so the new rows span the updated column range and the
        // corner block is covered.
        if(prevCellTop != cellTop)
        {
            short startY;
            short endY;
            if(prevCellTop < cellTop)
            {
                startY = (short)(prevCellBottom + 1);
                endY = cellBottom;
            } else
            {
                startY = cellTop;
                endY = (short)(prevCellTop - 1);
            }
            drawTiles(clipGraphics, cellLeft, startY, cellRight, endY);
            prevCellTop = cellTop;
            prevCellBottom = cellBottom;
        }
        // Maps the view rectangle into wrapped cache coordinates. Example: bufferWidth 192, viewX
        // 150, viewWidth 176 give start 150 and end 326 % 192 = 134. The end is not past the
        // start, so the view is split into a 42-pixel piece from x 150 and a 134-pixel piece from
        // x 0, drawn at screen x 42.
        short clipStartX = (short)(viewX % bufferWidth);
        short clipStartY = (short)(viewY % bufferHeight);
        short clipEndX = (short)((viewX + viewWidth) % bufferWidth);
        short clipEndY = (short)((viewY + viewHeight) % bufferHeight);
        if(clipEndX > clipStartX)
        {
            if(clipEndY > clipStartY)
            {
                drawBufferRegion(clipStartX, clipStartY, viewWidth, viewHeight, (short)0, (short)0);
            } else
            {
                drawBufferRegion(clipStartX, clipStartY, viewWidth, (short)(viewHeight - clipEndY), (short)0, (short)0);
                drawBufferRegion(clipStartX, (short)0, viewWidth, viewHeight, (short)0, (short)(viewHeight - clipEndY));
            }
        } else
        {
            if(clipEndY > clipStartY)
            {
                drawBufferRegion(clipStartX, clipStartY, (short)(viewWidth - clipEndX), viewHeight, (short)0, (short)0);
                drawBufferRegion((short)0, clipStartY, clipEndX, viewHeight, (short)(viewWidth - clipEndX), (short)0);
            } else
            {
                drawBufferRegion(clipStartX, clipStartY, (short)(viewWidth - clipEndX), (short)(viewHeight - clipEndY), (short)0, (short)0);
                drawBufferRegion(clipStartX, (short)0, (short)(viewWidth - clipEndX), clipEndY, (short)0, (short)(viewHeight - clipEndY));
                drawBufferRegion((short)0, clipStartY, clipEndX, (short)(viewHeight - clipEndY), (short)(viewWidth - clipEndX), (short)0);
                drawBufferRegion((short)0, (short)0, clipEndX, clipEndY, (short)(viewWidth - clipEndX), (short)(viewHeight - clipEndY));
            }
        }
    }

    /**
     * Column and row ranges are inclusive. Cache positions are tile * 8 wrapped by the cache size,
     * matching the modulo that render uses when copying out.
     */
    void drawTiles(Graphics g, short startCol, short startRow, short endCol, short endRow)
    {
        short startY = (short)(startRow * tileSize % bufferHeight);
        for(short row = startRow; row <= endRow; row++)
        {
            short startX = (short)(startCol * tileSize % bufferWidth);
            for(short col = startCol; col <= endCol; col++)
            {
                short tile = getTile(col, row);
                Image tileImg;
                short tileX;
                short tileY;
                if(isCollision(col, row))
                {
                    tileImg = flippedTileImage;
                    // Reflects the column within its group of 16: tile 35 gives 2*16 + (16 - 3) -
                    // 1 = 44, masked to column 12. The atlas row is the same as for unmirrored
                    // tiles.
                    tileX = (short)(((tile / 16) * 16 + (16 - tile % 16) - 1 & 0x1f) << 3);
                    tileY = (short)((tile >> 5) << 3);
                } else
                {
                    tileImg = tileImage;
                    tileX = (short)((tile & 0x1f) << 3);
                    tileY = (short)((tile >> 5) << 3);
                }
                // Clipping to the 8x8 cell and offsetting the whole atlas puts only the chosen
                // tile's pixels there. Anchor 20 is TOP|LEFT.
                g.setClip(startX, startY, tileSize, tileSize);
                g.drawImage(tileImg, startX - tileX, startY - tileY, 20);
                startX += tileSize;
                if(startX >= bufferWidth)
                    startX -= bufferWidth;
            }

            startY += tileSize;
            if(startY >= bufferHeight)
                startY -= bufferHeight;
        }

    }

    /**
     * Copies a cache rectangle to (destX, destY) by clipping and offsetting the whole image, then
     * restores the full-view clip for later drawing.
     */
    void drawBufferRegion(short srcX, short srcY, short width, short height, short destX, short destY)
    {
        bufferGraphics.setClip(destX, destY, width, height);
        bufferGraphics.drawImage(bufferImage, destX - srcX, destY - srcY, 20);
        bufferGraphics.setClip(0, 0, viewWidth, viewHeight);
    }

    /**
     * flip 0 draws normally, flip 4 mirrors horizontally, and any other value draws nothing.
     * Exceptions, such as a bad frameIndex, are swallowed and the sprite is skipped.
     */
    void drawSprite(short xPos, short yPos, int frameIndex, byte imageIndex, byte flip)
    {
        try
        {
            short screenX = (short)(xPos - viewX - spriteOffsetX);
            short screenY = (short)(yPos - viewY - spriteOffsetY);
            int endIdx;
            if(frameIndex == runStarts.length - 1)
                endIdx = runData.length;
            else
                endIdx = runStarts[frameIndex + 1];
            for(short idx = runStarts[frameIndex]; idx < endIdx; idx += 6)
            {
                if(flip == 0)
                {
                    // The clip is the destination rectangle, and the offset places source point
                    // (srcX, srcY) at its top-left.
                    bufferGraphics.setClip(screenX + runData[idx + 2], screenY + runData[idx + 3], runData[idx + 4], runData[idx + 5]);
                    bufferGraphics.drawImage(tileImages[imageIndex], screenX + runData[idx + 2] - runData[idx + 0], screenY + runData[idx + 3] - runData[idx + 1], 20);
                } else
                if(flip == 4)
                {
                    // Mirrored drawing, one pixel column at a time.
                    int clipY = screenY + runData[idx + 3];
                    short clipW = runData[idx + 4];
                    short clipH = runData[idx + 5];
                    int srcOffX = (screenX + runData[idx + 2]) - runData[idx + 0];
                    int srcOffY = (screenY + runData[idx + 3]) - runData[idx + 1];
                    // Reflects the destination rectangle about screenX + spriteOffsetX. With
                    // offset 8, destination x 2 and width 4, the rectangle starts at screenX + 10
                    // instead of screenX + 2.
                    int clipStartX = (screenX + spriteOffsetX + (spriteOffsetX - runData[idx + 2])) - clipW;
                    int srcOffsetX = clipW + ((screenX + runData[idx + 2]) - clipStartX);
                    int halfWidth = clipStartX + clipW / 2;
                    int offset = clipW / 2;
                    int px = clipStartX;
                    for(int col = 0; px < halfWidth; col++)
                    {
                        bufferGraphics.setClip(px, clipY, 1, clipH);
                        // Working out the offsets, screen column clipStartX + col shows source
                        // column srcX + clipW - 1 - col. Each pass fills one column in the left
                        // half and one in the right half.
                        bufferGraphics.drawImage(tileImages[imageIndex], (srcOffX + 1 + col * 2) - srcOffsetX, srcOffY, 20);
                        bufferGraphics.setClip(clipStartX + offset + col, clipY, 1, clipH);
                        bufferGraphics.drawImage(tileImages[imageIndex], (srcOffX + 1 + (offset + col) * 2) - srcOffsetX, srcOffY, 20);
                        px++;
                    }

                }
                bufferGraphics.setClip(0, 0, viewWidth, viewHeight);
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Exceptions are swallowed, so on failure tileImage or flippedTileImage may stay null.
     */
    void loadTileImage(String resourcePath)
    {
        try
        {
            tileImage = Image.createImage(resourcePath);
            flippedTileImage = mirrorImage(tileImage);
        }
        catch(Exception exception) { }
    }

    /**
     * Swaps column pairs. The left column col is drawn with an offset that shows source column
     * width-1-col. The right column width-1-col takes source column col, first copied into a
     * one-pixel strip. Looping to width/2 inclusive covers the middle column. Any exception
     * returns null or a partly drawn image.
     */
    Image mirrorImage(Image source)
    {
        Image result = null;
        try
        {
            Image stripImage = Image.createImage(1, source.getHeight());
            Graphics stripGraphics = stripImage.getGraphics();
            result = Image.createImage(source.getWidth(), source.getHeight());
            Graphics resultGraphics = result.getGraphics();
            for(int col = 0; col < source.getWidth() / 2 + 1; col++)
            {
                stripGraphics.drawImage(source, -col, 0, 20);
                resultGraphics.setClip(col, 0, 1, source.getHeight());
                resultGraphics.drawImage(source, (col + col) + 1 - source.getWidth(), 0, 20);
                resultGraphics.setClip(source.getWidth() - col - 1, 0, 1, source.getHeight());
                resultGraphics.drawImage(stripImage, source.getWidth() - col - 1, 0, 20);
            }

            stripImage = null;
        }
        catch(Exception exception) { }
        return result;
    }

    public Image loadSpriteSheet(String spriteResource, String paletteResource, int frameNumber, int destFrameIndex, int frameCount)
    {
        try
        {
            // Frames are read back to back from the same stream, with their count given by the
            // caller.
            DataInputStream spriteInputStream = new DataInputStream(getClass().getResourceAsStream("/" + spriteResource));
            for(int idx = 0; idx < frameCount; idx++)
            {
                int width = spriteInputStream.readUnsignedByte();
                int height = spriteInputStream.readUnsignedByte();
                spriteFrames[idx] = new byte[60 + width * height];
                spriteFrames[idx][0] = (byte)width;
                spriteFrames[idx][1] = (byte)height;
                spriteInputStream.readFully(spriteFrames[idx], 2, 58 + width * height);
            }

            spriteInputStream.close();
            DataInputStream paletteInputStream = new DataInputStream(getClass().getResourceAsStream("/" + paletteResource));
            // Selects the palette block numbered frameNumber, each block being 780 bytes.
            paletteInputStream.skipBytes(780 * frameNumber);
            for(int paletteIdx = 0; paletteIdx < 1; paletteIdx++)
            {
                paletteFrames[paletteIdx] = new byte[780];
                for(int colorIdx = 0; colorIdx < 780; colorIdx++)
                    paletteFrames[paletteIdx][colorIdx] = paletteInputStream.readByte();

            }

            // destFrameIndex picks which loaded frame becomes the image.
            buildPngImage(destFrameIndex, 0);
            paletteInputStream.close();
        }
        catch(Exception e)
        {
            System.out.println("ffffffffff" + e);
        }
        // On failure the previous spriteSheet, possibly null, is returned unchanged.
        return spriteSheet;
    }

    // Assembles a PNG in memory from the stored sprite data and a 780-byte palette block.
    public void buildPngImage(int spriteIdx, int paletteIdx)
    {
        byte[] sprite = spriteFrames[spriteIdx];
        byte[] palette = paletteFrames[paletteIdx];
        int width = sprite[0] & 0xff;
        int height = sprite[1] & 0xff;
        // One extra zero byte per row, which the PNG format reads as each row's filter byte, plus
        // the 15 header bytes copied at 826. Example: 16x16 gives 17*16 + 15 = 287 bytes and a
        // 1133-byte array.
        int imageDataSize = (width + 1) * height + 15;
        byte[] pngData = new byte[826 + imageDataSize + 20];
        for(int idx = 0; idx < 8; idx++)
            pngData[idx] = pngSignature[idx];

        // Frame bytes 4–28 go right after the signature, so the palette starts at 33 and ends at
        // 812.
        for(int idx = 0; idx < 25; idx++)
            pngData[idx + 8] = sprite[idx + 4];

        for(int idx = 0; idx < 780; idx++)
            pngData[idx + 33] = palette[idx];

        for(int idx = 0; idx < 13; idx++)
            pngData[idx + 813] = trnsChunk[idx];

        for(int idx = 0; idx < 15; idx++)
            pngData[idx + 826] = sprite[idx + 29];

        for(int row = 0; row < height; row++)
        {
            for(int col = 0; col < width; col++)
                pngData[col + row * (width + 1) + 842] = sprite[44 + col + row * width];

        }

        // The 8 frame bytes after the pixels follow the last row, then endChunk closes the array
        // exactly at its length.
        for(int idx = 0; idx < 8; idx++)
            pngData[idx + 826 + imageDataSize] = sprite[idx + 44 + width * height];

        for(int idx = 0; idx < 12; idx++)
            pngData[(idx + 826 + imageDataSize) + 8] = endChunk[idx];

        spriteSheet = Image.createImage(pngData, 0, pngData.length);
    }
}
