package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $WIN_DIR$, the Windows folder. Only Windows has it: the shell is asked for it by this
 * folder's id. Every other platform gets an empty path.
 */
public class WindowsMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Windows.");
            e.printStackTrace();
        }
    }

    public WindowsMF(){
        id = WINDOWS_MF;
        variableName = "$WIN_DIR$";
        shortVisualName = "Windows";
        platforms = 1;
        add();
    }
}
