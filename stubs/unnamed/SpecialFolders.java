/*
 * Stand-in for the Windows shell special folders (Desktop, Start menu, Fonts ...), which the
 * installer asks a native library for. There is no native library here, so every folder is
 * unknown.
 */
package unnamed;

public class SpecialFolders {

    /**
     * Gives "" for every id: no shell folder is known here.
     */
    public static String getFolder(int id) {
        return "";
    }
}
