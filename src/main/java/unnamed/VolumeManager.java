package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Lists the volumes of this machine. Windows and Mac OS give their file system roots. On Unix the
 * mount points come from /proc/mounts; where it can't be read, "/" is the only volume.
 */
public class VolumeManager {

    private static VolumeManager instance = null;

    public static VolumeManager getInstance() {
        if (instance == null) {
            instance = new VolumeManager();
        }
        return instance;
    }

    /**
     * Elements are Volume objects, each mount point once, in the order they were found.
     */
    public Enumeration getVolumes() {
        Vector volumes = new Vector();
        Vector names = new Vector();
        if (Platform.isWindows || Platform.isMac) {
            File[] roots = File.listRoots();
            for (int i = 0; i < roots.length; i++) {
                names.addElement(roots[i].getPath());
            }
        } else {
            File mounts = new File("/proc/mounts");
            if (mounts.canRead()) {
                try {
                    BufferedReader in = new BufferedReader(new FileReader(mounts));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // A line is "device mountpoint type options dump pass".
                        StringTokenizer st = new StringTokenizer(line);
                        if (st.countTokens() < 2) {
                            continue;
                        }
                        st.nextToken();
                        String mountPoint = unescape(st.nextToken());
                        if (!names.contains(mountPoint)) {
                            names.addElement(mountPoint);
                        }
                    }
                    in.close();
                } catch (IOException e) {
                    System.err.println("VolumeManager: Could not read /proc/mounts: " + e);
                }
            }
            if (names.size() == 0) {
                names.addElement("/");
            }
        }
        for (int i = 0; i < names.size(); i++) {
            volumes.addElement(new Volume((String)names.elementAt(i)));
        }
        return volumes.elements();
    }

    /**
     * /proc/mounts writes a space, tab, newline or backslash of a mount point as an octal escape,
     * e.g. "\040" for a space.
     */
    private static String unescape(String s) {
        StringBuffer result = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\\' && i + 3 < s.length() && isOctal(s, i + 1)) {
                result.append((char)Integer.parseInt(s.substring(i + 1, i + 4), 8));
                i += 4;
            } else {
                result.append(c);
                i++;
            }
        }
        return result.toString();
    }

    private static boolean isOctal(String s, int start) {
        for (int i = start; i < start + 3; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '7') {
                return false;
            }
        }
        return true;
    }
}
