package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $COMMON_DESKTOP$, the desktop shared by all users. Only Windows has it: the shell is
 * asked for it by this folder's id. Every other platform gets an empty path.
 */
public class CommonDesktopMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Common Desktop.");
            e.printStackTrace();
        }
    }

    public CommonDesktopMF(){
        id = COMMON_DESKTOP_MF;
        variableName = "$COMMON_DESKTOP$";
        shortVisualName = "Common Desktop";
        platforms = 1;
        add();
    }
}
