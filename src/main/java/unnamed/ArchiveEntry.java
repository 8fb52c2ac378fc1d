package unnamed;

import java.util.zip.ZipEntry;

/**
 * An entry of the installer archive.
 */
public class ArchiveEntry extends ZipEntry {
    public ArchiveEntry(String name) {
        super(name);
    }
}
