package com.zerog.ia.installer.util.magicfolders;

/**
 * Resolves $DO_NOT_INSTALL$, the folder that installs nothing. Its path is always empty, and a
 * GhostDirectory with this folder as its destination is never valid.
 */
public class DoNotInstallMF extends MagicFolder {

    public void initPath(){
        path = "";
    }

    public DoNotInstallMF(){
        id = DO_NOT_INSTALL_MF;
        variableName = "$DO_NOT_INSTALL$";
        shortVisualName = "Do Not Install";
        platforms = 131072;
        add();
    }
}
