package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The installer's localized strings: com/zerog/ia/installer/resources/Strings.properties in
 * English, and a locale's own Strings_<locale>.properties where one exists.
 */
public class LocaleStrings {

    public static final String BUNDLE = "com.zerog.ia.installer.resources.Strings";

    /**
     * A key with no string gives the key itself.
     */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE, LocaleManager.getLocale(),
                    ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
