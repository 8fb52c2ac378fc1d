package com.zerog.ia.installer.util.magicfolders;

/**
 * Resolves $USER_INSTALL_DIR$, the folder the product is installed to. Its default is the
 * $PROGRAMS_DIR$ folder. A path given by the install project or chosen by the user (setPath,
 * update) is kept: initPath only fills an empty path.
 */
public class InstallDirMF extends MagicFolder {

    public void initPath(){
        try {
            if (path.equals("")) {
                path = MagicFolder.get(PROGRAMS_DIR_MF).getPath();
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set Install Folder.");
            e.printStackTrace();
        }
    }

    public InstallDirMF(){
        id = INSTALL_DIR_MF;
        variableName = "$USER_INSTALL_DIR$";
        shortVisualName = "Install Folder";
        platforms = 131072;
        add();
    }
}
