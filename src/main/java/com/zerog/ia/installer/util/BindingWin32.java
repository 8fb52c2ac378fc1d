package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

import java.util.zip.ZipEntry;

/**
 * The icons given to a launcher: a large and a small one, each a path and a file name of the
 * install project.
 */
public class BindingWin32 {

    public String largeIconPath;
    public String largeIconName;
    public String smallIconPath;
    public String smallIconName;
    public transient Installer installer;

    public String getLargeIconPath() {
        return largeIconPath;
    }

    public void setLargeIconPath(String s) {
        largeIconPath = s;
    }

    public String getLargeIconName() {
        return largeIconName;
    }

    public void setLargeIconName(String s) {
        largeIconName = s;
    }

    public String getSmallIconPath() {
        return smallIconPath;
    }

    public void setSmallIconPath(String s) {
        smallIconPath = s;
    }

    public String getSmallIconName() {
        return smallIconName;
    }

    public void setSmallIconName(String s) {
        smallIconName = s;
    }

    public void setInstaller(Installer i) {
        installer = i;
    }

    /**
     * Adds both icons to the installer archive. A missing one is printed and skipped.
     */
    public void addToZip(ZipLayer zipLayer) {
        String[][] icons = {{largeIconPath, largeIconName}, {smallIconPath, smallIconName}};
        for (int i = 0; i < icons.length; i++) {
            if (icons[i][1] != null) {
                try {
                    zipLayer.addFile(icons[i][0], "iconPath", icons[i][1], "iconName", null, ZipEntry.DEFLATED);
                } catch (Exception e) {
                    System.err.println("BindingWin32: could not add icon " + icons[i][1] + ": " + e);
                }
            }
        }
    }
}
