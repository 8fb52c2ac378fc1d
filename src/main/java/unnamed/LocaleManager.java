package unnamed;

import java.util.Locale;

/**
 * The locale the installer runs in.
 */
public class LocaleManager {

    public static Locale locale = Locale.ENGLISH;

    public static void setLocale(Locale l) {
        locale = l;
    }

    public static Locale getLocale() {
        return locale;
    }
}
