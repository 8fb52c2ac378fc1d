/*
 * Runs install actions straight on an Installer and checks what lands on disk, the permissions it
 * gets and what the uninstall log records. Each test sets the install magic folder's path, then
 * calls prepareInstaller, then hangs a GhostDirectory bound to a magic folder under the installer
 * and builds folders and files under it. install() writes the tree and the uninstall log
 * (Installer.UNINSTALL_LOG) into the install folder. InstallUninstaller reads that log back. Magic
 * folder paths are static and shared, so each test sets the ones it uses.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ResolvedFile;

import static org.junit.Assert.*;

/**
 * The install actions behind the licence check, as the Install screen's thread runs them.
 */
public class InstallTest {

    /**
     * JUnit gives each test a fresh temporary root and deletes it afterwards, so no test sees
     * another's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Gives the owner, group and other bits as a nine-letter string, e.g. mode 750 as "rwxr-x---";
     * Files.getPosixFilePermissions throws UnsupportedOperationException on a file system without
     * POSIX attributes.
     */
    static String permissions(File f) throws Exception {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath()));
    }

    /**
     * The file's contents come from an in-memory stream of the text's bytes in the platform
     * charset; the name is taken relative to the piece it is added under.
     */
    static InstallFile file(String name, String text) {
        InstallFile file = new InstallFile();
        file.setSourceStream(new ByteArrayInputStream(text.getBytes()));
        file.setDestinationName(name);
        return file;
    }

    /**
     * The install folder's path is set before prepareInstaller, the same order the other tests
     * here use; the uninstall log is later read from this folder.
     */
    Installer installer(File installFolder) {
        Installer installer = new Installer();
        MagicFolder.get(MagicFolder.INSTALL_DIR_MF).setPath(installFolder.getPath());
        installer.prepareInstaller(null);
        return installer;
    }

    @Test
    public void folderWithFileUnderMagicFolderIsMadeRecordedAndUninstalled() throws Exception {
        File app = tmp.newFolder("app");
        Installer installer = installer(app);
        // user1 is not created here, so the install itself must make it as the folder behind
        // USER_MAGIC_FOLDER_1.
        File user = new File(tmp.getRoot(), "user1");
        MagicFolder.get(MagicFolder.USER_MAGIC_FOLDER_1_MF).setPath(user.getPath());
        // The ghost root is bound to the magic folder and marks where its children go.
        GhostDirectory root = new GhostDirectory();
        root.setDestinationFolder(MagicFolder.USER_MAGIC_FOLDER_1_MF);
        installer.addVisualChild(root);
        InstallDirectory data = new InstallDirectory();
        data.setDestinationName("data");
        // Only with the override set do the given bits apply, so data gets 750 while user1, made
        // without an override, shows rwxrwxr-x.
        data.setOverrideUnixPermissions(true);
        data.setUnixPermissions("750");
        root.addVisualChild(data);
        data.addVisualChild(file("a.txt", "hello"));

        installer.install();

        File folder = new File(user, "data");
        File a = new File(folder, "a.txt");
        assertEquals("hello", new String(Files.readAllBytes(a.toPath())));
        assertEquals("rwxrwxr-x", permissions(user));
        assertEquals("rwxr-x---", permissions(folder));
        File log = new File(app, Installer.UNINSTALL_LOG);
        // Each log line is the class name, a tab, a flag, a tab and then the entry's own data. For
        // a folder that data is "false " plus its path, the same form receiveUninstallData takes
        // in the next test.
        List lines = Files.readAllLines(log.toPath());
        assertEquals(InstallDirectory.class.getName() + "\ttrue\tfalse " + user, lines.get(0));
        assertEquals(InstallDirectory.class.getName() + "\ttrue\tfalse " + folder, lines.get(1));
        assertEquals(InstallFile.class.getName() + "\ttrue\t" + a, lines.get(2));

        // Files go before folders, and deeper folders before their parents; a folder that holds
        // something not installed stays.
        new File(user, "extra.txt").createNewFile();
        // uninstall gives back the paths it could not remove. a.txt goes first, then data. user1
        // still holds extra.txt, so it is the one path left, and the log file itself is deleted.
        String[] left = InstallUninstaller.uninstall(log.getPath());
        assertArrayEquals(new String[] {user.getPath()}, left);
        assertFalse(folder.exists());
        assertTrue(new File(user, "extra.txt").exists());
        assertFalse(log.exists());
    }

    @Test
    public void folderEntryRemovesWhatItHoldsOnlyWhenItSaysTrue() throws Exception {
        File folder = tmp.newFolder("f");
        new File(folder, "inner").mkdir();
        new File(folder, "inner/x.txt").createNewFile();
        // With "false" a folder that still holds inner/x.txt is left in place and its path is
        // returned.
        assertArrayEquals(new String[] {folder.getPath()}, InstallDirectory.receiveUninstallData("false " + folder));
        assertTrue(new File(folder, "inner/x.txt").exists());
        // With "true" the folder goes together with all it holds, and nothing is returned.
        assertArrayEquals(new String[0], InstallDirectory.receiveUninstallData("true " + folder));
        assertFalse(folder.exists());
    }

    /**
     * The SpeedFolder's zip is put where the installer finds its archive entries (the class path),
     * made by writeZip since packing it at build time needs the licence.
     */
    @Test
    public void speedFolderZipIsUnpackedIntoItsFolder() throws Exception {
        // A two-level source tree: readme.txt at the top and usage.txt under sub, used to check
        // that nesting survives the zip.
        File source = tmp.newFolder("docs");
        new File(source, "sub").mkdir();
        Files.write(new File(source, "readme.txt").toPath(), "read me".getBytes());
        Files.write(new File(source, "sub/usage.txt").toPath(), "use".getBytes());
        File app = tmp.newFolder("app");
        Installer installer = installer(app);
        GhostDirectory root = new GhostDirectory();
        root.setDestinationFolder(MagicFolder.INSTALL_DIR_MF);
        installer.addVisualChild(root);
        InstallDirCont docs = new InstallDirCont();
        docs.setSourcePath("speedfolders");
        docs.setSourceName("docs");
        root.addVisualChild(docs);
        // The resource root of the test class path; speedfolders/docs below it matches the piece's
        // source path and source name.
        File entry = new File(new File(getClass().getResource("/").toURI()), "speedfolders/docs");
        entry.getParentFile().mkdirs();
        // writeZip reads the buffer, the full source path and the prefix length from these fields,
        // so they are set by hand. The prefix length cuts the source folder off each path, leaving
        // names relative to docs.
        docs.buffer = new byte[65536];
        docs.sourceFullPath = source.getPath();
        docs.sourcePrefixLength = source.getPath().length();
        FileOutputStream out = new FileOutputStream(entry);
        docs.writeZip(out, new ResolvedFile(source.getPath()).listPaths(true, docs.createFilter()));

        installer.install();

        File installed = new File(app, "docs");
        assertEquals("read me", new String(Files.readAllBytes(new File(installed, "readme.txt").toPath())));
        assertEquals("use", new String(Files.readAllBytes(new File(installed, "sub/usage.txt").toPath())));
        // The unpacked folder is made with the default bits, rwxrwxr-x, as user1 is in the first
        // test.
        assertEquals("rwxrwxr-x", permissions(installed));
        String log = new String(Files.readAllBytes(new File(app, Installer.UNINSTALL_LOG).toPath()));
        // Each unpacked file gets its own log line under the InstallDirCont class name.
        assertTrue(log, log.contains(InstallDirCont.class.getName() + "\ttrue\t" + new File(installed, "sub/usage.txt")));
    }

    @Test
    public void onlyTheBundlesWhoseRulesPassAreInstalled() throws Exception {
        File app = tmp.newFolder("app");
        Installer installer = installer(app);
        // The set holds both bundles; a folder goes in only if its ghost root's bundle passes its
        // rules.
        InstallSet set = new InstallSet();
        installer.addInstallChild(set);
        InstallBundle passing = new InstallBundle();
        // The anonymous subclass makes checkRules false, so the folder under this bundle's root
        // must not be made.
        InstallBundle failing = new InstallBundle() {
            public boolean checkRules() {
                return false;
            }
        };
        set.addInstallChild(passing);
        set.addInstallChild(failing);
        InstallBundle[] bundles = {passing, failing};
        // Index i names the folders, so bundle0 belongs to the passing bundle and bundle1 to the
        // failing one.
        for (int i = 0; i < bundles.length; i++) {
            GhostDirectory root = new GhostDirectory();
            root.setDestinationFolder(MagicFolder.INSTALL_DIR_MF);
            installer.addVisualChild(root);
            bundles[i].addInstallChild(root);
            InstallDirectory folder = new InstallDirectory();
            folder.setDestinationName("bundle" + i);
            root.addVisualChild(folder);
            folder.addVisualChild(file("f.txt", "x"));
        }

        installer.install();

        assertTrue(new File(app, "bundle0/f.txt").exists());
        assertFalse(new File(app, "bundle1").exists());
    }
}
