/*
 * Namespace for JSON types; Dict is a string-keyed map keeping insertion order.
 */
package cz.dorvezo.ali;

import java.util.LinkedHashMap;

public final class Json {
    private Json() {
    }

    public static class Dict extends LinkedHashMap<String, Object> {
    }
}
