/*
 * Runs Main in a separate VM to check that it stops at the licence refusal with exit status 1. The
 * banner of system properties is printed only when an ia_debug file is in the working folder.
 * In-process tests cover how parseLocales splits a locale list, how runInstaller behaves when
 * reached by reflection with the splash turned off, and the locale state set by Main's static
 * block. Main's fields and the AAMgr singleton are static, so the test that changes them restores
 * or disposes them at the end.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.steps.Intro;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.SplashWindow;
import unnamed.StreamUtil;

import static org.junit.Assert.*;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs Main in a new VM from the given folder; returns its exit status and its output.
     */
    static Object[] runMain(File folder) throws Exception {
        // The child uses the same class path. Its working folder is where ia_debug is looked for,
        // and stderr is merged so the refusal message and the banner arrive in one string.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Main.class.getName())
                .directory(folder).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child never blocks on a full pipe.
        String output = StreamUtil.readString(p.getInputStream());
        return new Object[] {Integer.valueOf(p.waitFor()), output};
    }

    @Test
    public void startEndsAtTheLicenceRefusalWithTheBannerOnlyUnderIaDebug() throws Exception {
        Object[] quiet = runMain(tmp.getRoot());
        // The expected 1 is boxed to Integer, so it equals the boxed exit status.
        assertEquals(1, quiet[0]);
        assertTrue((String)quiet[1], ((String)quiet[1]).contains("not authorized"));
        assertFalse((String)quiet[1], ((String)quiet[1]).contains("java.class.path"));

        // Same run, same folder; only the ia_debug file is new, so any extra output comes from it.
        new File(tmp.getRoot(), "ia_debug").createNewFile();
        Object[] debug = runMain(tmp.getRoot());
        assertEquals(1, debug[0]);
        assertTrue((String)debug[1], ((String)debug[1]).contains("java.class.path = "));
        assertTrue((String)debug[1], ((String)debug[1]).contains("No arguments."));
    }

    @Test
    public void parseLocalesGivesEnglishForNoListAndOneLocaleEachToken() {
        Locale english = new Locale("en", "");
        // A null or blank list gives English alone; "fr_CA" is split into language fr and country
        // CA.
        assertArrayEquals(new Locale[] {english}, Main.parseLocales(null));
        assertArrayEquals(new Locale[] {english}, Main.parseLocales(" \t"));
        assertArrayEquals(new Locale[] {new Locale("fr", "CA")}, Main.parseLocales("fr_CA"));
        // Tokens are split on spaces and tabs, each giving one locale, in the order given.
        assertArrayEquals(new Locale[] {english, Locale.FRENCH, Locale.GERMAN}, Main.parseLocales("en fr\tde"));
    }

    /**
     * Behind the licence check: installer rules that fail keep the main splash hidden, and the
     * wizard starts all the same.
     */
    @Test
    public void failedRulesKeepTheSplashHiddenAndTheWizardStillStarts() throws Exception {
        // Sets the static fields Main would have filled; showSplash false stands for installer
        // rules that failed.
        Main.installer = new Installer();
        Main.installer.addStep(new Intro());
        Main.splash = new SplashWindow(null);
        Main.showSplash = false;
        // runInstaller is private, so it is reached through reflection.
        final Method runInstaller = Main.class.getDeclaredMethod("runInstaller");
        runInstaller.setAccessible(true);
        Thread thread = new Thread() {
            public void run() {
                try {
                    runInstaller.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A daemon thread cannot keep the VM alive if the wizard hangs, and join waits at most
        // five seconds.
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        try {
            assertFalse(thread.isAlive());
            // The wizard singleton now holds this installer, which shows runInstaller went on to
            // start it.
            assertSame(Main.installer, AAMgr.getInstance().installer);
        } finally {
            // The splash flag and the wizard frame are static and shared with other tests, so they
            // are reset here.
            Main.showSplash = true;
            if (AAMgr.getInstance().frame != null) {
                AAMgr.getInstance().frame.dispose();
            }
        }
    }

    /**
     * No preinstaller.properties is on the tests' class path, so the installer has one locale.
     */
    @Test
    public void staticBlockTakesTheOnlyLocaleWithoutChooser() {
        // With one locale there is no chooser, and Main.locale is that locale.
        assertEquals(1, Main.locales.length);
        assertFalse(Main.multipleLocales);
        assertEquals(Main.locales[0], Main.locale);
    }
}
