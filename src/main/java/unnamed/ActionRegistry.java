package unnamed;

import java.awt.Image;
import java.util.Hashtable;

/**
 * Display names and icons of the piece classes. Each class registers itself when it loads.
 */
public class ActionRegistry {

    public static Hashtable names = new Hashtable();
    public static Hashtable iconPaths = new Hashtable();
    public static Hashtable icons = new Hashtable();

    public static void register(Class c, String name, String iconPath) {
        names.put(c, name);
        if (iconPath != null) {
            iconPaths.put(c, iconPath);
        }
    }

    /**
     * The name registered for the class or, failing that, for its nearest superclass.
     */
    public static String getName(Class c) {
        for (; c != null; c = c.getSuperclass()) {
            if (names.get(c) != null) {
                return (String)names.get(c);
            }
        }
        return null;
    }

    /**
     * The icon registered for the class or its nearest superclass, loaded once.
     */
    public static synchronized Image getIcon(Class c) {
        for (; c != null; c = c.getSuperclass()) {
            String path = (String)iconPaths.get(c);
            if (path != null) {
                if (icons.get(path) == null) {
                    Image image = InstallerUtil.loadImage(path);
                    if (image == null) {
                        return null;
                    }
                    icons.put(path, image);
                }
                return (Image)icons.get(path);
            }
        }
        return null;
    }
}
