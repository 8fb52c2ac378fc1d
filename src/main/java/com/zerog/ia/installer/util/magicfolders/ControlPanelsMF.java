package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.Platform;

/**
 * Resolves $CONTROL_PANELS$, the Control Panels folder of the Mac OS System Folder. Only classic
 * Mac OS has it: the system is asked for it by this folder's id. Mac OS X, which uses a user home,
 * and the other platforms get an empty path.
 */
public class ControlPanelsMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isMac && !Platform.usesUserHome()) {
                path = MacFolderFinder.getSpecialFolder(id);
            } else {
                path = "";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Control Panels.");
            e.printStackTrace();
        }
    }

    public ControlPanelsMF(){
        id = CONTROL_PANELS_MF;
        variableName = "$CONTROL_PANELS$";
        shortVisualName = "Control Panels";
        platforms = 2;
        add();
    }
}
