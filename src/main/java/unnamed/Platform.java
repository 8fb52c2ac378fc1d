package unnamed;

import java.io.File;

/**
 * The platform the installer runs on, judged once from os.name, and the path helpers that the
 * magic folders use.
 */
public class Platform {

    private static final String osName = System.getProperty("os.name");

    public static final boolean isWindows = osName.startsWith("Windows");
    // "Mac OS" is classic Mac OS, "Mac OS X" the Unix based one; both count as Mac.
    public static final boolean isMac = osName.startsWith("Mac OS");
    public static final boolean isLinux = osName.startsWith("Linux");
    public static final boolean isSolaris = osName.startsWith("SunOS")
                                            || osName.startsWith("Solaris");

    private static final boolean isMacOSX = osName.startsWith("Mac OS X");

    /**
     * True on the Unix platforms whose folders are found through the user's home: Mac OS X and the
     * Unix platforms other than Linux and Solaris (AIX, HP-UX, FreeBSD ...). Windows, classic Mac
     * OS, Linux and Solaris have folders of their own and give false.
     */
    public static boolean usesUserHome() {
        if (isMacOSX) {
            return true;
        }
        if (isWindows || isMac || isLinux || isSolaris) {
            return false;
        }
        // Any other platform counts as Unix when its separator is "/".
        return File.separatorChar == '/';
    }

    /**
     * Turns both '/' and '\\' into this platform's separator. For example, on Unix "a\\b/c" gives
     * "a/b/c".
     */
    public static String toNativeSeparators(String aPath) {
        return aPath.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Trims white space, then removes one trailing separator. A root ("/", "\\", or a drive root
     * like "C:\\") keeps its separator.
     */
    public static String trimPath(String aPath) {
        String result = aPath.trim();
        int length = result.length();
        if (length == 0) {
            return result;
        }
        char last = result.charAt(length - 1);
        if (last != '/' && last != '\\') {
            return result;
        }
        if (length == 1 || (length == 3 && result.charAt(1) == ':')) {
            return result;
        }
        return result.substring(0, length - 1);
    }
}
