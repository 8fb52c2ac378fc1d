package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $STARTUP$, the folder whose items are opened when the user logs in (Windows) or the
 * system starts (Mac OS). Windows and classic Mac OS are asked for the folder by this folder's id;
 * Mac OS X, which uses a user home, and the other platforms have no such folder and get an empty
 * path.
 */
public class StartupMF extends MagicFolder {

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
            System.err.println("MagicFolder: Could not set Startup.");
            e.printStackTrace();
        }
    }

    public StartupMF(){
        id = STARTUP_MF;
        variableName = "$STARTUP$";
        shortVisualName = "Startup";
        platforms = 3;
        add();
    }
}
