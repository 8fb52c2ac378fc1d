package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Frame;
import java.beans.Beans;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.InstallerUtil;
import unnamed.InstallerInfo;
import unnamed.JavaVm;
import unnamed.ReferenceRegistry;

/**
 * The install project: the wizard's steps, the install sets, the visual tree of what installs
 * where, and the class path of the installed application. The same object runs the install at
 * install time and builds the installer archive at design time.
 */
public class Installer extends InstallPiece {

    public static final int DESIGN_MODE = 1541;
    public static final int INSTALL_MODE = 56234;
    public static final String UNINSTALL_LOG = "uninstall.log";

    /**
     * The installer made last; new pieces belong to it.
     */
    public static Installer current;

    public int installerMode;
    public boolean designMode;

    /**
     * Steps, and panel actions such as Get User Input, in wizard order.
     */
    public Vector steps = new Vector();
    public Vector classpath = new Vector();
    public InstallSet chosenInstallSet;
    public Vector installedBundles;

    public JavaVm bundledVm;
    public boolean includeVm = false;
    public boolean buildsMac = false;
    public boolean buildsWindows = false;
    public boolean buildsUnix = false;
    public boolean wantPureJava = true;
    public boolean interactive = true;
    public boolean shortNames = false;
    public boolean showSplash = true;

    public UninstallRecorder uninstallRecorder = new UninstallRecorder();
    public ReferenceRegistry referenceRegistry = new ReferenceRegistry();
    public InstallerInfo installInfo;
    public StartupMonitor startupMonitor = new StartupMonitor();

    /**
     * The designer runs with Beans design time on; an installer is made at install time.
     */
    public Installer() {
        current = this;
        installer = this;
        installerMode = Beans.isDesignTime() ? DESIGN_MODE : INSTALL_MODE;
        designMode = installerMode == DESIGN_MODE;
    }

    /**
     * Builds each step's screen while the splash is up, one progress increment a step.
     */
    public class StartupMonitor {
        public void go() {
            for (int i = 0; i < steps.size(); i++) {
                if (steps.elementAt(i) instanceof Step) {
                    ((Step)steps.elementAt(i)).getStepUI();
                }
                ProgressMonitor.updateStepIncrement();
            }
        }
    }

    public static String getVersionString() {
        return "3.0.2";
    }

    public static String getPluginString() {
        return "No plugins.";
    }

    /**
     * A feature of the licence. No licence is held here, so none is enabled.
     */
    public static boolean featureIsEnabled(int feature) {
        return false;
    }

    /**
     * The licence check of an installer. The licence that authorizes one is not held here, so the
     * installer is refused, on the real stderr even when output is discarded.
     */
    public void checkAuthorization() {
        PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
        err.println("This installer is not authorized: it was built without a valid licence.");
        System.exit(1);
    }

    /**
     * The folder that the installer runs from: the folder of its classes.
     */
    public static File getInstallerDir() {
        try {
            File code = new File(Installer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return code.isDirectory() ? code : code.getParentFile();
        } catch (Exception e) {
            return new File(System.getProperty("user.dir"));
        }
    }

    /**
     * The folder of the launcher support files, lax.jar and launixgc.sh.
     */
    public static File getSupportFilesDir() {
        return new File(getInstallerDir(), "support");
    }

    public int getInstallerMode() {
        return installerMode;
    }

    public boolean isInstallTime() {
        return installerMode == INSTALL_MODE;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean useShortNames() {
        return shortNames;
    }

    public void addStep(InstallPiece step) {
        steps.addElement(step);
    }

    public Vector getSteps() {
        return steps;
    }

    public int getStepCount() {
        return steps.size();
    }

    public void setShowSplash(boolean b) {
        showSplash = b;
    }

    /**
     * Makes the magic folders find their paths on this system.
     */
    public void prepareInstaller(Frame frame) {
        MagicFolder.setInitializePaths(this, true);
    }

    /**
     * Sets the pieces' externalized properties from the locale's external properties, each
     * under "<class name>.<property>", e.g. "Intro.DisplayText".
     */
    public void loadAllExternalProperties() {
        Vector pieces = new Vector(steps);
        addTree(this, pieces);
        for (int i = 0; i < pieces.size(); i++) {
            InstallPiece piece = (InstallPiece)pieces.elementAt(i);
            String className = piece.getClass().getName();
            className = className.substring(className.lastIndexOf('.') + 1);
            String[] properties = piece.getExternalizedProperties();
            for (int j = 0; j < properties.length; j++) {
                String value = ExternalPropertyLoader.getProperty(className + "." + properties[j]);
                if (value != null) {
                    try {
                        Method setter = piece.getClass().getMethod("set" + properties[j], new Class[] {String.class});
                        setter.invoke(piece, new Object[] {value});
                    } catch (Exception e) {
                        System.err.println("Installer: can't set " + className + "." + properties[j] + ": " + e);
                    }
                }
            }
        }
    }

    private static void addTree(InstallPiece piece, Vector pieces) {
        Enumeration[] children = {piece.getInstallChildren(), piece.getVisualChildren()};
        for (int i = 0; i < children.length; i++) {
            while (children[i].hasMoreElements()) {
                InstallPiece child = (InstallPiece)children[i].nextElement();
                if (!pieces.contains(child)) {
                    pieces.addElement(child);
                    addTree(child, pieces);
                }
            }
        }
    }

    /**
     * Installs the pieces of the chosen install set's bundles (the first set when none was
     * chosen), in visual order, then writes the uninstall log into the install folder.
     */
    public void install() throws Exception {
        InstallSet set = chosenInstallSet;
        for (Enumeration e = getInstallChildren(); set == null && e.hasMoreElements(); ) {
            Object child = e.nextElement();
            if (child instanceof InstallSet) {
                set = (InstallSet)child;
            }
        }
        installedBundles = new Vector();
        if (set != null) {
            for (Enumeration e = set.getInstallBundles(); e.hasMoreElements(); ) {
                installedBundles.addElement(e.nextElement());
            }
        }
        Enumeration roots = getVisualChildren();
        while (roots.hasMoreElements()) {
            InstallPiece root = (InstallPiece)roots.nextElement();
            if (root.isInInstalledBundle()) {
                try {
                    root.install();
                } catch (Exception e) {
                    System.err.println("exception occurred while installing");
                    e.printStackTrace();
                }
            }
        }
        File log = new File(MagicFolder.get(MagicFolder.INSTALL_DIR_MF).getPath(), UNINSTALL_LOG);
        log.getParentFile().mkdirs();
        getUninstallRecorder().write(log.getPath());
    }

    /**
     * Zips the steps' files, the install sets and bundles, then the visual tree.
     */
    public void zipTo(ZipLayer zipLayer) throws Exception {
        Vector pieces = new Vector(steps);
        for (Enumeration sets = getInstallChildren(); sets.hasMoreElements(); ) {
            InstallPiece set = (InstallPiece)sets.nextElement();
            pieces.addElement(set);
            for (Enumeration bundles = set.getInstallChildren(); bundles.hasMoreElements(); ) {
                Object bundle = bundles.nextElement();
                if (!pieces.contains(bundle)) {
                    pieces.addElement(bundle);
                }
            }
        }
        for (int i = 0; i < pieces.size(); i++) {
            ((InstallPiece)pieces.elementAt(i)).zipTo(zipLayer);
        }
        super.zipTo(zipLayer);
    }

    public UninstallRecorder getUninstallRecorder() {
        return uninstallRecorder;
    }

    public ReferenceRegistry getReferenceRegistry() {
        return referenceRegistry;
    }

    public InstallerInfo getInstallInfo() {
        return installInfo;
    }

    /**
     * The FileActions whose installed places make the application's class path.
     */
    public Vector getClasspath() {
        return classpath;
    }

    public void addToClasspath(FileAction action) {
        classpath.addElement(action);
    }

    /**
     * The installed class path as seen from a launcher, entries joined by the path separator.
     */
    public String getClassPath(FileAction launcher) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < classpath.size(); i++) {
            if (i > 0) {
                result.append(File.pathSeparator);
            }
            result.append(((FileAction)classpath.elementAt(i)).getClasspathRelativeTo(launcher));
        }
        return result.toString();
    }

    /**
     * The VM bound to the installer, e.g. the one chosen in Choose Java VM; null when none is.
     */
    public JavaVm getBundledVm() {
        return bundledVm;
    }

    public void setBundledVm(JavaVm vm) {
        bundledVm = vm;
    }

    public boolean getIncludeVm() {
        return includeVm;
    }

    public boolean buildsMac() {
        return buildsMac;
    }

    public boolean buildsWindows() {
        return buildsWindows;
    }

    public boolean buildsUnix() {
        return buildsUnix;
    }

    public boolean getWantPureJava() {
        return wantPureJava;
    }

    /**
     * A project file at install time: its entry in the installer archive, as a location that
     * InstallerUtil.openStream opens.
     */
    public String resolveResourcePath(String path, String name) {
        String entry = ZipLayer.entryName(path, name);
        return InstallerUtil.getResourceBase(entry) + "/" + entry;
    }

    /**
     * A project file at design time: the file on disk.
     */
    public String resolveDesignResourcePath(String path, String name) {
        String folder = InstallerUtil.resolvePath(path);
        return folder.equals("") ? name : new File(folder, name).getPath();
    }
}
