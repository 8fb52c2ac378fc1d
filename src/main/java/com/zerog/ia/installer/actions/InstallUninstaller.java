package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * The uninstaller. Run with the uninstall log that the install wrote, it hands each entry back
 * to the class that recorded it: classes in order of their uninstall sequence number, a class's
 * entries in the order recorded, or the reverse when the class asks for it. Entries not to be
 * uninstalled are skipped. It also removes the JRE folders that a launcher copied.
 */
public class InstallUninstaller extends Action {

    public static void main(String[] args) throws Exception {
        String[] left = uninstall(args[0]);
        for (int i = 0; i < left.length; i++) {
            System.out.println("Could not remove " + left[i]);
        }
    }

    /**
     * Returns the paths that could not be removed. The log itself is removed.
     */
    public static String[] uninstall(String logPath) throws Exception {
        Vector classes = new Vector();
        Vector entries = new Vector();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(logPath), "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] entry = line.split("\t", 3);
            if (entry.length == 3 && entry[1].equals("true")) {
                int index = classes.indexOf(entry[0]);
                if (index == -1) {
                    classes.addElement(entry[0]);
                    entries.addElement(new Vector());
                    index = classes.size() - 1;
                }
                ((Vector)entries.elementAt(index)).addElement(entry[2]);
            }
        }
        in.close();
        new File(logPath).delete();

        int[] sequenceNums = new int[classes.size()];
        for (int i = 0; i < sequenceNums.length; i++) {
            sequenceNums[i] = ((Integer)call((String)classes.elementAt(i), "getUninstallSequenceNum", null)).intValue();
        }
        Vector left = new Vector();
        for (int done = 0; done < sequenceNums.length; done++) {
            int next = -1;
            for (int i = 0; i < sequenceNums.length; i++) {
                if (sequenceNums[i] != Integer.MAX_VALUE && (next == -1 || sequenceNums[i] < sequenceNums[next])) {
                    next = i;
                }
            }
            sequenceNums[next] = Integer.MAX_VALUE;
            String className = (String)classes.elementAt(next);
            Vector data = (Vector)entries.elementAt(next);
            boolean reverse = ((Boolean)call(className, "getUninstallReverse", null)).booleanValue();
            for (int i = 0; i < data.size(); i++) {
                String item = (String)data.elementAt(reverse ? data.size() - 1 - i : i);
                String[] failed = (String[])call(className, "receiveUninstallData", item);
                for (int j = 0; j < failed.length; j++) {
                    left.addElement(failed[j]);
                }
            }
        }
        String[] result = new String[left.size()];
        left.copyInto(result);
        return result;
    }

    private static Object call(String className, String methodName, String argument) throws Exception {
        Class c = Class.forName(className);
        if (argument == null) {
            return c.getMethod(methodName, new Class[0]).invoke(null, new Object[0]);
        }
        Method m = c.getMethod(methodName, new Class[] {String.class});
        return m.invoke(null, new Object[] {argument});
    }

    /**
     * Removes a JRE folder that a launcher copied, recorded as "2 <folder>".
     */
    public static String[] receiveUninstallData(String data) {
        String folder = data.substring(data.indexOf(' ') + 1);
        if (new File(folder).exists() && !InstallDirectory.deleteRecursively(new File(folder), true)) {
            return new String[] {folder};
        }
        return new String[0];
    }
}
