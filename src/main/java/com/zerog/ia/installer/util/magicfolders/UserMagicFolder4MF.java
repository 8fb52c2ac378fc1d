package com.zerog.ia.installer.util.magicfolders;

/**
 * Resolves $USER_MAGIC_FOLDER_4$, a folder that the install project defines. Its path is the one
 * the project gives it through setPath (or update); there is nothing to compute, so initPath
 * leaves the path as it is.
 */
public class UserMagicFolder4MF extends MagicFolder {

    public void initPath(){
    }

    public UserMagicFolder4MF(){
        id = USER_MAGIC_FOLDER_4_MF;
        variableName = "$USER_MAGIC_FOLDER_4$";
        shortVisualName = "User Magic Folder 4";
        platforms = 131072;
        add();
    }
}
