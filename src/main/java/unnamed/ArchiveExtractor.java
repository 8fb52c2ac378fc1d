package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip stream into a folder.
 */
public class ArchiveExtractor {

    /**
     * The entries keep their folders below the destination. Returns the paths of the folders
     * and files that were made, in the order they were made.
     */
    public static Vector extract(ZipInputStream in, String destination) throws IOException {
        Vector made = new Vector();
        File root = new File(destination);
        mkdirs(root, made);
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            File target = new File(root, entry.getName());
            if (entry.isDirectory()) {
                mkdirs(target, made);
            } else {
                mkdirs(target.getParentFile(), made);
                OutputStream out = new FileOutputStream(target);
                StreamUtil.copy(in, out);
                out.close();
                if (entry.getTime() != -1) {
                    target.setLastModified(entry.getTime());
                }
                made.addElement(target.getPath());
            }
            in.closeEntry();
        }
        return made;
    }

    private static void mkdirs(File folder, Vector made) throws IOException {
        if (folder.isDirectory()) {
            return;
        }
        mkdirs(folder.getParentFile(), made);
        if (!folder.mkdir()) {
            throw new IOException("Could not create " + folder);
        }
        made.addElement(folder.getPath());
    }
}
