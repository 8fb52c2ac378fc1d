package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.SpecialFolders;

/**
 * Resolves $SENDTO$, the shell folder of Send To menu items. Only Windows has it: the shell is
 * asked for it by this folder's id. Every other platform gets an empty path.
 */
public class SendToMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows) {
                path = SpecialFolders.getFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Send To.");
            e.printStackTrace();
        }
    }

    public SendToMF(){
        id = SENDTO_MF;
        variableName = "$SENDTO$";
        shortVisualName = "Send To";
        platforms = 1;
        add();
    }
}
