import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tile map class for rendering the game's pitch and sprite graphics.
 */
public class TileMap {
   public short[] rainX;
   public short[] rainY;
   public short[] rainFall;
   public short viewWidth;
   public short viewHeight;
   public short imageWidth;
   public short imageHeight;
   public short mapWidth;
   public short mapHeight;
   public static byte tileSize = 8;
   public short scrollX;
   public short scrollY;
   private short startCol;
   private short startRow;
   private short endCol;
   private short endRow;
   private short lastStartCol;
   private short lastStartRow;
   private short lastEndCol;
   private short lastEndRow;
   public byte renderState = 0;
   public byte offsetX;
   public byte offsetY;
   public Image tileSheet;
   public Image mirroredSheet;
   public static short[] collisionMap = null;
   public Image[] spriteImages;
   public static short[] spriteIndex;
   public static short[] spriteData;
   private Image buffer;
   public Graphics graphics;
   public CricketCanvas canvas;
   public Image spriteImage = null;
   public byte[][] spriteRaw = new byte[2][];
   public byte[][] spritePalette = new byte[1][];
   private static final byte[] PNG_HEADER = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};
   private static final byte[] PNG_TRNS = new byte[]{0, 0, 0, 1, 116, 82, 78, 83, 0, 64, -26, -40, 102};
   private static final byte[] PNG_IEND = new byte[]{0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};

   /**
    * Constructor: initializes the tile map with view dimensions.
    * @param width Width of the view.
    * @param height Height of the view.
    */
   public TileMap(short width, short height) {
      this.viewWidth = width;
      this.viewHeight = height;
      // The buffer is two tiles wider and taller than the view, so viewWidth/8 + 2 columns fit
      // side by side. A 176x208 view gives a 192x224 buffer, exactly 24 by 28 tiles.
      this.imageWidth = (short)(this.viewWidth + 16);
      this.imageHeight = (short)(this.viewHeight + 16);
      System.out.println("   w  " + this.viewWidth + " h " + this.viewHeight + " imgW " + this.imageWidth + " imgH " + this.imageHeight);
   }

   /**
    * Attaches the tile map to the game canvas and initializes the buffer.
    * @param canvas The game canvas.
    */
   public void attach(CricketCanvas canvas) {
      try {
         this.canvas = canvas;
         this.buffer = Image.createImage(this.imageWidth, this.imageHeight);
      } catch (Exception e) {
      }

   }

   /**
    * Checks whether the tile at the given cell has a negative map entry, which marks it as drawn from the mirrored sheet.
    * @param col The column.
    * @param row The row.
    * @return True if the map entry is negative, false otherwise.
    */
   public boolean isSolid(short col, short row) {
      boolean result = false;
      if (collisionMap == null) {
         return result;
      } else {
         // Only the upper bound is checked. A negative entry marks a tile drawn from the mirrored
         // sheet, and tileAt masks the sign off.
         if ((short)(this.mapWidth * row + col) < collisionMap.length && collisionMap[this.mapWidth * row + col] < 0) {
            result = true;
         }

         return result;
      }
   }

   /**
    * Gets the tile ID at coordinates.
    * @param col The column.
    * @param row The row.
    * @return The tile ID, or 0 if invalid.
    */
   public short tileAt(short col, short row) {
      try {
         if (collisionMap == null) {
            return 0;
         } else {
            // Masking with 32767 drops the mirror flag, so entry -32763 yields tile 5.
            // Out-of-range cells and any exception give tile 0.
            return (short)(this.mapWidth * row + col) >= collisionMap.length ? 0 : (short)(collisionMap[this.mapWidth * row + col] & 32767);
         }
      } catch (Exception e) {
         return 0;
      }
   }

   /**
    * Sets the scroll position of the map, clamped to the map bounds.
    * @param x The x position.
    * @param y The y position.
    */
   public void setScroll(short x, short y) {
      // Map sizes are in 8-pixel tiles, so << 3 converts them to pixels. With mapWidth 40 and view
      // width 176, scrollX is clamped to 0..144.
      if (x < 0) {
         this.scrollX = 0;
      } else if (x >= (this.mapWidth << 3) - this.viewWidth) {
         this.scrollX = (short)((this.mapWidth << 3) - this.viewWidth);
      } else {
         this.scrollX = x;
      }

      // Vertically the view may scroll 32 pixels past the bottom of the map.
      if (y < 0) {
         this.scrollY = 0;
      } else if (y >= (this.mapHeight << 3) - this.viewHeight + 32) {
         this.scrollY = (short)((this.mapHeight << 3) - this.viewHeight + 32);
      } else {
         this.scrollY = y;
      }

   }

   /**
    * Renders the map view at coordinates.
    * @param x The x position.
    * @param y The y position.
    */
   public void renderView(short x, short y) {
      Graphics bufferGraphics = this.buffer.getGraphics();
      this.setScroll(x, y);
      this.startCol = (short)(this.scrollX >> 3);
      this.startRow = (short)(this.scrollY >> 3);
      this.endCol = (short)((this.viewWidth >> 3) + this.startCol + 1);
      this.endRow = (short)((this.viewHeight >> 3) + this.startRow + 1);
      // The first call fills the whole visible range. Later calls draw only the columns and rows
      // newly exposed since the last call.
      if (this.renderState == 0) {
         this.renderState = 1;
         this.drawTiles(bufferGraphics, this.startCol, this.startRow, this.endCol, this.endRow);
         this.lastStartCol = this.startCol;
         this.lastStartRow = this.startRow;
         this.lastEndCol = this.endCol;
         this.lastEndRow = this.endRow;
      }

      // only redraw the columns and rows that scrolled into the wrapping buffer
      short from;
      short to;
      // Columns are handled before rows. The row pass then spans the new startCol..endCol, so the
      // corner exposed by a diagonal scroll is drawn too.
      if (this.lastStartCol != this.startCol) {
         if (this.lastStartCol < this.startCol) {
            from = (short)(this.lastEndCol + 1);
            to = this.endCol;
         } else {
            from = this.startCol;
            to = (short)(this.lastStartCol - 1);
         }

         this.drawTiles(bufferGraphics, from, this.startRow, to, this.endRow);
         this.lastStartCol = this.startCol;
         this.lastEndCol = this.endCol;
      }

      if (this.lastStartRow != this.startRow) {
         if (this.lastStartRow < this.startRow) {
            from = (short)(this.lastEndRow + 1);
            to = this.endRow;
         } else {
            from = this.startRow;
            to = (short)(this.lastStartRow - 1);
         }

         this.drawTiles(bufferGraphics, this.startCol, from, this.endCol, to);
         this.lastStartRow = this.startRow;
         this.lastEndRow = this.endRow;
      }

      // Positions of the view inside the wrapping buffer. With imageWidth 192, scrollX 100 and
      // view 176, srcX is 100 and endX is 84.
      short srcX = (short)(this.scrollX % this.imageWidth);
      short srcY = (short)(this.scrollY % this.imageHeight);
      short endX = (short)((this.scrollX + this.viewWidth) % this.imageWidth);
      short endY = (short)((this.scrollY + this.viewHeight) % this.imageHeight);
      // When end is not past start, the view straddles the buffer edge and is copied in two or
      // four pieces. In the example, 92 pixels come from x 100 onward and 84 pixels from x 0.
      if (endX > srcX) {
         if (endY > srcY) {
            this.blitRegion(srcX, srcY, this.viewWidth, this.viewHeight, (short)0, (short)0);
         } else {
            this.blitRegion(srcX, srcY, this.viewWidth, (short)(this.viewHeight - endY), (short)0, (short)0);
            this.blitRegion(srcX, (short)0, this.viewWidth, this.viewHeight, (short)0, (short)(this.viewHeight - endY));
         }
      } else if (endY > srcY) {
         this.blitRegion(srcX, srcY, (short)(this.viewWidth - endX), this.viewHeight, (short)0, (short)0);
         this.blitRegion((short)0, srcY, endX, this.viewHeight, (short)(this.viewWidth - endX), (short)0);
      } else {
         this.blitRegion(srcX, srcY, (short)(this.viewWidth - endX), (short)(this.viewHeight - endY), (short)0, (short)0);
         this.blitRegion(srcX, (short)0, (short)(this.viewWidth - endX), endY, (short)0, (short)(this.viewHeight - endY));
         this.blitRegion((short)0, srcY, endX, (short)(this.viewHeight - endY), (short)(this.viewWidth - endX), (short)0);
         this.blitRegion((short)0, (short)0, endX, endY, (short)(this.viewWidth - endX), (short)(this.viewHeight - endY));
      }

   }

   /**
    * Draws tiles in the given range.
    * @param target The graphics context.
    * @param fromCol Start column.
    * @param fromRow Start row.
    * @param toCol End column.
    * @param toRow End row.
    */
   public void drawTiles(Graphics target, short fromCol, short fromRow, short toCol, short toRow) {
      // A tile always lands at (col*8 mod imageWidth, row*8 mod imageHeight). This keeps old tiles
      // valid in the buffer as the view scrolls.
      short destY = (short)(fromRow * tileSize % this.imageHeight);

      for(short row = fromRow; row <= toRow; ++row) {
         short destX = (short)(fromCol * tileSize % this.imageWidth);

         for(short col = fromCol; col <= toCol; ++col) {
            short tile = this.tileAt(col, row);
            Image sheet;
            short tileX;
            short tileY;
            if (this.isSolid(col, row)) {
               sheet = this.mirroredSheet;
               // Within each run of 16 tiles the column is reversed. Tile 35 maps to column 12 (x
               // 96), row 1 (y 8).
               tileX = (short)((tile / 16 * 16 + (16 - tile % 16) - 1) % 32 << 3);
               tileY = (short)(tile >> 5 << 3);
            } else {
               sheet = this.tileSheet;
               // The sheet is laid out 32 tiles per row, so tile 70 is read from x 48, y 16.
               tileX = (short)(tile % 32 << 3);
               tileY = (short)(tile >> 5 << 3);
            }

            // Only one tile is shown: the clip is a single tile and the whole sheet is drawn
            // offset behind it. 20 is TOP|LEFT.
            target.setClip(destX, destY, tileSize, tileSize);
            target.drawImage(sheet, destX - tileX, destY - tileY, 20);
            destX = (short)(destX + tileSize);
            if (destX >= this.imageWidth) {
               destX = (short)(destX - this.imageWidth);
            }
         }

         destY = (short)(destY + tileSize);
         if (destY >= this.imageHeight) {
            destY = (short)(destY - this.imageHeight);
         }
      }

   }

   /**
    * Blits a region of the buffer to the screen.
    * @param srcX Source x.
    * @param srcY Source y.
    * @param width Width.
    * @param height Height.
    * @param destX Destination x.
    * @param destY Destination y.
    */
   public void blitRegion(short srcX, short srcY, short width, short height, short destX, short destY) {
      // The offset places buffer pixel (srcX, srcY) at (destX, destY). The clip is restored to the
      // full view afterwards.
      this.graphics.setClip(destX, destY, width, height);
      this.graphics.drawImage(this.buffer, destX - srcX, destY - srcY, 20);
      this.graphics.setClip(0, 0, this.viewWidth, this.viewHeight);
   }

   /**
    * Draws a sprite at coordinates with a specific frame and image.
    * @param x The x position.
    * @param y The y position.
    * @param frame The frame index.
    * @param imageIndex The image index.
    * @param flip The orientation (0 = normal, 4 = flipped).
    */
   public void drawSprite(short x, short y, int frame, byte imageIndex, byte flip) {
      try {
         short drawX = (short)(x - this.scrollX - this.offsetX);
         short drawY = (short)(y - this.scrollY - this.offsetY);
         short spriteWidth = (short)this.spriteImages[imageIndex].getWidth();
         int end;
         // spriteIndex holds each frame's start offset into spriteData. A frame ends where the
         // next one starts, and the last frame ends at the array end.
         if (frame == spriteIndex.length - 1) {
            end = spriteData.length;
         } else {
            end = spriteIndex[frame + 1];
         }

         // each part is 6 values: source x, source y, dest x, dest y, width, height
         for (short k = spriteIndex[frame]; k < end; k += 6) {
            int yShift = 0;

            // Frame ranges choose a pair of images. Parts whose source y reaches a threshold come
            // from the second image, with yShift moving y into it: in frames 0-31, source y 130
            // reads y 12 from image 2. Frames 94 and above keep the passed imageIndex.
            if (frame < 32) {
               if (spriteData[k + 1] >= 118) {
                  yShift -= 118;
                  imageIndex = 2;
               } else {
                  imageIndex = 0;
               }
            } else if (frame < 48) {
               if (spriteData[k + 1] >= 124) {
                  yShift -= 124;
                  imageIndex = 2;
               } else {
                  imageIndex = 0;
               }
            } else if (frame < 65) {
               if (spriteData[k + 1] >= 108) {
                  yShift -= 108;
                  imageIndex = 3;
               } else {
                  imageIndex = 1;
               }
            } else if (frame == 68 || frame >= 84 && frame < 94) {
               if (spriteData[k + 1] >= 118) {
                  yShift -= 118;
                  imageIndex = 8;
               } else {
                  imageIndex = 7;
               }
            } else if (frame < 84) {
               if (spriteData[k + 1] >= 113) {
                  yShift -= 113;
                  imageIndex = 8;
               } else {
                  imageIndex = 7;
               }
            }
            // Flip values other than 0 and 4 draw nothing.
            if (flip == 0) {
               this.graphics.setClip(
                  drawX + spriteData[k+2],
                  drawY + spriteData[k+3],
                  spriteData[k+4],
                  spriteData[k+5]);
               this.graphics.drawImage(this.spriteImages[imageIndex],
                  drawX + spriteData[k+2] - spriteData[k+0],
                  drawY + spriteData[k+3] - (spriteData[k+1] + yShift),
                  20);
            }
            else if (flip == 4) {
               // Part positions are mirrored within a 54-pixel width: a part at x 10 that is 20
               // wide moves to x 24.
               this.graphics.setClip(
                  drawX - spriteData[k+2] - spriteData[k+4] + 54,
                  drawY + spriteData[k+3],
                  spriteData[k+4],
                  spriteData[k+5]);
               DirectUtils.getDirectGraphics(this.graphics).drawImage(this.spriteImages[imageIndex],
                  drawX - spriteWidth - (spriteData[k+2] - spriteData[k+0]) + 54,
                  drawY + spriteData[k+3] - (spriteData[k+1] + yShift),
                  20, DirectGraphics.FLIP_HORIZONTAL);
            }
            this.graphics.setClip(0, 0, this.viewWidth, this.viewHeight);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Loads the tile sheet image and creates a mirrored version.
    * @param name The filename of the tile sheet.
    */
   public void loadTiles(String name) {
      try {
         this.tileSheet = Image.createImage(name);
         this.mirroredSheet = this.mirrorImage(this.tileSheet);
      } catch (Exception e) {
      }

   }

   /**
    * Creates a mirrored version of an image.
    * @param source The source image.
    * @return The mirrored image.
    */
   public Image mirrorImage(Image source) {
      Image column = null;
      Image mirrored = null;

      try {
         column = Image.createImage(1, source.getHeight());
         Graphics columnGraphics = column.getGraphics();
         mirrored = Image.createImage(source.getWidth(), source.getHeight());
         Graphics mirroredGraphics = mirrored.getGraphics();

         // swaps columns from both ends, one pixel column at a time
         for(int i = 0; i < source.getWidth() / 2 + 1; ++i) {
            // Each pass fills column i from source column width-1-i and column width-1-i from
            // source column i. Reading always comes from source, so the middle column being
            // written twice is harmless. The result is null if an image cannot be created.
            columnGraphics.drawImage(source, -i, 0, 20);
            mirroredGraphics.setClip(i, 0, 1, source.getHeight());
            mirroredGraphics.drawImage(source, 1 + 2 * i - source.getWidth(), 0, 20);
            mirroredGraphics.setClip(source.getWidth() - i - 1, 0, 1, source.getHeight());
            mirroredGraphics.drawImage(column, source.getWidth() - i - 1, 0, 20);
         }

         column = null;
      } catch (Exception e) {
      }

      return mirrored;
   }

   /**
    * Loads sprite data and palette, creates a PNG image from the sprite sheet data.
    * @param dataName Filename for sprite data.
    * @param paletteName Filename for palette data.
    * @param sheet Index of the loaded sheet to build the image from.
    * @param sheetCount Number of sheets to read.
    * @return The created sprite image.
    */
   public Image loadSprite(String dataName, String paletteName, int sheet, int sheetCount) {
      try {
         DataInputStream dataStream = new DataInputStream(this.getClass().getResourceAsStream("/" + dataName));

         // Each record is a width byte, a height byte, then 58 + width*height bytes. spriteRaw
         // holds two sheets, so a larger sheetCount throws and the method returns the previous
         // spriteImage.
         for(int i = 0; i < sheetCount; ++i) {
            int width = dataStream.readUnsignedByte();
            int height = dataStream.readUnsignedByte();
            this.spriteRaw[i] = new byte[60 + width * height];
            this.spriteRaw[i][0] = (byte)width;
            this.spriteRaw[i][1] = (byte)height;
            dataStream.readFully(this.spriteRaw[i], 2, 58 + width * height);
         }

         dataStream.close();
         DataInputStream paletteStream = new DataInputStream(this.getClass().getResourceAsStream("/" + paletteName));

         for(int i = 0; i < 1; ++i) {
            this.spritePalette[i] = new byte[780];

            for(int j = 0; j < 780; ++j) {
               this.spritePalette[i][j] = paletteStream.readByte();
            }
         }

         // The image is built from the chosen sheet and palette 0. Any read failure leaves
         // spriteImage unchanged.
         this.buildPng(sheet, 0);
         paletteStream.close();
      } catch (Exception e) {
      }

      return this.spriteImage;
   }

   /**
    * Builds a PNG image from sprite sheet data.
    * @param sheet The sheet index.
    * @param palette The palette index.
    */
   public void buildPng(int sheet, int palette) {
      byte[] raw = this.spriteRaw[sheet];
      byte[] paletteData = this.spritePalette[palette];
      // The sizes are stored as bytes, read unsigned as loadSprite read them.
      int width = raw[0] & 255;
      int height = raw[1] & 255;
      // Each pixel row takes width + 1 bytes, plus 15 bytes copied from raw. For a 10x4 sheet,
      // dataLength is 59 and the array is 905 bytes.
      int dataLength = (width + 1) * height + 15;
      byte[] png = new byte[826 + dataLength + 20];

      for(int i = 0; i < 8; ++i) {
         png[i] = PNG_HEADER[i];
      }

      // Bytes 8-32 come from raw[4..28]; raw[2] and raw[3] are not copied.
      for(int i = 0; i < 25; ++i) {
         png[i + 8] = raw[i + 4];
      }

      // Bytes 33-812 hold the palette data.
      for(int i = 0; i < 780; ++i) {
         png[i + 33] = paletteData[i];
      }

      for(int i = 0; i < 13; ++i) {
         png[i + 813] = PNG_TRNS[i];
      }

      // Bytes 826-840 come from raw[29..43]. Pixel rows then start at 841.
      for(int i = 0; i < 15; ++i) {
         png[i + 826] = raw[i + 29];
      }

      // each pixel row is preceded by a filter byte
      for(int row = 0; row < height; ++row) {
         // Byte 841 + row*(width+1) is never written, so each row's leading byte stays 0.
         for(int col = 0; col < width; ++col) {
            png[col + row * (width + 1) + 842] = raw[44 + col + row * width];
         }
      }

      // The 8 bytes stored after the pixels in raw follow the row data, and the fixed trailing
      // table closes the array.
      for(int i = 0; i < 8; ++i) {
         png[i + 826 + dataLength] = raw[i + 44 + width * height];
      }

      for(int i = 0; i < 12; ++i) {
         png[i + 826 + dataLength + 8] = PNG_IEND[i];
      }

      this.spriteImage = Image.createImage(png, 0, png.length);
   }
}
