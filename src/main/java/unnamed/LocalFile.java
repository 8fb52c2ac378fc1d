package unnamed;

import java.io.File;

/**
 * A file on this machine.
 */
public class LocalFile extends File {
    public LocalFile(String path) {
        super(path);
    }

    public LocalFile(String parent, String child) {
        super(parent, child);
    }
}
