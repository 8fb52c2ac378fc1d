package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * Chooses files by their extensions. In include mode only files with a listed extension pass,
 * otherwise only files without one. With no extension list every file passes.
 */
public class FileFilter implements java.io.FileFilter {

    public Vector extensions;
    public boolean include;
    public boolean ignoreCase;

    public FileFilter(Vector extensions, boolean include, boolean ignoreCase) {
        this.extensions = extensions;
        this.include = include;
        this.ignoreCase = ignoreCase;
    }

    /**
     * Extensions may be given as "txt", ".txt" or "*.txt".
     */
    public boolean accept(File file) {
        if (extensions == null) {
            return true;
        }
        String name = file.getName();
        boolean listed = false;
        for (int i = 0; i < extensions.size() && !listed; i++) {
            String ext = extensions.elementAt(i).toString();
            if (ext.startsWith("*")) {
                ext = ext.substring(1);
            }
            if (!ext.startsWith(".")) {
                ext = "." + ext;
            }
            listed = name.regionMatches(ignoreCase, name.length() - ext.length(), ext, 0, ext.length());
        }
        return listed == include;
    }
}
