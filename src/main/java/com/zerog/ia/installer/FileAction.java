package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.util.zip.ZipEntry;

import unnamed.InstallerUtil;
import unnamed.ResolvedFile;

/**
 * An action with a source in the install project and a destination on the target system. The
 * destination is found through the visual tree, from the magic folder at its root.
 */
public abstract class FileAction extends Action {

    public static String sep = File.separator;

    public String sourceName;
    public String sourcePath;
    public String destinationName;
    public String unixPermissions;
    public boolean overrideUnixPermissions = false;
    public boolean shouldUninstall = true;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String s) {
        sourceName = s;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String s) {
        sourcePath = s;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String s) {
        destinationName = s;
    }

    /**
     * The folder this action installs into, ending with a separator: the parent's destination
     * path and name. "" when the parent has none (outside install time).
     */
    public String getDestinationPath() {
        if (!(getVisualParent() instanceof FileAction)) {
            return "";
        }
        FileAction parent = (FileAction)getVisualParent();
        String path = parent.getDestinationPath();
        if (path == null || path.equals("")) {
            return "";
        }
        String name = parent.getDestinationName();
        path = path + (name == null ? "" : name);
        return path.endsWith(sep) ? path : path + sep;
    }

    /**
     * The magic folder at the root of this action's branch.
     */
    public MagicFolder getDestinationFolder() {
        InstallPiece parent = getVisualParent();
        return parent instanceof FileAction ? ((FileAction)parent).getDestinationFolder() : null;
    }

    public boolean getOverrideUnixPermissions() {
        return overrideUnixPermissions;
    }

    public void setOverrideUnixPermissions(boolean b) {
        overrideUnixPermissions = b;
    }

    public String getUnixPermissions() {
        return unixPermissions;
    }

    public void setUnixPermissions(String s) {
        unixPermissions = s;
    }

    public boolean getShouldUninstall() {
        return shouldUninstall;
    }

    public void setShouldUninstall(boolean b) {
        shouldUninstall = b;
    }

    /**
     * The source path and name joined, or "" when no source is set.
     */
    public String makeSourcePath() {
        if (sourceName == null || sourceName.equals("")) {
            return "";
        }
        if (sourcePath == null || sourcePath.equals("")) {
            return sourceName;
        }
        return sourcePath + (sourcePath.endsWith(sep) ? "" : sep) + sourceName;
    }

    /**
     * The name of the source's entry in the installer archive.
     */
    public String makeArchivePath() {
        return ZipLayer.entryName(sourcePath, sourceName);
    }

    public boolean isInClasspath() {
        return getInstaller().getClasspath().contains(this);
    }

    public boolean canBeInClasspath() {
        return false;
    }

    /**
     * Where the installed action stands, as a class path entry.
     */
    public String getClasspath() {
        return getDestinationPath() + getDestinationName();
    }

    public String getClasspathRelativeTo(FileAction launcher) {
        return getClasspath();
    }

    public String getVisualNameSelf() {
        return getDestinationName();
    }

    public long getSizeSelf() {
        return new ResolvedFile(InstallerUtil.resolvePath(makeSourcePath())).length();
    }

    /**
     * Adds the source file, then the children, to the installer archive. A failure is printed and
     * zipping goes on.
     */
    public void zipTo(ZipLayer zipLayer) {
        if (sourceName != null && sourceName.length() > 0) {
            try {
                zipLayer.addFile(getSourcePath(), "sourcePath", getSourceName(), "sourceName", this, ZipEntry.DEFLATED);
            } catch (Exception e) {
                System.err.println("FileAction: Zipping a file action failed. (" + getVisualName() + ")");
                System.err.println("          : Source: " + getSourcePath() + getSourceName());
                System.err.println("          : Dest  : " + getDestinationPath() + getDestinationName());
                e.printStackTrace();
            }
        }
        try {
            super.zipTo(zipLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
