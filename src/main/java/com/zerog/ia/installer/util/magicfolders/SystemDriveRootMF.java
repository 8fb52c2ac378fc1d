package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $SYSTEM_DRIVE_ROOT$, the root of the drive that holds the system. Windows and classic
 * Mac OS are asked for the folder by this folder's id; Mac OS X, which uses a user home, and the
 * Unix platforms use the root "/".
 */
public class SystemDriveRootMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else if (Platform.isMac && !Platform.usesUserHome()) {
                path = MacFolderFinder.getSpecialFolder(id);
            } else {
                path = "/";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set System Drive Root.");
            e.printStackTrace();
        }
    }

    public SystemDriveRootMF(){
        id = SYSTEM_DRIVE_ROOT_MF;
        variableName = "$SYSTEM_DRIVE_ROOT$";
        shortVisualName = "System Drive Root";
        platforms = 131072;
        add();
    }
}
