package com.zerog.ia.installer;

import java.io.File;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.StreamUtil;

import static org.junit.Assert.*;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs Main in a new VM from the given folder; returns its exit status and its output.
     */
    static Object[] runMain(File folder) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Main.class.getName())
                .directory(folder).redirectErrorStream(true).start();
        String output = StreamUtil.readString(p.getInputStream());
        return new Object[] {Integer.valueOf(p.waitFor()), output};
    }

    @Test
    public void startEndsAtTheLicenceRefusalWithTheBannerOnlyUnderIaDebug() throws Exception {
        Object[] quiet = runMain(tmp.getRoot());
        assertEquals(1, quiet[0]);
        assertTrue((String)quiet[1], ((String)quiet[1]).contains("not authorized"));
        assertFalse((String)quiet[1], ((String)quiet[1]).contains("java.class.path"));

        new File(tmp.getRoot(), "ia_debug").createNewFile();
        Object[] debug = runMain(tmp.getRoot());
        assertEquals(1, debug[0]);
        assertTrue((String)debug[1], ((String)debug[1]).contains("java.class.path = "));
        assertTrue((String)debug[1], ((String)debug[1]).contains("No arguments."));
    }

    @Test
    public void parseLocalesGivesEnglishForNoListAndOneLocaleEachToken() {
        Locale english = new Locale("en", "");
        assertArrayEquals(new Locale[] {english}, Main.parseLocales(null));
        assertArrayEquals(new Locale[] {english}, Main.parseLocales(" \t"));
        assertArrayEquals(new Locale[] {new Locale("fr", "CA")}, Main.parseLocales("fr_CA"));
        assertArrayEquals(new Locale[] {english, Locale.FRENCH, Locale.GERMAN}, Main.parseLocales("en fr\tde"));
    }

    /**
     * No preinstaller.properties is on the tests' class path, so the installer has one locale.
     */
    @Test
    public void staticBlockTakesTheOnlyLocaleWithoutChooser() {
        assertEquals(1, Main.locales.length);
        assertFalse(Main.multipleLocales);
        assertEquals(Main.locales[0], Main.locale);
    }
}
