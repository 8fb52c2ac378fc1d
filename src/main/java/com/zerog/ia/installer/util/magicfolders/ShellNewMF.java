package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $SHELLNEW$, the shell folder of document templates. Only Windows has it: the shell is
 * asked for it by this folder's id. Every other platform gets an empty path.
 */
public class ShellNewMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set ShellNew.");
            e.printStackTrace();
        }
    }

    public ShellNewMF(){
        id = SHELLNEW_MF;
        variableName = "$SHELLNEW$";
        shortVisualName = "ShellNew";
        platforms = 1;
        add();
    }
}
