package com.zerog.ia.installer.util.magicfolders;

/**
 * Resolves $USER_MAGIC_FOLDER_2$, a folder that the install project defines. Its path is the one
 * the project gives it through setPath (or update); there is nothing to compute, so initPath
 * leaves the path as it is.
 */
public class UserMagicFolder2MF extends MagicFolder {

    public void initPath(){
    }

    public UserMagicFolder2MF(){
        id = USER_MAGIC_FOLDER_2_MF;
        variableName = "$USER_MAGIC_FOLDER_2$";
        shortVisualName = "User Magic Folder 2";
        platforms = 131072;
        add();
    }
}
