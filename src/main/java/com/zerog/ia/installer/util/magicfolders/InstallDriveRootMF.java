package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $INSTALL_DRIVE_ROOT$, the root of the drive that the installer installs to. Windows and
 * classic Mac OS are asked for the folder by this folder's id; Mac OS X, which uses a user home,
 * and the Unix platforms use the root "/".
 */
public class InstallDriveRootMF extends MagicFolder {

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
            System.err.println("MagicFolder: Could not set Install Drive Root.");
            e.printStackTrace();
        }
    }

    public InstallDriveRootMF(){
        id = INSTALL_DRIVE_ROOT_MF;
        variableName = "$INSTALL_DRIVE_ROOT$";
        shortVisualName = "Install Drive Root";
        platforms = 131072;
        add();
    }
}
