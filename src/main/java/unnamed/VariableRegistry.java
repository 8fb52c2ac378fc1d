package unnamed;

import java.util.Hashtable;

/**
 * The install variables. A text names a variable as $NAME$, and substitute puts the text of its
 * value there.
 */
public class VariableRegistry {

    private static VariableRegistry instance;

    public Hashtable values = new Hashtable();

    public static synchronized VariableRegistry getInstance() {
        if (instance == null) {
            instance = new VariableRegistry();
        }
        return instance;
    }

    /**
     * The name may be given with or without its surrounding $ signs. An Updatable value that is
     * already held (a magic folder) takes the new value itself, so whoever holds it sees the change.
     */
    public synchronized void setVariable(String name, Object value) {
        name = stripName(name);
        Object held = values.get(name);
        if (held instanceof Updatable && held != value) {
            ((Updatable)held).update(value);
        } else if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    public synchronized Object getVariable(String name) {
        return values.get(stripName(name));
    }

    /**
     * Each $NAME$ of a known variable becomes the text of its value. Unknown names stay as they
     * are, e.g. "$X$" with no X set.
     */
    public String substitute(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        int done = 0;
        int start;
        while ((start = text.indexOf('$', done)) != -1) {
            int end = text.indexOf('$', start + 1);
            if (end == -1) {
                break;
            }
            Object value = getVariable(text.substring(start + 1, end));
            if (value != null) {
                result.append(text.substring(done, start)).append(value.toString());
                done = end + 1;
            } else {
                // The closing $ may open the next name.
                result.append(text.substring(done, end));
                done = end;
            }
        }
        result.append(text.substring(done));
        return result.toString();
    }

    private static String stripName(String name) {
        if (name.length() > 1 && name.startsWith("$") && name.endsWith("$")) {
            name = name.substring(1, name.length() - 1);
        }
        return name;
    }
}
