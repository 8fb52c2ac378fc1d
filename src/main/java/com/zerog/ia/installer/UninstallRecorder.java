package com.zerog.ia.installer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

/**
 * The uninstall log being made: one entry for each thing installed, with the class that can
 * remove it, the data it needs and whether the uninstaller should remove it.
 */
public class UninstallRecorder {

    public Vector entries = new Vector();

    public synchronized void addEntry(Class owner, String data, boolean shouldUninstall) {
        entries.addElement(new String[] {owner.getName(), String.valueOf(shouldUninstall), data});
    }

    /**
     * Writes one line an entry: class name, flag and data, separated by tabs.
     */
    public synchronized void write(String logPath) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(logPath), false, "UTF-8");
        for (int i = 0; i < entries.size(); i++) {
            String[] entry = (String[])entries.elementAt(i);
            out.println(entry[0] + "\t" + entry[1] + "\t" + entry[2]);
        }
        out.close();
    }
}
