/*
 * Finds the system folder for the current platform. It uses user.home when the platform uses the
 * user home, the special-folder lookup keyed by this id on Mac and Windows, and /usr/local/bin on
 * Linux.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;
import unnamed.SpecialFolders;

public class SystemMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.usesUserHome()) {
                path = System.getProperty("user.home");
            } else if (Platform.isMac) {
                path = MacFolderFinder.getSpecialFolder(id);
            } else if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else if (Platform.isLinux) {
                path = "/usr/local/bin";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set System.");
            e.printStackTrace();
        }
    }

    public SystemMF(){
        id = SYSTEM_MF;
        variableName = "$SYSTEM$";
        shortVisualName = "System";
        platforms = 131072;
        add();
    }
}
