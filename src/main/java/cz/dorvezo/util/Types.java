/*
 * Returns the value cast to String when it is one, and null for anything else, including null.
 */
package cz.dorvezo.util;

public final class Types {
    private Types() {
    }

    public static String getString(Object value) {
        return value instanceof String ? (String) value : null;
    }
}
