package com.zerog.ia.installer.util.magicfolders;

/**
 * Resolves $USER_MAGIC_FOLDER_1$, a folder that the install project defines. Its path is the one
 * the project gives it through setPath (or update); there is nothing to compute, so initPath
 * leaves the path as it is.
 */
public class UserMagicFolder1MF extends MagicFolder {

    public void initPath(){
    }

    public UserMagicFolder1MF(){
        id = USER_MAGIC_FOLDER_1_MF;
        variableName = "$USER_MAGIC_FOLDER_1$";
        shortVisualName = "User Magic Folder 1";
        platforms = 131072;
        add();
    }
}
