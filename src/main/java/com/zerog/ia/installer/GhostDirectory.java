/*
 * Creates a directory chosen from a magic folder at install time and sets its Unix permissions,
 * acting as a container of child pieces. Both install and installSelf stop early unless
 * isValidGhostDirectory passes. That check needs an accepted folder, a non-empty destination path
 * and at least one child. The path is only real at install time; otherwise getDestinationPath and
 * getClasspath return placeholders, so validity fails outside install time. The designer icon and
 * registry entry are static and shared by every instance.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.util.magicfolders.CustomizableMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder1MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder2MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder3MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder4MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder5MF;

import java.awt.Image;
import java.io.File;
import java.util.Enumeration;

import unnamed.ActionRegistry;
import unnamed.InstallerUtil;
import unnamed.ResolvedFile;
import unnamed.UnixPermissions;

public class GhostDirectory extends FileAction{


    /**
     * Loaded lazily on first use and then shared by all instances, so the image is read once per
     * class load.
     */
    public static Image cpIcon;
    /**
     * Source of both the install path and the visual names; most methods here dereference it
     * without a null check.
     */
    public MagicFolder destinationFolder;

    /**
     * Classpath-member instances get the special classpath icon; all others fall back to the class
     * icon registered in the static block.
     */
    public Image getInstanceIcon() {
        if (isInClasspath()) {
            if (cpIcon == null) {
                cpIcon = InstallerUtil.loadImage(
                        "com/zerog/ia/designer/images/folderGhostCP.gif");
            }
            return cpIcon;
        } else {
            return InstallPiece.getClassIcon(this);
        }
    }


    /**
     * Guarding here as well as in installSelf means an invalid entry skips the parent's install
     * work entirely, not just the directory creation.
     */
    public void install() throws Exception {
        if (!isValidGhostDirectory()) return;
        super.install();
    }

    /**
     * installSelf checks validity again so it still refuses invalid entries when it is invoked
     * without install().
     */
    public void installSelf() throws Exception {
        if (!isValidGhostDirectory()) return;
        // A null path becomes "" and surrounding spaces are trimmed, so " /opt/app " is resolved
        // as "/opt/app".
        String path = getDestinationPath();
        if (path == null) {
            path = "";
        } else {
            path = path.trim();
        }
        File file = new ResolvedFile(path);

        // A directory that already exists is left alone and gets no uninstall entry, so
        // uninstalling never removes folders this action did not create.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                // mkdirs creates any missing parents too; a false return aborts the install with
                // the path in the message.
                throw new Exception("Failed to create installDir " + path);
            } else {

                // The install folder itself is created but gets no uninstall entry. The entry
                // text is "false", one space, then the path, e.g. "false /opt/app".
                if (getDestinationFolder().getId() != MagicFolder.INSTALL_DIR_MF) {
                    getInstaller().getUninstallRecorder().addEntry(
                            InstallDirectory.class,
                            "false" + " " + path, getShouldUninstall());
                }
            }
        }

        // Permissions are applied on Unix whether the directory was just created or already
        // existed.
        if (InstallerUtil.isUnix) {
            MagicFolder magicFolder = getDestinationFolder();
            // Only user-defined customizable folders and the five user magic folder types get
            // permission handling; built-in folders keep whatever permissions they have.
            if ((magicFolder instanceof CustomizableMF && ((CustomizableMF)magicFolder).isUserDefined()) ||
            	magicFolder instanceof UserMagicFolder1MF ||
            	magicFolder instanceof UserMagicFolder2MF ||
            	magicFolder instanceof UserMagicFolder3MF ||
            	magicFolder instanceof UserMagicFolder4MF ||
            	magicFolder instanceof UserMagicFolder5MF) {
            	// With override set, the stored mode is used, which is "775" unless one was set;
            	// otherwise the platform defaults are applied.
            	if (getOverrideUnixPermissions()) {
            		UnixPermissions.getInstance().setPermissions(path, getUnixPermissions());
				} else {
					UnixPermissions.getInstance().applyDefaultPermissions(path, null, false, true);
				}
			}
        }
    }

    /**
     * Valid means three things: the destination is not DO_NOT_INSTALL_MF, the destination path is
     * non-empty, and at least one visual or install child exists.
     */
    private boolean isValidGhostDirectory() {
        boolean valid = true;

        // The Do Not Install folder is never accepted as a destination
        int id = -1;
        // A customizable folder wraps another magic folder, so its wrapped folder's id is checked,
        // rejecting a customizable folder that points at Do Not Install.
        if (getDestinationFolder() instanceof CustomizableMF) {
            id = ((CustomizableMF)getDestinationFolder()).getMagicFolder().getId();
        } else {
            id = getDestinationFolder().getId();
        }
        switch (id) {
        case MagicFolder.DO_NOT_INSTALL_MF :
            valid = false;
        }

        // Must have a definite destination
        valid = valid && hasValidDestinationPath();

        // Must have contents
        valid = valid && hasChildren();

        return valid;
    }


    /**
     * A null enumeration counts as empty; visual children are checked first and install children
     * only if there are none.
     */
    private boolean hasChildren() {
        java.util.Enumeration visualChildren = getVisualChildren();
        java.util.Enumeration installChildren = getInstallChildren();
        boolean hasChildren =
                (visualChildren != null && visualChildren.hasMoreElements());
        if (!hasChildren) {
            hasChildren = (installChildren != null && installChildren.hasMoreElements());
        }

        return hasChildren;
    }


    /**
     * Because getDestinationPath returns "" outside install time, this is false at design time and
     * isValidGhostDirectory fails there.
     */
    private boolean hasValidDestinationPath() {
        return
                (getDestinationPath() != null && !getDestinationPath().equals(""));
    }

    /**
     * Names of the bean properties persisted for this action; a property left off this list is not
     * saved.
     */
    public static String[] getSerializableProperties() {
        return new String[] {
                "destinationFolder",
                "unixPermissions",
                "sourceName",
                "description",
                "overrideUnixPermissions",
                "sourcePath",
                "shouldUninstall",
                "destinationName"
        };
    }

    public String getVisualNameSelf() {
        if (getDestinationFolder() == null) {
            return null;
        } else {
            return getDestinationFolder().getLongVisualName();
        }
    }

    public void setDestinationFolder(MagicFolder aFolder) {
        destinationFolder = aFolder;
    }

    /**
     * Resolves a numeric magic folder id through MagicFolder.get and stores the result.
     */
    public void setDestinationFolder(int anId) {
        setDestinationFolder(MagicFolder.get(anId));
    }

    public MagicFolder getDestinationFolder() {
        return destinationFolder;
    }


    /**
     * At install time this is the folder's resolved path; at any other time it is "".
     */
    public String getDestinationPath() {
        if (getInstaller().isInstallTime()) {
            return getDestinationFolder().getPath();
        } else {
            return "";
        }
    }


    /**
     * Returns "" when not in design mode and null in design mode.
     */
    public String getDestinationName() {
        if (!getInstaller().designMode) {
            return "";
        } else {
            return null;
        }
    }


    /**
     * Outside install time a readable placeholder is built, e.g. a folder whose short visual name
     * is Lib gives "<Lib>".
     */
    public String getClasspath() {
        if (getInstaller().isInstallTime()) {
            return getDestinationFolder().getPath();
        } else {
            return "<" + getDestinationFolder().getShortVisualName() + ">";
        }
    }


    public boolean haveContentsChanged() {
        return contentsChanged;
    }


    /**
     * Both the validity check and platform support must pass, so an unsupported folder is skipped
     * even when it has a path and children.
     */
    public boolean evalInstallRules() {
        return isValidGhostDirectory() && getDestinationFolder().isSupported();
    }

    /**
     * The first call stores "775" into the field, so afterwards the default is held as an ordinary
     * value.
     */
    public String getUnixPermissions() {
        if (unixPermissions == null) {
            unixPermissions = "775";
        }
        return unixPermissions;
    }

    static{
        // Registers this action under the display label "Magic Folder" with its designer icon when
        // the class is first loaded.
        ActionRegistry.register (GhostDirectory.class, "Magic Folder", "com/zerog/ia/designer/images/folderGhost.gif");
    }

    /**
     * Clears inherited name and source fields; the destination comes only from destinationFolder.
     */
    public GhostDirectory() {
        destinationName = null;
        sourceName = null;
        sourcePath = null;
    }
}
