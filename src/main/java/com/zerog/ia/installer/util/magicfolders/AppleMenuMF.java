package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;

/**
 * Resolves $APPLE_MENU$, the Apple Menu Items folder of the Mac OS System Folder. Only classic Mac
 * OS has it: the system is asked for it by this folder's id. Mac OS X, which uses a user home, and
 * the other platforms get an empty path.
 */
public class AppleMenuMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isMac && !Platform.usesUserHome()) {
                path = MacFolderFinder.getSpecialFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Apple Menu Items.");
            e.printStackTrace();
        }
    }

    public AppleMenuMF(){
        id = APPLE_MENU_MF;
        variableName = "$APPLE_MENU$";
        shortVisualName = "Apple Menu Items";
        platforms = 2;
        add();
    }
}
