package unnamed;

/**
 * Makes a name safe as a file name on the target system.
 */
public class NameSanitizer {

    /**
     * Letters, digits, '.', '-' and '_' stay. Spaces stay only when keepSpaces, path separators
     * only when keepSeparators; everything else becomes '_'. "My App.lax" gives "My_App.lax".
     */
    public static String sanitize(String name, boolean keepSpaces, boolean keepSeparators) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_'
                    || (keepSpaces && c == ' ')
                    || (keepSeparators && (c == '/' || c == '\\'))) {
                result.append(c);
            } else {
                result.append('_');
            }
        }
        return result.toString();
    }
}
