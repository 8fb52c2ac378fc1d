package com.zerog.ia.installer.util;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * Finds the Mac OS special folders through MRJ. Mac OS only: the magic folders call it there and
 * nowhere else.
 */
public class MacFolderFinder {

    /**
     * Gives the path of the Mac OS folder for a magic folder id (a MagicFolder constant). An id
     * that Mac OS has no folder for gives "". MRJ throws when the folder can't be found.
     */
    public static String getSpecialFolder(int id) throws Exception {
        MRJOSType folderType = null;
        switch (id) {
            case MagicFolder.SYSTEM_MF:
                folderType = MRJFileUtils.kSystemFolderType;
                break;
            case MagicFolder.DESKTOP_MF:
                folderType = MRJFileUtils.kDesktopFolderType;
                break;
            case MagicFolder.STARTUP_MF:
                folderType = MRJFileUtils.kStartupFolderType;
                break;
            case MagicFolder.APPLE_MENU_MF:
                folderType = MRJFileUtils.kAppleMenuFolderType;
                break;
            case MagicFolder.CONTROL_PANELS_MF:
                folderType = MRJFileUtils.kControlPanelFolderType;
                break;
            case MagicFolder.EXTENSIONS_MF:
                folderType = MRJFileUtils.kExtensionFolderType;
                break;
            case MagicFolder.FONTS_MF:
                folderType = MRJFileUtils.kFontsFolderType;
                break;
            default:
                break;
        }
        if (folderType == null) {
            return "";
        }
        return MRJFileUtils.findFolder(folderType).getPath();
    }
}
