package com.zerog.ia.installer.util.magicfolders;

/**
 * A folder that wraps another magic folder. Until it is user-defined its path is the wrapped
 * folder's; once user-defined it keeps a path of its own. Its id is -1, so MagicFolder.add keys it
 * by class name. The constructor does not call add(): MagicFolder.get(String) registers it.
 */
public class CustomizableMF extends MagicFolder {

    public MagicFolder magicFolder = null;
    public boolean userDefined = false;

    public MagicFolder getMagicFolder() {
        return magicFolder;
    }

    public void setMagicFolder(MagicFolder aFolder) {
        magicFolder = aFolder;
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    public void setUserDefined(boolean userDefined) {
        this.userDefined = userDefined;
    }

    /**
     * A user-defined folder answers with its own path, otherwise the wrapped folder's path is
     * given ("" when nothing is wrapped).
     */
    public String getPath() {
        if (userDefined) {
            return super.getPath();
        }
        if (magicFolder == null) {
            return "";
        }
        return magicFolder.getPath();
    }

    /**
     * A user-defined path is left alone. Otherwise the wrapped folder computes its own path.
     */
    public void initPath() {
        if (!userDefined && magicFolder != null) {
            magicFolder.initPath();
        }
    }

    /**
     * A user-defined folder can be used on any platform; otherwise the wrapped folder decides.
     */
    public boolean isSupported() {
        if (userDefined || magicFolder == null) {
            return super.isSupported();
        }
        return magicFolder.isSupported();
    }

    public CustomizableMF() {
        id = -1;
        variableName = "";
        shortVisualName = "Customizable";
        platforms = 131072;
    }
}
