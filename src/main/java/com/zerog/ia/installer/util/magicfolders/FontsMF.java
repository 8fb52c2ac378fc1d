package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $FONTS$, the system's fonts folder. Windows and classic Mac OS are asked for the folder
 * by this folder's id; Mac OS X, which uses a user home, and the other platforms have no such
 * folder and get an empty path.
 */
public class FontsMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else if (Platform.isMac && !Platform.usesUserHome()) {
                path = MacFolderFinder.getSpecialFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Fonts.");
            e.printStackTrace();
        }
    }

    public FontsMF(){
        id = FONTS_MF;
        variableName = "$FONTS$";
        shortVisualName = "Fonts";
        platforms = 3;
        add();
    }
}
