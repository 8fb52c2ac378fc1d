package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;

/**
 * Resolves $USR_LOCAL_BIN$, the Unix folder for locally installed commands. Linux, Solaris and the
 * other Unix platforms (Mac OS X among them) use "/usr/local/bin". Windows and classic Mac OS
 * have no such folder and get an empty path.
 */
public class UsrLocalBinMF extends MagicFolder {

    public void initPath(){
        try {
            if (Platform.isWindows || (Platform.isMac && !Platform.usesUserHome())) {
                path = "";
            } else {
                path = "/usr/local/bin";
            }
        } catch(Exception e) {
            System.err.println("MagicFolder: Could not set /usr/local/bin.");
            e.printStackTrace();
        }
    }

    public UsrLocalBinMF(){
        id = USR_LOCAL_BIN_MF;
        variableName = "$USR_LOCAL_BIN$";
        shortVisualName = "/usr/local/bin";
        // Linux (4), Solaris (256) and the other Unix platforms (512).
        platforms = 4 | 256 | 512;
        add();
    }
}
