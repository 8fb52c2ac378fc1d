/*
 * Stand-in for Mac OS file metadata (icons, creator codes), which the installer sets through a
 * native library. It isn't available here: every call throws an IOException, which the callers
 * catch.
 */
package com.zerog.util.nativelib.macos;

import java.io.File;
import java.io.IOException;

public class MacFile {

    public MacFile(File aFile) throws IOException {
        throw unavailable();
    }

    public MacFile(String aPath) throws IOException {
        throw unavailable();
    }

    public void refresh() throws IOException {
        throw unavailable();
    }

    public void setIcon(int[] largeIcon) throws IOException {
        throw unavailable();
    }

    public void setIcon(int[] largeIcon, int[] smallIcon) throws IOException {
        throw unavailable();
    }

    public void setFileCreator(int creator) throws IOException {
        throw unavailable();
    }

    public void setCreatorInBNDL(int creator, int resourceId) throws IOException {
        throw unavailable();
    }

    private static IOException unavailable() {
        return new IOException("Mac OS file metadata isn't available here");
    }
}
