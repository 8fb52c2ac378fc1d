package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $COMMON_START_MENU$, the Start menu shared by all users. Only Windows has it: the shell
 * is asked for it by this folder's id. Every other platform gets an empty path.
 */
public class CommonStartMenuMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Common Start Menu.");
            e.printStackTrace();
        }
    }

    public CommonStartMenuMF(){
        id = COMMON_START_MENU_MF;
        variableName = "$COMMON_START_MENU$";
        shortVisualName = "Common Start Menu";
        platforms = 1;
        add();
    }
}
