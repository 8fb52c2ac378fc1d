/*
 * Copies one file's bytes from source to destination through StreamUtil; copyPath takes path
 * strings instead of File objects.
 */
package com.zerog.ia.installer.actions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.StreamUtil;

/**
 * Copies a file on the target system.
 */
public class CopyFile {

    public static void copy(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        // The nested finally blocks close the output before the input, and still close the input
        // when the output file cannot be opened.
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                StreamUtil.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void copyPath(String source, String destination) throws IOException {
        copy(new File(source), new File(destination));
    }
}
