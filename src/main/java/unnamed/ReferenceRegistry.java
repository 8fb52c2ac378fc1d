package unnamed;

import java.util.Hashtable;

/**
 * Unique names for the objects of an install project.
 */
public class ReferenceRegistry {

    public Hashtable references = new Hashtable();

    /**
     * Returns the name the object is registered under: the one asked for, or that name with a
     * number added when another object holds it, e.g. "Folder_2".
     */
    public synchronized String register(String name, Object o) {
        String unique = name;
        for (int i = 2; references.get(unique) != null && references.get(unique) != o; i++) {
            unique = name + "_" + i;
        }
        references.put(unique, o);
        return unique;
    }

    public synchronized Object lookup(String name) {
        return references.get(name);
    }

    public synchronized void unregister(String name) {
        references.remove(name);
    }
}
