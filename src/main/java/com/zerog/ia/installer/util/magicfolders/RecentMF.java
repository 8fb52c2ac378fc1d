package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $RECENT$, the shell folder of recently used documents. Only Windows has it: the shell
 * is asked for it by this folder's id. Every other platform gets an empty path.
 */
public class RecentMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Recent.");
            e.printStackTrace();
        }
    }

    public RecentMF(){
        id = RECENT_MF;
        variableName = "$RECENT$";
        shortVisualName = "Recent";
        platforms = 1;
        add();
    }
}
