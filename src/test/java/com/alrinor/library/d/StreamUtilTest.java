/*
 * Checks that StreamUtil.readStream returns a UTF-8 text of 18002 bytes unchanged, even where a
 * multi-byte character is split between reads.
 */
package com.alrinor.library.d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtilTest {

    @Test
    public void chineseTextLongerThanOneBufferReadsBackWhole() throws Exception {
        StringBuilder text = new StringBuilder("ab"); // so a character straddles the 4096-byte reads
        // Each pair adds 6 bytes, giving 2 + 3000 × 6 = 18002 bytes. The first 4096 bytes end two
        // bytes into the 1365th Chinese character.
        for (int i = 0; i < 3000; i++) {
            text.append("娱乐");
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        assertEquals(text.toString(), StreamUtil.readStream(new ByteArrayInputStream(bytes)));
    }
}
