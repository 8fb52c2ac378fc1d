package unnamed;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Path clean-up shared by the magic folders.
 */
public class PathUtil {

    /**
     * Gives aPath with native separators, repeated separators collapsed, "." parts removed and no
     * trailing separator, except for a root. For example, on Unix "/opt//app/./lib/" gives
     * "/opt/app/lib", and "C:/" on Windows gives "C:\\".
     */
    public static String normalize(String aPath) {
        String sep = File.separator;
        String nativePath = Platform.toNativeSeparators(aPath);
        StringBuffer result = new StringBuffer();
        // An absolute path keeps its leading separator.
        if (nativePath.startsWith(sep)) {
            result.append(sep);
        }
        StringTokenizer st = new StringTokenizer(nativePath, sep);
        boolean first = true;
        while (st.hasMoreTokens()) {
            String part = st.nextToken();
            if (part.equals(".")) {
                continue;
            }
            if (!first) {
                result.append(sep);
            }
            result.append(part);
            first = false;
        }
        // A drive letter that had a separator after it is a drive root and keeps it.
        if (result.length() == 2 && result.charAt(1) == ':' && nativePath.length() > 2) {
            result.append(sep);
        }
        return result.toString();
    }
}
