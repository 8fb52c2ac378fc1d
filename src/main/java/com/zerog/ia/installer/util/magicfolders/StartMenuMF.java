package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $START_MENU$, the user's Start menu. Only Windows has it: the shell is asked for it by
 * this folder's id. Every other platform gets an empty path.
 */
public class StartMenuMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Start Menu.");
            e.printStackTrace();
        }
    }

    public StartMenuMF(){
        id = START_MENU_MF;
        variableName = "$START_MENU$";
        shortVisualName = "Start Menu";
        platforms = 1;
        add();
    }
}
