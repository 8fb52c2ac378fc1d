/*
 * Tests the launcher action MakeExecutable. storeProperties writes a .lax table of sorted,
 * commented and escaped entries. A full install puts an application jar and a launcher in a
 * temporary folder, then runs the launcher script. Other tests cover how destination names are
 * cleaned for Unix, the rule that keeps a launcher without a main class from installing, and how a
 * partial property list is filled with defaults. The VM search reads the lax.nl.env.path system
 * property, which is set and then cleared around each use.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.steps.ChooseJavaVM;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ChooseJavaVMUI;
import unnamed.StreamUtil;

import static org.junit.Assert.*;

public class MakeExecutableTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The application that the launcher test runs. */
    public static class Launched {
        /**
         * Echoes its arguments joined by spaces, so the script test can see them arrive in order.
         */
        public static void main(String[] args) {
            System.out.println("launched " + String.join(" ", args));
        }
    }

    @Test
    public void storePropertiesWritesSortedCommentedEscapedTable() {
        // The Hashtable has no order, yet the output is sorted by key: lax.a, then lax.b.
        Hashtable props = new Hashtable();
        props.put("lax.b", new PropertyData("lax.b", "tab\there \u00e9", "second\nline", null));
        props.put("lax.a", new PropertyData("lax.a", "C:\\dir", "first", null));
        // The creator entry is in the table but left out of the written text.
        props.put("lax.nl.macos.creator", new PropertyData("lax.nl.macos.creator", "0Gab", "creator", null));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MakeExecutable.storeProperties(props, out, "Header");
        String n = System.lineSeparator();
        assertEquals("#   Header" + n + n
                + "#   LAX.A" + n + "#   -----" + n + "#   first" + n + n + "lax.a=C:\\\\dir" + n + n + n
                + "#   LAX.B" + n + "#   -----" + n + "#   second" + n + "#   line" + n + n
                + "lax.b=tab\\there \\u00E9" + n + n + n, out.toString());
    }

    /**
     * Installs a launcher beside an application jar behind the licence check, then runs it.
     */
    @Test
    public void installedLauncherRunsTheApplicationWithItsArguments() throws Exception {
        Installer installer = new Installer();
        File folder = tmp.newFolder("app");
        MagicFolder.get(MagicFolder.INSTALL_DIR_MF).setPath(folder.getPath());
        installer.prepareInstaller(null);
        GhostDirectory root = new GhostDirectory();
        root.setDestinationFolder(MagicFolder.INSTALL_DIR_MF);
        installer.addVisualChild(root);
        InstallFile jar = new InstallFile();
        jar.setSourceStream(new ByteArrayInputStream(jarOf(Launched.class)));
        jar.setDestinationName("app.jar");
        root.addVisualChild(jar);
        // Adding the jar to the class path is what puts its absolute path first in lax.class.path,
        // ahead of ":lax.jar".
        installer.addToClasspath(jar);
        MakeExecutable launcher = new MakeExecutable();
        root.addVisualChild(launcher);
        // Defaults are set first, then the name, the main class and stdout sent to the console, so
        // the launched program's output reaches the process read below.
        launcher.setDefaultProperties();
        launcher.setDestinationName("My App");
        launcher.setMainClass(Launched.class.getName());
        launcher.setPropertyList(new PropertyData("lax.stdout.redirect", "console", null, installer));
        // The VM picked on the Choose Java VM screen is the one the launcher runs.
        String vm = System.getProperty("java.home") + "/bin/java";
        // The VM search looks in this path, so the java in java.home/bin is found and selected on
        // the screen; the property is global and is cleared at the end.
        System.setProperty("lax.nl.env.path", System.getProperty("java.home") + "/bin");
        try {
            ChooseJavaVMUI ui = (ChooseJavaVMUI)new ChooseJavaVM().getStepUI();
            assertEquals(vm, ui.vmList.getSelectedItem());
            assertTrue(ui.okToContinue());
        } finally {
            System.clearProperty("lax.nl.env.path");
        }

        installer.install();

        // The .lax file takes the cleaned name "My_App", made from "My App".
        String lax = new String(Files.readAllBytes(new File(folder, "My_App.lax").toPath()));
        assertTrue(lax, lax.contains("lax.class.path=" + new File(folder, "app.jar").getPath() + ":lax.jar"));
        assertTrue(lax, lax.contains("lax.nl.current.vm=" + vm));
        assertFalse(lax, lax.contains("lax.nl.macos.creator"));
        // Both derived characters of the creator code come from the application name's hash.
        assertEquals("0GqI", launcher.getPropertyValue("lax.nl.macos.creator"));
        assertTrue(new File(folder, "lax.jar").isFile());
        File script = new File(folder, "My_App");
        assertTrue(script.canExecute());
        // The script is run with two arguments; exit 0 and the echoed line show they passed
        // through the launcher.
        Process p = new ProcessBuilder(script.getPath(), "one", "two").redirectErrorStream(true).start();
        String output = StreamUtil.readString(p.getInputStream());
        assertEquals(0, p.waitFor());
        assertEquals("launched one two", output.trim());
    }

    /**
     * Builds a jar holding only the class file, read from the class loader under its slashed name,
     * e.g. com/zerog/ia/installer/MakeExecutableTest$Launched.class.
     */
    static byte[] jarOf(Class c) throws Exception {
        String name = c.getName().replace('.', '/') + ".class";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream jar = new JarOutputStream(bytes);
        jar.putNextEntry(new JarEntry(name));
        InputStream in = c.getClassLoader().getResourceAsStream(name);
        StreamUtil.copy(in, jar);
        in.close();
        jar.close();
        return bytes.toByteArray();
    }

    @Test
    public void namesAtInstallTimeAreSanitizedForUnix() {
        new Installer();
        MakeExecutable launcher = new MakeExecutable();
        // Spaces become underscores and ".exe" stays in the name, but the .lax name replaces
        // ".exe" with ".lax"; a name with no extension, like "tool", just gets ".lax" added.
        launcher.setDestinationName("My App.exe");
        assertEquals("My_App.exe", launcher.getDestinationName());
        assertEquals("My_App.lax", launcher.getLaxFileName());
        launcher.setDestinationName("tool");
        assertEquals("tool.lax", launcher.getLaxFileName());
    }

    @Test
    public void launcherWithoutMainClassDoesNotInstall() {
        new Installer();
        MakeExecutable launcher = new MakeExecutable();
        launcher.setDefaultProperties();
        // Defaults alone give no main class, so the launcher's install rule fails until a main
        // class is set.
        assertFalse(launcher.evalInstallRules());
        launcher.setMainClass("Main");
        assertTrue(launcher.evalInstallRules());
    }

    @Test
    public void propertyListMissingARequiredNameGetsDefaultsAndKeepsItsValues() {
        Installer installer = new Installer();
        MakeExecutable launcher = new MakeExecutable();
        Vector list = new Vector();
        // The value given under the upper-case name LAX.NL.USER.DIR is read back under
        // lax.user.dir.
        list.addElement(new PropertyData("LAX.NL.USER.DIR", "/custom", null, installer));
        list.addElement(new PropertyData("lax.main.class", "App", null, installer));
        launcher.setPropertyList(list);
        assertEquals("/custom", launcher.getPropertyValue("lax.user.dir"));
        assertEquals("App", launcher.getMainClass());
        // lax.main.method and lax.class.path were not in the list, so they get their defaults
        // "main" and "$IA_CLASSPATH$".
        assertEquals("main", launcher.getPropertyValue("lax.main.method"));
        assertEquals("$IA_CLASSPATH$", launcher.getPropertyValue("lax.class.path"));
    }
}
