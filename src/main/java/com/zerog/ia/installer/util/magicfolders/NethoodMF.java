package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $NETHOOD$, the shell folder of Network Neighborhood links. Only Windows has it: the
 * shell is asked for it by this folder's id. Every other platform gets an empty path.
 */
public class NethoodMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set NetHood.");
            e.printStackTrace();
        }
    }

    public NethoodMF(){
        id = NETHOOD_MF;
        variableName = "$NETHOOD$";
        shortVisualName = "NetHood";
        platforms = 1;
        add();
    }
}
