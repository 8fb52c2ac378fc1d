package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $PROGRAMS_MENU$, the Programs folder of the user's Start menu. Only Windows has it: the
 * shell is asked for it by this folder's id. Every other platform gets an empty path.
 */
public class ProgramsMenuMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Programs Menu.");
            e.printStackTrace();
        }
    }

    public ProgramsMenuMF(){
        id = PROGRAMS_MENU_MF;
        variableName = "$PROGRAMS_MENU$";
        shortVisualName = "Programs Menu";
        platforms = 1;
        add();
    }
}
