package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $COMMON_STARTUP$, the Startup folder shared by all users. Only Windows has it: the
 * shell is asked for it by this folder's id. Every other platform gets an empty path.
 */
public class CommonStartupMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Common Startup.");
            e.printStackTrace();
        }
    }

    public CommonStartupMF(){
        id = COMMON_STARTUP_MF;
        variableName = "$COMMON_STARTUP$";
        shortVisualName = "Common Startup";
        platforms = 1;
        add();
    }
}
