/*
 * Decodes a whole GIF stream into full-canvas bitmaps with per-frame delays. read resets state,
 * parses the header and global color table, then readContents walks the blocks. Graphic control
 * blocks set the next frame's delay, disposal and transparency, a NETSCAPE2.0 block sets
 * loopCount, and other extensions are skipped. Each image is LZW-decoded into color indices and
 * composed over earlier frames; resetFrame then moves its data into the last and previous fields
 * used for the next frame. Results are read with getFrameCount, getFrame and getDelay after read.
 */
package com.obmetec.yulequan.cyan.emoji;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {
    protected Bitmap previousBitmap;
    protected int transIndex;
    /**
     * LZW dictionary: entry n is the string of entry prefix[n] followed by byte suffix[n]; 4096
     * slots is the GIF code limit. pixelStack holds one string reversed while it is output.
     */
    protected short[] prefix;
    protected byte[] suffix;
    protected byte[] pixelStack;
    /**
     * Color indices of the current frame in stream row order; reused and grown across frames.
     */
    protected byte[] pixels;
    protected Vector<GifFrame> frames;
    protected int frameCount;
    protected InputStream input;
    /**
     * 0 while parsing succeeds, 1 after a format or read error, 2 when read gets a null stream.
     */
    protected int status;
    protected int width;
    protected int height;
    protected boolean hasGlobalColorTable;
    protected int globalColorSize;
    protected int[] globalColorTable;
    protected int[] localColorTable;
    /**
     * Local or global table for the frame being decoded; its transparent entry is 0 while that
     * frame is composed.
     */
    protected int[] activeColorTable;
    protected int bgIndex;
    protected int bgColor;
    protected int previousBgColor;
    protected int pixelAspect;
    protected boolean hasLocalColorTable;
    protected boolean interlace;
    protected int localColorSize;
    protected int frameX;
    protected int frameY;
    protected int frameWidth;
    protected int frameHeight;
    /**
     * Rectangle of the previous frame, cleared by disposal 2 in composeFrame.
     */
    protected int lastX;
    protected int lastY;
    protected int lastWidth;
    protected int lastHeight;
    protected Bitmap currentBitmap;
    protected int loopCount;
    /**
     * One data sub-block; its size byte is at most 255, so 256 bytes always suffice.
     */
    protected byte[] block;
    protected int blockSize;
    protected int disposalMethod;
    protected int lastDisposal;
    protected boolean hasTransparency;
    protected int delay;

    public GifDecoder() {
        this.loopCount = 1;
        this.block = new byte[256];
        this.blockSize = 0;
        this.disposalMethod = 0;
        this.lastDisposal = 0;
        this.hasTransparency = false;
        this.delay = 0;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    /**
     * Returns the delay in milliseconds, or -1 for an index outside 0 to frameCount-1. The result
     * is also written into the delay field that readImage uses, so call it only after read
     * returns.
     */
    public int getDelay(final int index) {
        this.delay = -1;
        if (index >= 0 && index < this.frameCount) {
            this.delay = this.frames.elementAt(index).delay;
        }
        return this.delay;
    }

    public int read(final InputStream is) {
        this.resetState();
        if (is != null) {
            this.input = is;
            this.readHeader();
            if (!this.isError()) {
                this.readContents();
                if (this.frameCount < 0) {
                    this.status = 1;
                }
            }
        } else {
            this.status = 2;
        }
        try {
            // A non-null stream is closed before returning, and any exception from closing is
            // ignored.
            is.close();
        } catch (Exception ex) {
        }
        return this.status;
    }

    public Bitmap getFrame(final int n) {
        Bitmap bitmap;
        if (this.frameCount <= 0) {
            bitmap = null;
        } else {
            // The index wraps, e.g. n 7 with 5 frames gives frame 2; with no frames the result is
            // null.
            final int index = n % this.frameCount;
            bitmap = this.frames.elementAt(index).bitmap;
        }
        return bitmap;
    }

    protected void composeFrame() {
        int i = 0;
        final int[] pix = new int[this.width * this.height];
        // lastDisposal 0 leaves the canvas all zeros, fully transparent. readGraphicControl turns
        // a declared 0 into 1, so 0 here means the previous frame had no graphic control block or
        // no frame was read yet.
        if (this.lastDisposal > 0) {
            if (this.lastDisposal == 3) {
                // Disposal 3 uses an older frame as the base; frameCount already counts the frame
                // being built. For the fourth frame, 4-2 gives 2, then 1, so frame 1 is used; for
                // the first two frames previousBitmap is null and the canvas stays transparent.
                int previousIndex = this.frameCount - 2;
                if (previousIndex > 0) {
                    previousIndex--;
                    this.previousBitmap = this.getFrame(previousIndex);
                } else {
                    this.previousBitmap = null;
                }
            }
            if (this.previousBitmap != null) {
                this.previousBitmap.getPixels(pix, 0, width, 0, 0, width, height);
                if (this.lastDisposal == 2) {
                    int color;
                    // Disposal 2 clears the previous frame's rectangle to its saved background
                    // color, or to transparent 0 when the current frame has transparency.
                    if (!this.hasTransparency) {
                        color = previousBgColor;
                    } else {
                        color = 0;
                    }
                    for (int y = 0; y < this.lastHeight; ++y) {
                        int offset = (this.lastY + y) * this.width + lastX;
                        for (int end = offset + this.lastWidth; offset < end; ++offset) {
                            pix[offset] = color;
                        }
                    }
                }
            }
        }
        // 交错模式下按 8、8、4、2 的步长逐遍读取行
        int inc = 8;
        int pass = 1;
        int line = 0;
        for (; i < frameHeight; ++i) {
            int row;
            if (this.interlace) {
                if (line >= frameHeight) {
                    ++pass;
                    switch (pass) {
                        case 2: {
                            line = 4;
                            break;
                        }
                        case 3: {
                            line = 2;
                            inc = 4;
                            break;
                        }
                        case 4: {
                            line = 1;
                            inc = 2;
                            break;
                        }
                        default:
                            break;
                    }
                }
                // For frameHeight 10, interlaced rows land in the order 0, 8, 4, 2, 6, 1, 3, 5, 7,
                // 9; source row i is read from pixels at i*frameWidth.
                row = line;
                line += inc;
            } else {
                row = i;
            }
            // Frame rows are offset by frameY; rows past the canvas height are dropped and columns
            // are clipped at the right edge, e.g. width 100, frameX 90 and frameWidth 20 write 10
            // pixels.
            final int destRow = row + this.frameY;
            if (destRow < this.height) {
                final int rowStart = destRow * this.width;
                int dx = rowStart + this.frameX;
                int dlim = dx + this.frameWidth;
                if (rowStart + this.width < dlim) {
                    dlim = rowStart + this.width;
                }
                int sx = i * this.frameWidth;
                while (dx < dlim) {
                    final int color = this.activeColorTable[this.pixels[sx++] & 0xFF];
                    // 0 marks transparency, leaving the pixel beneath unchanged. readImage zeroes
                    // the transparent entry and unfilled table slots are 0, while every real
                    // palette color has alpha 0xFF and is nonzero.
                    if (color != 0) {
                        pix[dx] = color;
                    }
                    dx++;
                }
            }
        }
        this.currentBitmap = Bitmap.createBitmap(pix, this.width, this.height, Bitmap.Config.ARGB_4444);
    }

    // 按GIF的LZW编码解码当前帧的像素索引
    protected void decodeLzw() {
        // Buffers are allocated once and reused by later frames; pixels grows only when a frame
        // needs more room.
        final int pixelCount = this.frameWidth * this.frameHeight;
        if (this.pixels == null || this.pixels.length < pixelCount) {
            this.pixels = new byte[pixelCount];
        }
        if (this.prefix == null) {
            this.prefix = new short[4096];
        }
        if (this.suffix == null) {
            this.suffix = new byte[4096];
        }
        if (this.pixelStack == null) {
            this.pixelStack = new byte[4097];
        }
        // The minimum code size fixes the special codes, e.g. 8 gives clear 256, end 257, first
        // free entry 258, and 9-bit codes with mask 511.
        final int dataSize = readByte();
        final int clear = 1 << dataSize;
        final int endOfInformation = clear + 1;
        int available = clear + 2;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            this.prefix[code] = 0;
            this.suffix[code] = (byte) code;
        }
        int pixelIndex = 0;
        int top = 0;
        int first = 0;
        int datum = 0;
        int i = 0;
        int count = 0;
        int bits = 0;
        int old = -1;
        int blockIndex = 0;
        while (i < pixelCount) {
            int code;
            // A new code is read only once the output stack is empty; otherwise the loop just pops
            // the next stacked pixel.
            if (top == 0) {
                if (bits < codeSize) {
                    if (count == 0) {
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        blockIndex = 0;
                    }
                    // Bytes are packed into datum least significant bit first, across sub-block
                    // boundaries.
                    datum += (this.block[blockIndex] & 0xFF) << bits;
                    bits += 8;
                    blockIndex++;
                    count--;
                    continue;
                }
                code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // Stops on the end code or a code beyond the next free entry; pixels not yet
                // reached are zeroed below.
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    old = -1;
                    continue;
                }
                if (old == -1) {
                    this.pixelStack[top] = this.suffix[code];
                    top++;
                    old = code;
                    first = code;
                    continue;
                }
                int stackTop;
                int current;
                // A code equal to the next free entry stands for old's string plus its own first
                // byte, so first is stacked before walking old's chain.
                if (code == available) {
                    stackTop = top + 1;
                    this.pixelStack[top] = (byte) first;
                    current = old;
                } else {
                    stackTop = top;
                    current = code;
                }
                // Walks the prefix chain back to a literal, stacking bytes in reverse so popping
                // yields them in order.
                while (current > clear) {
                    this.pixelStack[stackTop] = this.suffix[current];
                    current = this.prefix[current];
                    stackTop++;
                }
                first = this.suffix[current] & 0xFF;
                if (available >= 4096) {
                    break;
                }
                top = stackTop + 1;
                this.pixelStack[stackTop] = (byte) first;
                // New entry: the previous string followed by the first byte of the current one.
                this.prefix[available] = (short) old;
                this.suffix[available] = (byte) first;
                available++;
                // The width grows one bit when the next free entry reaches a power of two, e.g. at
                // 512 codes become 10 bits with mask 1023; 12 bits is the most.
                if ((available & codeMask) == 0 && available < 4096) {
                    codeSize++;
                    codeMask += available;
                }
            } else {
                code = old;
            }
            top--;
            this.pixels[pixelIndex] = this.pixelStack[top];
            i++;
            pixelIndex++;
            old = code;
        }
        for (; pixelIndex < pixelCount; pixelIndex++) {
            this.pixels[pixelIndex] = 0;
        }
    }

    protected int[] readColorTable(final int ncolors) {
        int[] table = null;
        // All 3*ncolors bytes come from a single read; fewer bytes set status 1 and yield null.
        final byte[] colorBytes = new byte[3 * ncolors];
        int bytesRead;
        try {
            bytesRead = this.input.read(colorBytes);
        } catch (Exception e) {
            e.printStackTrace();
            bytesRead = 0;
        }
        if (bytesRead < colorBytes.length) {
            this.status = 1;
        } else {
            // Always 256 entries, so any byte index stays in range; slots past ncolors stay 0.
            // Entries are opaque ARGB, e.g. bytes FF 80 00 give 0xFFFF8000.
            table = new int[256];
            int offset = 0;
            for (int i = 0; i < ncolors; ++i) {
                final int red = colorBytes[offset++] & 0xFF;
                final int green = colorBytes[offset++] & 0xFF;
                final int blue = colorBytes[offset++] & 0xFF;
                table[i] = (red << 16 | 0xFF000000 | green << 8 | blue);
            }
        }
        return table;
    }

    protected boolean isError() {
        return this.status != 0;
    }

    protected void resetState() {
        this.status = 0;
        this.frameCount = 0;
        this.frames = new Vector<GifFrame>();
        this.globalColorTable = null;
        this.localColorTable = null;
    }

    protected int readByte() {
        int read = 0;
        try {
            // At end of stream this returns -1; only an exception sets status here.
            read = this.input.read();
        } catch (Exception e) {
            this.status = 1;
        }
        return read;
    }

    protected int readBlock() {
        this.blockSize = this.readByte();
        int total = 0;
        if (this.blockSize > 0) {
            try {
                int count;
                for (; total < this.blockSize; total += count) {
                    // read may return fewer bytes than asked, so it repeats until the block is
                    // full or the stream ends; a short block sets status 1.
                    count = this.input.read(this.block, total, this.blockSize - total);
                    if (count == -1) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (total < this.blockSize) {
                this.status = 1;
            }
        }
        return total;
    }

    protected void readContents() {
        int done = 0;
        while (done == 0 && !this.isError()) {
            // 33 introduces an extension whose label byte follows, 44 an image and 59 the trailer;
            // any other byte, including -1 at end of stream, sets status 1 and ends the loop.
            switch (this.readByte()) {
                case 33: {
                    switch (this.readByte()) {
                        // Plain-text (1) and comment (254) extensions are skipped, like any
                        // unknown label.
                        case 1: {
                            this.skipBlocks();
                            continue;
                        }
                        case 249: {
                            this.readGraphicControl();
                            continue;
                        }
                        case 254: {
                            this.skipBlocks();
                            continue;
                        }
                        case 255: {
                            this.readBlock();
                            String appIdentifier = "";
                            for (int i = 0; i < 11; ++i) {
                                appIdentifier += (char) this.block[i];
                            }
                            if (appIdentifier.equals("NETSCAPE2.0")) {
                                this.readLoopExtension();
                                continue;
                            }
                            this.skipBlocks();
                            continue;
                        }
                        default: {
                            this.skipBlocks();
                            continue;
                        }
                    }
                }
                case 44: {
                    this.readImage();
                    continue;
                }
                case 59: {
                    done = 1;
                    continue;
                }
                default: {
                    this.status = 1;
                    continue;
                }
            }
        }
    }

    protected void readGraphicControl() {
        this.readByte();
        final int packed = this.readByte();
        // Disposal sits in bits 2 to 4 of the packed byte; 0 is treated as 1, so composeFrame
        // still builds on the previous frame.
        this.disposalMethod = (packed & 0x1C) >> 2;
        if (this.disposalMethod == 0) {
            this.disposalMethod = 1;
        }
        this.hasTransparency = ((packed & 0x1) != 0x0);
        // GIF delays count hundredths of a second; times 10 gives milliseconds, e.g. 5 becomes 50.
        this.delay = this.readShort() * 10;
        this.transIndex = this.readByte();
        this.readByte();
    }

    protected void readHeader() {
        String signature = "";
        for (int i = 0; i < 6; ++i) {
            signature += (char) this.readByte();
        }
        if (!signature.startsWith("GIF")) {
            this.status = 1;
        } else {
            this.readLogicalScreen();
            if (this.hasGlobalColorTable && !this.isError()) {
                this.globalColorTable = this.readColorTable(this.globalColorSize);
                if (this.globalColorTable != null) {
                    this.bgColor = this.globalColorTable[this.bgIndex];
                }
            }
        }
    }

    protected void readImage() {
        this.frameX = this.readShort();
        this.frameY = this.readShort();
        this.frameWidth = this.readShort();
        this.frameHeight = this.readShort();
        final int packed = this.readByte();
        this.hasLocalColorTable = ((packed & 0x80) != 0x0);
        // For the packed low 3 bits n this is 2^(n+1) colors, e.g. 7 gives 256, matching
        // readLogicalScreen's 2 << n.
        this.localColorSize = (int) Math.pow(2.0, (packed & 0x7) + 1);
        this.interlace = ((packed & 0x40) != 0x0);
        if (this.hasLocalColorTable) {
            this.localColorTable = this.readColorTable(this.localColorSize);
            this.activeColorTable = this.localColorTable;
        } else {
            this.activeColorTable = this.globalColorTable;
            // Without a local table, the background counts as transparent when its index is the
            // transparent one.
            if (this.bgIndex == this.transIndex) {
                this.bgColor = 0;
            }
        }
        int color = 0;
        if (this.hasTransparency && this.activeColorTable != null) {
            // The transparent entry is zeroed for composeFrame and its color kept, so the table,
            // possibly the shared global one, can be restored afterwards.
            color = this.activeColorTable[this.transIndex];
            this.activeColorTable[this.transIndex] = 0;
        }
        if (this.activeColorTable == null) {
            this.status = 1;
        }
        if (!this.isError()) {
            this.decodeLzw();
            this.skipBlocks();
            if (!this.isError()) {
                // frameCount is raised before composeFrame, which relies on it to find older
                // frames for disposal 3.
                ++this.frameCount;
                this.currentBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);
                this.composeFrame();
                this.frames.addElement(new GifFrame(this.currentBitmap, this.delay));
                if (this.hasTransparency) {
                    this.activeColorTable[this.transIndex] = color;
                }
                this.resetFrame();
            }
        }
    }

    protected void readLogicalScreen() {
        this.width = this.readShort();
        this.height = this.readShort();
        final int packed = this.readByte();
        this.hasGlobalColorTable = ((packed & 0x80) != 0x0);
        this.globalColorSize = 2 << (packed & 0x7);
        this.bgIndex = this.readByte();
        this.pixelAspect = this.readByte();
    }

    protected void readLoopExtension() {
        do {
            this.readBlock();
            // A sub-block with id 1 carries the loop count as a little-endian 16-bit value;
            // reading continues to the terminator.
            if (this.block[0] == 1) {
                this.loopCount = ((this.block[1] & 0xFF) | (this.block[2] & 0xFF) << 8);
            }
        } while (this.blockSize > 0 && !this.isError());
    }

    protected int readShort() {
        // Little-endian: Java evaluates the left readByte first, so bytes 0x2C then 0x01 give 300.
        return this.readByte() | this.readByte() << 8;
    }

    protected void resetFrame() {
        // Moves this frame's disposal, rectangle, bitmap and background into the fields
        // composeFrame reads next. It then clears the graphic control data, so a frame without its
        // own block gets delay 0, no transparency and disposal 0.
        this.lastDisposal = this.disposalMethod;
        this.lastX = this.frameX;
        this.lastY = this.frameY;
        this.lastWidth = this.frameWidth;
        this.lastHeight = this.frameHeight;
        this.previousBitmap = this.currentBitmap;
        this.previousBgColor = this.bgColor;
        this.disposalMethod = 0;
        this.hasTransparency = false;
        this.delay = 0;
        this.localColorTable = null;
    }

    protected void skipBlocks() {
        do {
            this.readBlock();
        } while (this.blockSize > 0 && !this.isError());
    }

}
