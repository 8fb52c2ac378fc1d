/*
 * Checks the archive side of install pieces with real files in a temporary folder. In one test, a
 * licence zipped at design time is printed back by a second VM running main. zipThroughPipe reads
 * back and checks every entry that an InstallDirCont writes through a pipe. The remaining tests
 * check a bundle's kept sizes and a source folder found inside a zip.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.util.ZipLayer;

import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ResolvedFile;
import unnamed.StreamUtil;

import static org.junit.Assert.*;

/**
 * The designer's side: pieces zip what they need into the installer archive.
 */
public class ArchiveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Run in a new VM with the archive on its class path: prints the licence read at install time.
     */
    public static void main(String[] args) {
        // An Installer is created before the step, as in the test; args are the same folder and
        // file name that the test zipped.
        new Installer();
        LicenseAgr licence = new LicenseAgr();
        licence.setPath(args[0]);
        licence.setFileName(args[1]);
        System.out.print(licence.getLicenseText());
    }

    @Test
    public void fileZippedAtDesignTimeIsReadAtInstallTime() throws Exception {
        File project = tmp.newFolder("project");
        Files.write(new File(project, "terms.txt").toPath(), "Terms of use".getBytes());
        // Design time is on only while the Installer is built; finally turns it off even if
        // construction throws, so later tests run outside it.
        Beans.setDesignTime(true);
        Installer installer;
        try {
            installer = new Installer();
        } finally {
            Beans.setDesignTime(false);
        }
        LicenseAgr licence = new LicenseAgr();
        licence.setPath(project.getPath());
        licence.setFileName("terms.txt");
        installer.addStep(licence);
        File archive = new File(tmp.getRoot(), "Installer.zip");
        ZipLayer zip = new ZipLayer(archive);
        installer.zipTo(zip);
        // The archive is closed before the child VM starts, so the child reads a finished file.
        zip.close();

        // The child's whole standard output must equal the licence text, so main must print
        // nothing else; readString returns once the child closes its output, and waitFor then
        // gives its exit code.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path") + File.pathSeparator + archive,
                ArchiveTest.class.getName(), project.getPath(), "terms.txt").start();
        assertEquals("Terms of use", StreamUtil.readString(p.getInputStream()));
        assertEquals(0, p.waitFor());
    }

    /**
     * Zips the folder through the pipe as InstallDirCont.zipTo does; returns the entries read.
     */
    static Vector zipThroughPipe(final InstallDirCont speedFolder, File folder) throws Exception {
        speedFolder.buffer = new byte[65536];
        speedFolder.sourceFullPath = folder.getPath();
        // The prefix length is the length of the folder path, e.g. 8 for "/tmp/src", which is the
        // part that expected names such as "sub/d.txt" lack.
        speedFolder.sourcePrefixLength = folder.getPath().length();
        final String[] sources = new ResolvedFile(folder.getPath()).listPaths(true, speedFolder.createFilter());
        // With a 1024-byte pipe, writeZip must run on its own thread while this one reads; on a
        // single thread it would block once the pipe filled.
        PipedInputStream sink = new PipedInputStream(1024);
        final PipedOutputStream source = new PipedOutputStream(sink);
        // The anonymous thread can only assign into an array element, so its IOException is handed
        // back here and checked after join.
        final IOException[] failure = new IOException[1];
        Thread writer = new Thread() {
            public void run() {
                try {
                    speedFolder.writeZip(source, sources);
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        };
        writer.start();
        Vector names = new Vector();
        ZipInputStream in = new ZipInputStream(sink);
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            byte[] data = in.readAllBytes();
            CRC32 crc = new CRC32();
            crc.update(data);
            // Each entry must be STORED, with a size and CRC32 equal to those of the bytes
            // actually read.
            assertEquals(ZipEntry.STORED, entry.getMethod());
            assertEquals(data.length, entry.getSize());
            assertEquals(crc.getValue(), entry.getCrc());
            names.addElement(entry.getName());
        }
        writer.join();
        assertNull(failure[0]);
        return names;
    }

    @Test
    public void speedFolderZipsFilesOfTheChosenExtensionsWithTheirFolders() throws Exception {
        File folder = tmp.newFolder("src");
        new File(folder, "sub").mkdir();
        String[] files = {"a.txt", "b.TXT", "c.log", "sub/d.txt"};
        for (int i = 0; i < files.length; i++) {
            Files.write(new File(folder, files[i]).toPath(), ("data " + i).getBytes());
        }
        InstallDirCont speedFolder = new InstallDirCont();
        Vector extensions = new Vector();
        extensions.addElement("txt");
        speedFolder.setFilterV(extensions);
        speedFolder.setUseFilterExtensions(true);
        speedFolder.setIncludeMode(true);
        // Include mode keeps a.txt and b.TXT, so the extension match ignores case; names are
        // sorted, and a folder comes before its contents and ends with '/'.
        assertEquals("[a.txt, b.TXT, sub/, sub/d.txt]", zipThroughPipe(speedFolder, folder).toString());
        speedFolder.setIncludeMode(false);
        // Exclude mode keeps c.log, and sub/ still appears because listPaths lists folders
        // whatever the filter.
        assertEquals("[c.log, sub/]", zipThroughPipe(speedFolder, folder).toString());
    }

    @Test
    public void sizesCountTheSourcesAndAreKeptUntilReset() throws Exception {
        File folder = tmp.newFolder("docs");
        Files.write(new File(folder, "a").toPath(), new byte[100]);
        new File(folder, "sub").mkdir();
        Files.write(new File(folder, "sub/b").toPath(), new byte[250]);
        File single = tmp.newFile("single");
        Files.write(single.toPath(), new byte[7]);
        Installer installer = new Installer();
        InstallBundle bundle = new InstallBundle();
        InstallDirCont speedFolder = new InstallDirCont();
        speedFolder.setSourcePath(tmp.getRoot().getPath());
        speedFolder.setSourceName("docs");
        bundle.addInstallChild(speedFolder);
        InstallFile file = new InstallFile();
        file.setSourcePath(tmp.getRoot().getPath());
        file.setSourceName("single");
        bundle.addInstallChild(file);

        // 357 is 100 for a, 250 for sub/b and 7 for single.
        assertEquals(357, bundle.resetAndGetSize());
        // The folder is an entry of 0 bytes.
        assertEquals(3, speedFolder.expArchFiles);
        // Growing single to 10 bytes leaves getSize at the kept 357; only resetAndGetSize
        // recounts, giving 100 + 250 + 10 = 360.
        Files.write(single.toPath(), new byte[10]);
        assertEquals(357, bundle.getSize());
        assertEquals(360, bundle.resetAndGetSize());
    }

    @Test
    public void sourceInsideAnArchiveCountsAsPresent() throws Exception {
        File archive = tmp.newFile("lib.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive));
        out.putNextEntry(new ZipEntry("inner/x.txt"));
        out.close();
        new Installer();
        InstallDirectory folder = new InstallDirectory();
        folder.setSourcePath(archive.getPath());
        // The zip holds only the entry inner/x.txt, with no entry of its own for inner, yet inner
        // counts as present; missing matches no entry.
        folder.setSourceName("inner");
        assertTrue(folder.checkSourceExists());
        folder.setSourceName("missing");
        assertFalse(folder.checkSourceExists());
    }
}
