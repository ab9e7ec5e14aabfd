/*
 * Checks that FileUtil.getDirSize returns 0 for a folder that does not exist. The nanoTime suffix
 * keeps the name unused.
 */
package com.alrinor.library.d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;

public class FileUtilTest {

    @Test
    public void aMissingFolderHoldsNothing() throws Exception {
        assertEquals(0, FileUtil.getDirSize(new File("no-such-folder-" + System.nanoTime())));
    }
}
