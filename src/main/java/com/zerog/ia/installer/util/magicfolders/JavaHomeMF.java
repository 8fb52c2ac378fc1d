/*
 * Works out the Java home folder. It starts from the running JVM's java.home, normalized and made
 * canonical. On platforms other than Mac it prefers the parent directory of the installer's
 * location when install info exists, or else a jre directory under the install-dir folder when the
 * installer directory has one. pathSet makes initPath compute the path once, until reset clears
 * it.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.Installer;

import java.io.File;

import unnamed.Platform;
import unnamed.InstallerInfo;
import unnamed.PathUtil;

public class JavaHomeMF extends MagicFolder {

    /**
     * Once true, initPath leaves path alone, so a value given through setPath survives later
     * resetFolders passes.
     */
    public boolean pathSet = false;

    /**
     * Clearing the flag first is what lets initPath recompute instead of returning at once.
     */
    public void reset() {
        pathSet = false;
        initPath();
    }

    public void setPath(String aPath) {
        File jreDir = new File(aPath, "jre");
        File jreLibDir = new File(jreDir.getPath(), "lib");
        // For example, with aPath "/opt/jdk" and an existing /opt/jdk/jre/lib, path becomes the
        // absolute "/opt/jdk/jre"; if either directory is absent, aPath is kept exactly as given.
        if (jreDir.exists() && jreLibDir.exists()) {
            path = jreDir.getAbsolutePath();
        } else {
            path = aPath;
        }
        pathSet = true;
    }

    public void initPath() {
        if (!pathSet) {
            String fileSeparator = System.getProperty("file.separator");
            File installerJre;
            InstallerInfo installInfo = getInstaller().getInstallInfo();
            String installerAbsPath = Installer.getInstallerDir().getAbsolutePath();
            path = PathUtil.normalize(System.getProperty("java.home"));
            path = getCanonicalPath(path);
            if (!Platform.isMac) {
                if (installInfo != null) {
                    File installerLocation = new File(installInfo.location);
                    // setPath always sets pathSet, so the jre fallback below runs only when
                    // installInfo is null.
                    setPath(installerLocation.getParent());
                }
                if (!pathSet) {
                    installerJre = new File(installerAbsPath, "jre");
                    if (installerJre.exists()) {
                        // Existence is checked under the installer directory, but the stored path
                        // is built from the install-dir folder's resolved path.
                        path = MagicFolder.get(MagicFolder.INSTALL_DIR_MF).getPath() + fileSeparator
                                + "jre";
                    }
                }
            }
            pathSet = true;
        }
    }

    public JavaHomeMF() {
        id = JAVA_HOME_MF;
        variableName = "$JAVA_HOME$";
        shortVisualName = "Java Home";
        platforms = 131072;
        add();
    }
}
