package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import unnamed.ArchiveExtractor;
import unnamed.InstallerUtil;

/**
 * An action whose source is a zip inside the installer archive, unpacked at install time.
 */
public abstract class ExtractZip extends FileAction {

    /**
     * The bytes and the number of entries of the zip, counted at design time.
     */
    public long expArchSize;
    public long expArchFiles;

    public long getExpArchSize() {
        return expArchSize;
    }

    public void setExpArchSize(long l) {
        expArchSize = l;
    }

    public long getExpArchFiles() {
        return expArchFiles;
    }

    public void setExpArchFiles(long l) {
        expArchFiles = l;
    }

    public long getSizeSelf() {
        return expArchSize;
    }

    /**
     * What was unpacked is removed files first, so the folders are empty when their turn comes.
     */
    public static boolean getUninstallReverse() {
        return true;
    }

    /**
     * Unpacks this action's zip from the installer archive into its destination folder, keeping
     * the entries' folders. With record, every folder and file made is recorded for uninstall.
     */
    public void extractArchive(boolean record) throws Exception {
        String destination = getDestinationPath() + getDestinationName();
        InputStream in = InstallerUtil.openStream(getInstaller().resolveResourcePath(getSourcePath(), getSourceName()));
        ZipInputStream zip = new ZipInputStream(in);
        Vector made;
        try {
            made = ArchiveExtractor.extract(zip, destination);
        } finally {
            zip.close();
        }
        if (record) {
            for (int i = 0; i < made.size(); i++) {
                getInstaller().getUninstallRecorder().addEntry(getClass(), (String)made.elementAt(i), true);
            }
        }
    }
}
