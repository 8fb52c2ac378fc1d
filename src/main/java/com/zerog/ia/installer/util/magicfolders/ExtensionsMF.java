package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;

/**
 * Resolves $EXTENSIONS$, the Extensions folder of the Mac OS System Folder. Only classic Mac OS
 * has it: the system is asked for it by this folder's id. Mac OS X, which uses a user home, and
 * the other platforms get an empty path.
 */
public class ExtensionsMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isMac && !Platform.usesUserHome()) {
                path = MacFolderFinder.getSpecialFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Extensions.");
            e.printStackTrace();
        }
    }

    public ExtensionsMF(){
        id = EXTENSIONS_MF;
        variableName = "$EXTENSIONS$";
        shortVisualName = "Extensions";
        platforms = 2;
        add();
    }
}
