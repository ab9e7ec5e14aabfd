/*
 * Checks the emoji path from raw GIF bytes to an on-screen span. GifDecoder parses frames and
 * delays, EmojiManager maps a tag to a raw resource, EmoticonDrawable decodes that resource, and
 * EmojiDrawable wraps it as a text span. The gif helper builds small GIF89a streams whose frame
 * colours and delays are known exactly. The animation tests drive Robolectric's paused main looper
 * by hand. The counter listener tallies each frame change into frames, which starts at zero in
 * every test because JUnit makes a new instance per test.
 */
package com.obmetec.yulequan.cyan.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Looper;

import com.obmetec.yulequan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

/** Emoji in comments: a [/name] tag's GIF decoded and shown, animated only when it has frames to show. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest {
    /**
     * The ARGB values getPixel returns for entries 0 and 1 of the gif helper's global colour
     * table.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;
    private int frames;

    private final EmojiLoadListener counter = new EmojiLoadListener() {
        public void onFrame() {
            frames++;
        }
    };

    /** A GIF of whole-canvas frames, each one colour of {red, blue} with its delay in 1/100 s. */
    static byte[] gif(int size, int[] colours, int[] delays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes());
        // Logical screen descriptor: width and height as little-endian 16-bit values, so size must
        // stay under 256. Then 0x81 asks for a global colour table of 2^(1+1) = 4 entries, and
        // background index and aspect ratio are 0.
        out.writeBytes(new byte[] {(byte) size, 0, (byte) size, 0, (byte) 0x81, 0, 0});
        // The four table entries as RGB triples: index 0 red, index 1 blue, indices 2 and 3 black.
        // The colours passed in are therefore 0 or 1.
        out.writeBytes(new byte[] {(byte) 255, 0, 0, 0, 0, (byte) 255, 0, 0, 0, 0, 0, 0});
        for (int f = 0; f < colours.length; f++) {
            // A graphic control extension for each frame. Its delay byte is in hundredths of a
            // second, so 5 reads back as 50 ms, and values above 255 wrap.
            out.writeBytes(new byte[] {0x21, (byte) 0xF9, 4, 0, (byte) delays[f], 0, 0, 0});
            // Image descriptor covering the whole canvas with no local table, then an LZW minimum
            // code size of 2. That makes 4 the clear code and 5 the end code, and codes start 3
            // bits wide.
            out.writeBytes(new byte[] {0x2C, 0, 0, 0, 0, (byte) size, 0, (byte) size, 0, 0, 2});
            // 3-bit codes; a clear code (4) before every two pixels keeps the code table small
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int acc = 0, bits = 0;
            for (int p = 0; p <= size * size; p++) {
                // The extra pass at p == size*size emits only the end code. For a 6x6 frame that
                // gives 18 clears, 36 pixel codes and one end code, 55 codes in all.
                int[] codes = p == size * size ? new int[] {5} : p % 2 == 0 ? new int[] {4, colours[f]} : new int[] {colours[f]};
                for (int code : codes) {
                    acc |= code << bits;
                    bits += 3;
                    // Codes are packed least-significant bit first, and each full byte is written
                    // out as soon as eight bits are pending.
                    for (; bits >= 8; bits -= 8, acc >>= 8) data.write(acc & 0xFF);
                }
            }
            // Writes the last partial byte. For 55 codes, 165 bits leave 5 over, so the frame data
            // is 21 bytes.
            if (bits > 0) data.write(acc & 0xFF);
            byte[] d = data.toByteArray();
            // Splits the data into sub-blocks of at most 255 bytes, each prefixed by its length,
            // and a zero-length block ends them.
            for (int i = 0; i < d.length; i += 255) {
                int n = Math.min(255, d.length - i);
                out.write(n);
                out.write(d, i, n);
            }
            out.write(0);
        }
        // The GIF trailer byte ends the stream.
        out.write(0x3B);
        return out.toByteArray();
    }

    @Test
    public void gifDecoderGivesEachFrameWithItsDelay() {
        GifDecoder decoder = new GifDecoder();
        decoder.read(new ByteArrayInputStream(gif(6, new int[] {0, 1}, new int[] {5, 0})));
        assertEquals(2, decoder.getFrameCount());
        // 5 hundredths read back as 50 ms, and a zero delay stays 0 in the decoder; the drawable
        // later decides how long such a frame shows.
        assertEquals(50, decoder.getDelay(0));
        assertEquals(0, decoder.getDelay(1));
        Bitmap first = decoder.getFrame(0), second = decoder.getFrame(1);
        assertEquals(6, first.getWidth());
        // The far corner proves every pixel decoded, not only the first of each clear-code pair.
        assertEquals(RED, first.getPixel(5, 5));
        assertEquals(BLUE, second.getPixel(0, 0));
        assertEquals(BLUE, second.getPixel(5, 5));
    }

    @Test
    public void aCutOffGifOrAFrameWithoutColoursIsAReadErrorNotACrash() {
        byte[] whole = gif(4, new int[] {0}, new int[] {5});
        // cut inside the global colour table, as a partial download leaves it
        assertEquals(1, new GifDecoder().read(new ByteArrayInputStream(Arrays.copyOf(whole, 16))));
        // a transparent frame with no colour table at all, and one whose local table is cut
        byte[] head = {'G', 'I', 'F', '8', '9', 'a', 4, 0, 4, 0, 0, 0, 0,
                0x21, (byte) 0xF9, 4, 1, 5, 0, 0, 0, 0x2C, 0, 0, 0, 0, 4, 0, 4, 0};
        // head stops just before the image descriptor's packed byte. Its screen descriptor has no
        // global table, and its control extension sets the transparency flag. Here the packed byte
        // stays 0, so there is no local table either, followed by code size 2 and a zero byte.
        byte[] noTable = Arrays.copyOf(head, head.length + 3);
        noTable[head.length + 1] = 2;
        assertEquals(1, new GifDecoder().read(new ByteArrayInputStream(noTable)));
        byte[] cutLocal = Arrays.copyOf(head, head.length + 4);
        // 0x81 asks for a 4-entry local table, which needs 12 bytes, but only 3 follow.
        cutLocal[head.length] = (byte) 0x81;
        assertEquals(1, new GifDecoder().read(new ByteArrayInputStream(cutLocal)));
    }

    @Test
    public void aCommentEmojiIsItsStaticGifAndLeavesTheMainThreadIdle() {
        Context context = RuntimeEnvironment.getApplication();
        int res = EmojiManager.getInstance().getResourceId("[/打酱油]");
        // Lookup takes the whole bracketed tag, and an unknown name gives -1 rather than throwing.
        assertEquals(R.raw.f_static_023, res);
        assertEquals(-1, EmojiManager.getInstance().getResourceId("[/没有]"));

        InputStream raw = context.getResources().openRawResource(res);
        EmoticonDrawable drawable = new EmoticonDrawable(raw, counter);
        EmojiDrawable span = new EmojiDrawable(drawable);
        // A single-frame GIF must schedule nothing. After all pending tasks run, the looper holds
        // no future task and the listener has seen no frame.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertEquals(0, frames);

        // the span is as wide as the GIF, and as tall above the baseline
        assertEquals(1, drawable.getNumberOfFrames());
        int size = drawable.getCurrentFrame().getBounds().right;
        assertTrue(size > 0);
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        // 0 to 6 spans the six characters of the tag. getSize returns the frame width and writes
        // the ascent into fm.
        assertEquals(size, span.getSize(new Paint(), "[/打酱油]", 0, 6, fm));
        assertEquals(-drawable.getCurrentFrame().getBounds().bottom, fm.ascent);
    }

    @Test
    public void anAnimatedEmojiShowsEachFrameForItsDelayAndAZeroDelayFor100Ms() {
        byte[] bytes = gif(4, new int[] {0, 1}, new int[] {5, 0});
        EmoticonDrawable drawable = new EmoticonDrawable(new ByteArrayInputStream(bytes), counter);
        new EmojiDrawable(drawable);
        shadowOf(Looper.getMainLooper()).idle();
        // the first tick runs at once and moves to the second frame
        assertEquals(1, frames);
        assertEquals(drawable.getFrame(1), drawable.getCurrentFrame());

        // Frame 1 has delay 0, so it stays up for 100 ms. At 99 ms nothing has changed, and the
        // next millisecond moves back to frame 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(1, frames);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, frames);
        assertEquals(drawable.getFrame(0), drawable.getCurrentFrame());
        // Frame 0's 5 hundredths keep it up for 50 ms before the third change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(3, frames);
    }
}
