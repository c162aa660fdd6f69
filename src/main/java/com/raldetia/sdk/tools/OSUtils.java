/*
 * Reads vendor properties through the hidden android.os.SystemProperties by reflection; any
 * failure reads as "", and both checks then answer false.
 */
package com.raldetia.sdk.tools;

/** Tells the vendor ROM from its system properties. */
public class OSUtils {
    public static boolean isEmui() { return !getProp("ro.build.version.emui").isEmpty(); }

    public static boolean isMiui() { return !getProp("ro.miui.ui.version.name").isEmpty(); }

    private static String getProp(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            return (String) props.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
