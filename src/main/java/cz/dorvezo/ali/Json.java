package cz.dorvezo.ali;

import java.util.LinkedHashMap;

public final class Json {
    private Json() {
    }

    /**
     * A JSON object: values by their String keys.
     */
    public static class Dict extends LinkedHashMap<String, Object> {
    }
}
