package com.zerog.ia.installer.util;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import unnamed.InstallerUtil;

/**
 * The install project's texts for the chosen locale: custom_<locale>.properties in the installer
 * archive, e.g. custom_fr.properties. Keys are "<class name>.<property>", plus BoldPrompt.
 */
public class ExternalPropertyLoader {

    public static Properties properties = new Properties();

    /**
     * Reads the file of the locale, or of its language when there is none for the locale. With
     * neither, no property is set.
     */
    public static void loadForLocale(Locale locale) {
        properties = new Properties();
        String[] names = {"custom_" + locale + ".properties", "custom_" + locale.getLanguage() + ".properties"};
        for (int i = 0; i < names.length; i++) {
            InputStream in = InstallerUtil.getResourceStream(InstallerUtil.getResourceLocation(names[i], "Installer.zip") + names[i]);
            if (in != null) {
                try {
                    properties.load(in);
                    in.close();
                } catch (Exception e) {
                    System.err.println("ExternalPropertyLoader: can't read " + names[i] + ": " + e);
                }
                return;
            }
        }
    }

    public static String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * Whether the prompts of user input panels are bold.
     */
    public static boolean isBoldPrompt() {
        return "true".equalsIgnoreCase(properties.getProperty("BoldPrompt"));
    }
}
