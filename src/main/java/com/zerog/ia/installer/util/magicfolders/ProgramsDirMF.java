package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $PROGRAMS_DIR$, the folder where programs are installed. Windows and classic Mac OS are
 * asked for the folder by this folder's id; Mac OS X, which uses a user home, and the Unix
 * platforms use the user's home.
 */
public class ProgramsDirMF extends MagicFolder {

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
            System.err.println("MagicFolder: Could not set Programs Folder.");
            e.printStackTrace();
        }
    }

    public ProgramsDirMF(){
        id = PROGRAMS_DIR_MF;
        variableName = "$PROGRAMS_DIR$";
        shortVisualName = "Programs Folder";
        platforms = 131072;
        add();
    }
}
