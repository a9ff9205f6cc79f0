/*
 * Builds a HashMap of strings from varargs KeyValue pairs created with KeyValue.of. Pairs are
 * inserted in argument order, so a repeated key keeps its last value, and calling with no
 * arguments gives an empty map.
 */
package lanrevan.com.hot.util;

import java.util.HashMap;

public class MapBuilder {
    public static HashMap<String, String> toMap(KeyValue... keyValues) {
        HashMap<String, String> result = new HashMap<>();
        for (KeyValue keyValue : keyValues) {
            result.put(keyValue.key, keyValue.value);
        }
        return result;
    }

    public static class KeyValue {
        String key;
        String value;

        /**
         * The constructor is private, so pairs can only be made through of().
         */
        private KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public static KeyValue of(String key, String value) {
            return new KeyValue(key, value);
        }
    }
}
