/*
 * Stand-in for the Windows registry, which the installer reads through a native library. There is
 * no registry here: openKey always fails, so the registry searches find nothing.
 */
package com.zerog.util.nativelib.win32;

public class Registry {

    public static int openKey(int root, String key, int access) throws Exception {
        throw new Exception("No Windows registry here: can't open " + key);
    }

    public static String getStringValue(int key, String name) throws Exception {
        throw new Exception("No Windows registry here: can't read " + name);
    }

    public static void closeKey(int key) throws Exception {
    }
}
