package unnamed;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds a source that is packed inside an archive instead of standing on disk.
 */
public class FileLocator {

    /**
     * Walks up the path to the first part that is a file: when that is a zip archive holding the
     * rest of the path, as an entry or as a folder of entries, the archive is returned. Otherwise
     * null.
     */
    public static File findInArchive(File file, Installer installer) {
        String inner = "";
        for (File part = file; part != null; part = part.getParentFile()) {
            if (part.isFile()) {
                try {
                    ZipFile zip = new ZipFile(part);
                    boolean found = zip.getEntry(inner) != null;
                    for (Enumeration e = zip.entries(); !found && e.hasMoreElements(); ) {
                        found = ((ZipEntry)e.nextElement()).getName().startsWith(inner + "/");
                    }
                    zip.close();
                    return found ? part : null;
                } catch (Exception e) {
                    return null;
                }
            }
            inner = inner.length() == 0 ? part.getName() : part.getName() + "/" + inner;
        }
        return null;
    }
}
