package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $DESKTOP$, the user's desktop. Windows and classic Mac OS are asked for the folder by
 * this folder's id; Mac OS X, which uses a user home, and the Unix platforms use the Desktop
 * folder in the user's home.
 */
public class DesktopMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else if (Platform.isMac && !Platform.usesUserHome()) {
                path = MacFolderFinder.getSpecialFolder(id);
            } else {
                path = System.getProperty("user.home") + "/Desktop";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Desktop.");
            e.printStackTrace();
        }
    }

    public DesktopMF(){
        id = DESKTOP_MF;
        variableName = "$DESKTOP$";
        shortVisualName = "Desktop";
        platforms = 131072;
        add();
    }
}
