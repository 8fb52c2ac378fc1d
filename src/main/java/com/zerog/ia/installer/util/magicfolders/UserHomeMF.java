package com.zerog.ia.installer.util.magicfolders;

/**
 * Resolves $USER_HOME$, the home folder of the user running the installer. The running VM's
 * user.home gives it on every platform.
 */
public class UserHomeMF extends MagicFolder {

    public void initPath(){
        try {
            path = System.getProperty("user.home");
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set User Home.");
            e.printStackTrace();
        }
    }

    public UserHomeMF(){
        id = USER_HOME_MF;
        variableName = "$USER_HOME$";
        shortVisualName = "User Home";
        platforms = 131072;
        add();
    }
}
