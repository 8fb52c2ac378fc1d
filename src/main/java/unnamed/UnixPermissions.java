package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

/**
 * Sets Unix permissions, given as octal text such as "775", on installed files and folders.
 */
public class UnixPermissions {

    private static UnixPermissions instance;

    public static synchronized UnixPermissions getInstance() {
        if (instance == null) {
            instance = new UnixPermissions();
        }
        return instance;
    }

    /**
     * A file system without Unix permissions, or a missing file, is left as it is.
     */
    public void setPermissions(String path, String octal) {
        int mode = Integer.parseInt(octal.trim(), 8);
        PosixFilePermission[] bits = {
            PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
            PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
            PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ
        };
        Set permissions = new HashSet();
        for (int i = 0; i < bits.length; i++) {
            if ((mode & (1 << i)) != 0) {
                permissions.add(bits[i]);
            }
        }
        try {
            Files.setPosixFilePermissions(new File(path).toPath(), permissions);
        } catch (Exception e) {
            System.err.println("UnixPermissions: could not set " + octal + " on " + path + ": " + e);
        }
    }

    /**
     * Gives the path the permissions asked for or, when none are, the defaults: "775" for a
     * folder, "664" for a file. With recursive, what the folder holds gets them too.
     */
    public void applyDefaultPermissions(String path, String octal, boolean recursive, boolean isFolder) {
        File file = new File(path);
        setPermissions(path, octal != null ? octal : (isFolder ? "775" : "664"));
        if (recursive && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; children != null && i < children.length; i++) {
                File child = new File(file, children[i]);
                applyDefaultPermissions(child.getPath(), octal, true, child.isDirectory());
            }
        }
    }
}
