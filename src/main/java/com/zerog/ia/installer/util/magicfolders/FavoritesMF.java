package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $FAVORITES$, the user's Favorites folder. Only Windows has it: the shell is asked for
 * it by this folder's id. Every other platform gets an empty path.
 */
public class FavoritesMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Favorites.");
            e.printStackTrace();
        }
    }

    public FavoritesMF(){
        id = FAVORITES_MF;
        variableName = "$FAVORITES$";
        shortVisualName = "Favorites";
        platforms = 1;
        add();
    }
}
