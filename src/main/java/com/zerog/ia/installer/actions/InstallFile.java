/*
 * Registers the Install File action and, at install time, writes one file from a stream given by
 * setSourceStream or else from the installer archive, then may set Unix permissions and logs the
 * file for uninstall.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ActionRegistry;
import unnamed.InstallerUtil;
import unnamed.StreamUtil;
import unnamed.UnixPermissions;

/**
 * Installs one file: a stream handed to it, or else its source file from the installer archive.
 */
public class InstallFile extends FileAction {

    static {
        ActionRegistry.register(InstallFile.class, "Install File", null);
    }

    /**
     * Transient, so a stream handed in is never saved with the project.
     */
    public transient InputStream sourceStream;

    public void setSourceStream(InputStream in) {
        sourceStream = in;
    }

    public boolean canBeInClasspath() {
        return true;
    }

    /**
     * Writes the file into its destination folder and records it for uninstall.
     */
    public void installSelf() throws Exception {
        InputStream in = sourceStream;
        if (in == null) {
            in = InstallerUtil.openStream(getInstaller().resolveResourcePath(getSourcePath(), getSourceName()));
        }
        File destination = new File(getDestinationPath() + getDestinationName());
        // Creates any missing folders above the file before it is opened for writing.
        destination.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(destination);
        try {
            StreamUtil.copy(in, out);
        } finally {
            // Both streams are closed even when the copy fails, so a handed-in stream is used up
            // and closed by this call.
            out.close();
            in.close();
        }
        // Permissions are set only on Unix and only when this action overrides them.
        if (InstallerUtil.isUnix && getOverrideUnixPermissions()) {
            UnixPermissions.getInstance().setPermissions(destination.getPath(), getUnixPermissions());
        }
        // The entry is logged even when shouldUninstall is false; the flag goes into the log, and
        // the uninstaller skips entries whose flag is not true.
        getInstaller().getUninstallRecorder().addEntry(getClass(), destination.getPath(), getShouldUninstall());
    }
}
