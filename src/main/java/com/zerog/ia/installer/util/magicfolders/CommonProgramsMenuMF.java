package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $COMMON_PROGRAMS_MENU$, the Programs folder of the Start menu shared by all users. Only
 * Windows has it: the shell is asked for it by this folder's id. Every other platform gets an
 * empty path.
 */
public class CommonProgramsMenuMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Common Programs Menu.");
            e.printStackTrace();
        }
    }

    public CommonProgramsMenuMF(){
        id = COMMON_PROGRAMS_MENU_MF;
        variableName = "$COMMON_PROGRAMS_MENU$";
        shortVisualName = "Common Programs Menu";
        platforms = 1;
        add();
    }
}
