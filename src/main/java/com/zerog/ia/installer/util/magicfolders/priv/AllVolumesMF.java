/*
 * Builds one string listing the name of every volume from VolumeManager, joined by the path
 * separator, for example "C:\;D:\" on Windows. The constructor does not register the folder.
 */
package com.zerog.ia.installer.util.magicfolders.priv;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.util.Enumeration;

import unnamed.VolumeManager;
import unnamed.Volume;

public class AllVolumesMF extends MagicFolder {

    public AllVolumesMF() {
        id = -1;
        variableName = "";
        shortVisualName = "All Volumes";
        platforms = 0;
        path = "";
    }

    public void initPath(){
        Enumeration e = VolumeManager.getInstance().getVolumes();
        path = "";
        String separator = System.getProperty("path.separator");
        while (e.hasMoreElements()) {
            path += ((Volume)e.nextElement()).getName() + separator;
        }
        // Removes the single trailing separator, when there is one.
        if (path.length() > 0) {
            path = path.substring(0, path.length() - 1);
        }
    }

    /**
     * Deliberately a no-op, so path changes only through initPath.
     */
    public void update(Object o) {
    }
}
