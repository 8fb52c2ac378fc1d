package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

/**
 * A file of the install project or of the target system, given by a path whose variables have
 * been substituted.
 */
public class ResolvedFile extends File {

    public ResolvedFile(String path) {
        super(path);
    }

    public ResolvedFile(String parent, String child) {
        super(parent, child);
    }

    /**
     * The paths of everything below this folder, folders before what they hold. Files must pass
     * the filter; folders are always listed.
     */
    public String[] listPaths(boolean recursive, FileFilter filter) throws FileNotFoundException {
        if (!isDirectory()) {
            throw new FileNotFoundException(getPath());
        }
        Vector paths = new Vector();
        listPaths(this, recursive, filter, paths);
        String[] result = new String[paths.size()];
        paths.copyInto(result);
        return result;
    }

    private static void listPaths(File folder, boolean recursive, FileFilter filter, Vector paths) {
        String[] names = folder.list();
        if (names == null) {
            return;
        }
        InstallerUtil.sortStrings(names, 0, names.length - 1);
        for (int i = 0; i < names.length; i++) {
            File child = new File(folder, names[i]);
            if (child.isDirectory()) {
                paths.addElement(child.getPath());
                if (recursive) {
                    listPaths(child, true, filter, paths);
                }
            } else if (filter == null || filter.accept(child)) {
                paths.addElement(child.getPath());
            }
        }
    }

    /**
     * This path if it is absolute, otherwise this path taken from the given folder.
     */
    public String resolveAgainst(String folder) {
        if (isAbsolute() || folder == null) {
            return getPath();
        }
        return new File(folder, getPath()).getPath();
    }

    /**
     * The bytes of this file, or of every file below this folder; 0 when it doesn't exist.
     */
    public long getTotalSize() {
        return totalSize(this);
    }

    private static long totalSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        String[] names = file.list();
        for (int i = 0; names != null && i < names.length; i++) {
            size += totalSize(new File(file, names[i]));
        }
        return size;
    }
}
