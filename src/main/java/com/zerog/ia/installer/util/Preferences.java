/*
 * One shared instance reads string and long values from the user preferences node of this class's
 * package; a key that node lacks gives the caller's default.
 */
package com.zerog.ia.installer.util;

/**
 * The designer's preferences, kept in the user's Java preferences.
 */
public class Preferences {

    private static Preferences instance;

    public java.util.prefs.Preferences node = java.util.prefs.Preferences.userNodeForPackage(Preferences.class);

    public static synchronized Preferences getInstance() {
        // Synchronized, so concurrent first calls still make only one instance.
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return node.get(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return node.getLong(key, defaultValue);
    }
}
