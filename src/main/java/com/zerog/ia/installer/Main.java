/*
 * Bootstraps the installer. The static block reads preinstaller.properties and picks one locale or
 * several. main then silences console output unless lax.main.class is set or an ia_debug file
 * exists, shows a first splash, settles the locale, loads locale properties and the install
 * script, and starts the installer. With one locale the main splash is shown by a separate thread
 * while main loads the script, and the volatile splashEndTime carries its start time back to
 * runInstaller. Each splash stage is held to at least 3000 ms from when it began.
 */
package com.zerog.ia.installer;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.ProgressMonitor;

import java.awt.Frame;
import java.beans.Beans;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.InstallerUtil;
import unnamed.LocaleManager;
import unnamed.LocaleSplashWindow;
import unnamed.NullOutputStream;
import unnamed.SplashWindow;

public class Main {

    public static SplashWindow firstSplash;
    public static SplashWindow splash;
    public static boolean showSplash = true;
    public static Installer installer = null;
    public static long startTime;
    /**
     * Written by whichever thread shows the main splash and read by main in runInstaller, hence
     * volatile.
     */
    public static volatile long splashEndTime;
    public static Frame frame;

    /**
     * Set true by the static block when two or more locales are listed; it switches to a
     * locale-choosing splash.
     */
    public static boolean multipleLocales = false;
    public static Locale[] locales;
    /**
     * Starts as English but the static block replaces it with the only listed locale when fewer
     * than two are given.
     */
    public static Locale locale = Locale.ENGLISH;

    /**
     * False when java.compiler is missing, empty, a single space, "none", "disabled" or "off".
     */
    public static boolean compilerEnabled = true;

    public static void main(String[] args) {
        Beans.setDesignTime(false);

        String compiler = System.getProperty("java.compiler");
        if (compiler == null ||
        	compiler.equals("") ||
        	compiler.equals(" ") ||
        	compiler.equals("none") ||
        	compiler.equals("disabled") ||
        	compiler.equals("off")) {
            compilerEnabled = false;
        }

        // Output is silenced only when lax.main.class is unset or empty and no ia_debug file
        // exists in the working directory.
        boolean disableSystemDotOut = System.getProperty("lax.main.class") == null || System.getProperty("lax.main.class").equals("");
        disableSystemDotOut = disableSystemDotOut && !(new File("ia_debug").exists());
        if (disableSystemDotOut) {
            try {
                // Both streams go to a null sink, so everything printed afterwards, including
                // printSystemInfo below, is discarded in this mode.
                System.setOut(new PrintStream(new NullOutputStream()));
                System.setErr(new PrintStream(new NullOutputStream()));
            } catch (Exception e) {
                System.err.println("Main: Couldn't send output to null.");
            }
        }

        printSystemInfo(System.err, args);

        frame = new Frame();
        // Creates the frame's native peer without showing it; showFirstSplash passes this frame
        // when loading its image.
        frame.addNotify();

        // The main splash and its progress bar are built before the first splash is shown, so the
        // progress monitor has a bar early on.
        createSplash();
        showFirstSplash();

        // With several locales, main itself shows the chooser splash and polls every 500 ms until
        // a locale is picked, since locale properties cannot load before that.
        if (multipleLocales) {
            showMainSplash();
            while (!((LocaleSplashWindow) splash).isLocaleSelected()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    System.err.println(ie);
                }
            }
            locale = ((LocaleSplashWindow) splash).getSelectedLocale();
        } else {
            // With a single locale the main splash is shown on this thread so main can load the
            // script during the 3000 ms wait.
            new Thread("showUserSplash") {
                public void run() {
                    if (InstallerUtil.boostSplashThread) {
                        setPriority(8);
                    }
                    runSplash();
                }
            }.start();
        }
        // When the splash thread is boosted, main pauses 500 ms to let it start before heavy
        // loading begins.
        if (InstallerUtil.boostSplashThread) {
            try {
                Thread.sleep(500);
            } catch (Exception ex) {
            }
        }
        // Locale-specific properties must be loaded and the locale set before the install script
        // is loaded.
        ExternalPropertyLoader.loadForLocale(locale);
        LocaleManager.setLocale(locale);

        loadInstallScript();

        if (InstallerUtil.isMacOS) {
            try {
                // On Mac OS, files created later default to the "TEXT" file type; a failure is
                // only printed.
                MRJFileUtils.setDefaultFileType(new MRJOSType("TEXT"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        runInstaller();
    }

    private static void showFirstSplash() {
        firstSplash = new SplashWindow(InstallerUtil.loadImageForFrame
                ("com/zerog/ia/" + "installer/images/firstSplash.gif", frame));
        firstSplash.setVisible(true);
        // Measured after the first splash appears; showMainSplash keeps it up until 3000 ms past
        // this time.
        startTime = System.currentTimeMillis();
    }

    private static void createSplash() {
        // Read again here for SplashName; the static block reads the same file only for Locales.
        Properties props = loadPreinstallerProperties();

        if (multipleLocales) {
            splash = new LocaleSplashWindow(InstallerUtil.loadImage
                    (props.getProperty("SplashName")), locales);
        } else {
            splash = new SplashWindow(InstallerUtil.loadImage
                    (props.getProperty("SplashName")), true);
        }

        ProgressMonitor.setProgressBar(splash.getProgressBar());
    }

    public static Properties loadPreinstallerProperties() {
        // Located through InstallerUtil with "Installer.zip" as the second argument; a missing or
        // unreadable file leaves the returned Properties empty and prints a message.
        String propFileName = "preinstaller.properties";
        Properties preinstallerProperties = new Properties();
        try {
            InputStream in = InstallerUtil.getResourceStream
                    (InstallerUtil.getResourceLocation(propFileName, "Installer.zip") + propFileName);
            preinstallerProperties.load(in);
            in.close();
        } catch (Exception e) {
            System.err.println(propFileName + " not found.");
        }
        return preinstallerProperties;
    }

    /**
     * A null or blank list gives just English; otherwise space- or tab-separated names are each
     * parsed, e.g. "en fr de" gives three locales.
     */
    public static Locale[] parseLocales(String list) {
        if (list == null || list.trim().equals("")) {
            return new Locale[] {
                    new Locale("en", "")
            };
        }

        StringTokenizer tokens = new StringTokenizer(list, " \t");
        Vector langNames = new Vector();
        while (tokens.hasMoreElements()) {
            String lang = (String) tokens.nextElement();
            langNames.addElement(lang);
        }
        Locale[] locales = new Locale[langNames.size()];
        for (int i = 0; i < langNames.size(); i++) {
            String langName = (String) langNames.elementAt(i);
            locales[i] = InstallerUtil.parseLocale(langName);
        }
        return locales;
    }

    private static void showMainSplash() {
        // If the first splash has been up 1200 ms, delta is 1800 and the thread sleeps that long;
        // past 3000 ms no sleep happens.
        long delta = 3000 - (System.currentTimeMillis() - startTime);
        if (delta > 0) {
            try {
                Thread.sleep(delta);
            } catch (InterruptedException ie) {
                System.err.println(ie);
            }
        }
        firstSplash.setVisible(false);
        // Set before the splash shows, so runInstaller never reads it unset.
        splashEndTime = System.currentTimeMillis();
        // When the install rules hide the splash, the first splash is still removed but the main
        // splash stays hidden.
        if (!showSplash) {
        } else {
            splash.setVisible(true);
        }
    }

    /**
     * Hides the main splash and prepares the installer with a null argument.
     */
    private static void hideSplashAndPrepare() {
        splash.setVisible(false);
        installer.prepareInstaller(null);
    }

    private static void runInstaller() {
        // Blocks until the main splash is visible, unless the rules keep it hidden.
        while (showSplash && !splash.isVisible()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ie) {
                System.err.println(ie);
            }
        }
        // Starts the installer's startup monitor once the splash is up.
        installer.startupMonitor.go();
        // Holds the main splash for at least 3000 ms from splashEndTime, e.g. 1000 ms elapsed
        // gives a 2000 ms sleep.
        long delta = 3000 - (System.currentTimeMillis() - splashEndTime);
        if (delta > 0) {
            try {
                Thread.sleep(delta);
            } catch (InterruptedException ie) {
                System.err.println(ie);
            }
        }

        // Advances the progress bar one step before the splash is hidden.
        ProgressMonitor.updateStepIncrement();

        hideSplashAndPrepare();
        launchInstaller();
    }

    private static void loadInstallScript() {
        try {
            // The install script is a class named InstallScript found at run time; its static
            // no-argument loadScript method returns the Installer.
            Class clazz = Class.forName("InstallScript");
            Method method = clazz.getMethod("loadScript", new Class[0]);
            installer = (Installer) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        installer.checkAuthorization();
        installer.loadAllExternalProperties();

        // The installer's rules decide whether the splash is shown; when they fail, the splash is
        // hidden and the installer prepared at once.
        showSplash = installer.checkRules();

        if (!showSplash) {
            hideSplashAndPrepare();
        }
        installer.setShowSplash(showSplash);

        // The progress bar is divided into as many steps as the installer reports.
        ProgressMonitor.setNumberOfStepIncrements(installer.getStepCount());
    }

    private static void launchInstaller() {
        // Hands the installer to the AAMgr singleton and starts it, which ends main's own work.
        AAMgr.getInstance().setInstaller(installer);
        AAMgr.getInstance().start();
    }


    /**
     * Writes a banner with product version, plugins, current time, free and total memory in kB,
     * arguments numbered from 0, classpath entries and selected system properties.
     */
    public static void printSystemInfo(PrintStream out, String[] args) {

        out.println("__________________________________________________________________________");
        out.println();
        out.println("InstallAnywhere "
                + Installer.getVersionString());
        out.println();
        out.println(Installer.getPluginString());
        out.println();
        out.println(new java.util.Date());
        out.println();
        out.println("Free memory  = "
                + (Runtime.getRuntime().freeMemory() / 1024) + " kB");
        out.println("Total memory = "
                + (Runtime.getRuntime().totalMemory() / 1024) + " kB");
        out.println();
        if (args.length > 0) {
            out.println(args.length + " arguments = ");
            for (int i = 0; i < args.length; i++) {
                out.println("" + i + "   "
                        + args[i]);
            }
        } else {
            out.println("No arguments.");
        }
        out.println();
        out.println("java.class.path = ");
        StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator"));
        String entry = null;
        while (st.hasMoreElements()) {
            entry = (String) st.nextElement();
            System.err.println("    "
                    + entry);
        }
        out.println();
        out.println("ZGUtil.CLASS_PATH = ");
        st = new StringTokenizer(InstallerUtil.CLASS_PATH, System.getProperty("path.separator"));
        while (st.hasMoreElements()) {
            entry = (String) st.nextElement();
            System.err.println("    "
                    + entry);
        }
        out.println();


        out.println("java.version" + "      " + " = " + System.getProperty("java.version"));
        out.println("java.vendor" + "       " + " = " + System.getProperty("java.vendor"));
        out.println("java.home" + "         " + " = " + System.getProperty("java.home"));
        out.println("java.class.version" + " = " + System.getProperty("java.class.version"));
        out.println("os.name" + "           " + " = " + System.getProperty("os.name"));
        out.println("os.arch" + "           " + " = " + System.getProperty("os.arch"));
        out.println("os.version" + "        " + " = " + System.getProperty("os.version"));
        out.println("file.encoding" + "     " + " = " + System.getProperty("file.encoding"));

        out.println("user.home" + "         " + " = " + System.getProperty("user.home"));
        out.println("user.dir" + "          " + " = " + System.getProperty("user.dir"));

        out.println("user.language" + "     " + " = " + System.getProperty("user.language"));
        out.println("user.region" + "       " + " = " + System.getProperty("user.region"));

        out.println("java.compiler" + "     " + " = " + System.getProperty("java.compiler"));

        out.println("__________________________________________________________________________");
        out.println();

    }

    static {
        // Runs when the class loads, before main, so multipleLocales and locale are settled before
        // createSplash reads them; two or more listed locales enable the chooser.
        locales = parseLocales((String) loadPreinstallerProperties().get("Locales"));
        if (locales.length >= 2) {
            multipleLocales = true;
        }
        if (locales.length < 2) {
            locale = locales[0];
        }
    }

    /**
     * Entry point for the single-locale splash thread.
     */
    public static void runSplash() {
        showMainSplash();
    }
}
