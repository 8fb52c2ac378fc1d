package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.InstallerUtil;
import unnamed.StreamUtil;

/**
 * The installer archive being built. A project file is stored under entryName(path, name), so
 * the installer finds it again at install time from the same path and name. An entry already
 * written is not written again.
 */
public class ZipLayer {

    public ZipOutputStream out;
    public Hashtable written = new Hashtable();

    public ZipLayer(File archive) throws IOException {
        out = new ZipOutputStream(new FileOutputStream(archive));
    }

    /**
     * The entry of a project file: its path, with '/' separators and no leading '/' or drive,
     * then its name. "C:\\proj\\" and "license.txt" give "proj/license.txt".
     */
    public static String entryName(String path, String name) {
        String entry = path == null ? "" : path.replace('\\', '/');
        if (entry.length() > 1 && entry.charAt(1) == ':') {
            entry = entry.substring(2);
        }
        while (entry.startsWith("/") || entry.startsWith("./")) {
            entry = entry.substring(entry.startsWith("/") ? 1 : 2);
        }
        if (entry.length() > 0 && !entry.endsWith("/")) {
            entry += "/";
        }
        return entry + (name == null ? "" : name);
    }

    /**
     * Adds a project file: from disk, or from the class path when it is one of the runtime's own
     * resources. A folder adds nothing. The property names say which of the piece's properties
     * hold the path and name.
     */
    public void addFile(String path, String pathProperty, String name, String nameProperty, InstallPiece piece, int method) throws IOException {
        String folder = InstallerUtil.resolvePath(path);
        File file = folder.equals("") ? new File(name) : new File(folder, name);
        if (file.isDirectory()) {
            return;
        }
        String entry = entryName(path, name);
        InputStream in = file.isFile() ? new FileInputStream(file) : InstallerUtil.getResourceStream(entry);
        if (in == null) {
            throw new FileNotFoundException(file.getPath());
        }
        addStream(path, in, pathProperty, name, nameProperty, piece, method);
    }

    /**
     * Adds a file of the runtime under the given entry. A failure is printed.
     */
    public void addFile(String fullPath, int method, String archivePath) {
        try {
            write(archivePath, new FileInputStream(fullPath), method);
        } catch (IOException e) {
            System.err.println("ZipLayer: could not add " + fullPath + ": " + e);
        }
    }

    /**
     * Adds a stream as the entry of a project file, and closes it.
     */
    public void addStream(String path, InputStream in, String pathProperty, String name, String nameProperty, InstallPiece piece, int method) throws IOException {
        write(entryName(path, name), in, method);
    }

    /**
     * Adds an entry with no data, such as a folder. A failure is printed.
     */
    public synchronized void putEntry(ZipEntry entry) {
        if (written.get(entry.getName()) != null) {
            return;
        }
        try {
            out.putNextEntry(entry);
            out.closeEntry();
            written.put(entry.getName(), entry);
        } catch (IOException e) {
            System.err.println("ZipLayer: could not add " + entry.getName() + ": " + e);
        }
    }

    private synchronized void write(String entryName, InputStream in, int method) throws IOException {
        try {
            if (written.get(entryName) == null) {
                ZipEntry entry = new ZipEntry(entryName);
                entry.setMethod(method);
                out.putNextEntry(entry);
                StreamUtil.copy(in, out);
                out.closeEntry();
                written.put(entryName, entry);
            }
        } finally {
            in.close();
        }
    }

    public void close() throws IOException {
        out.close();
    }
}
