/*
 * The two checks are identical: true for any non-null string longer than zero, spaces included.
 */
package lib.shared.core.util;

public class StringUtils {

    public static boolean isPresent(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean hasValue(String value) {
        return value != null && !value.isEmpty();
    }
}
