package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $SHORTCUTS$, the folder where shortcuts, aliases and links are made. Windows and
 * classic Mac OS are asked for the folder by this folder's id; Mac OS X, which uses a user home,
 * and the Unix platforms use the user's home.
 */
public class ShortcutsMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else if (Platform.isMac && !Platform.usesUserHome()) {
                path = MacFolderFinder.getSpecialFolder(id);
            } else {
                path = System.getProperty("user.home");
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Shortcuts Folder.");
            e.printStackTrace();
        }
    }

    public ShortcutsMF(){
        id = SHORTCUTS_MF;
        variableName = "$SHORTCUTS$";
        shortVisualName = "Shortcuts Folder";
        platforms = 131072;
        add();
    }
}
