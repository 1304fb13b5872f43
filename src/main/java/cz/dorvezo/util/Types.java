package cz.dorvezo.util;

public final class Types {
    private Types() {
    }

    /**
     * The value when it is a String, else null.
     */
    public static String getString(Object value) {
        return value instanceof String ? (String) value : null;
    }
}
