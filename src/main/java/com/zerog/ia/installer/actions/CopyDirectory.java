/*
 * Copies a whole file tree: copy recurses through each folder, making the matching destination
 * folders, and hands every non-folder source to CopyFile.
 */
package com.zerog.ia.installer.actions;

import java.io.File;
import java.io.IOException;

/**
 * Copies a folder and all it holds on the target system.
 */
public class CopyDirectory {

    public static void copy(String source, String destination) throws IOException {
        File from = new File(source);
        File to = new File(destination);
        if (!from.isDirectory()) {
            CopyFile.copy(from, to);
            return;
        }
        to.mkdirs();
        String[] names = from.list();
        // File.list returns null for a folder that cannot be read, which ends the loop with
        // nothing copied.
        for (int i = 0; names != null && i < names.length; i++) {
            copy(new File(from, names[i]).getPath(), new File(to, names[i]).getPath());
        }
    }
}
