package lib.common.core.util;

/**
 * Holds a value that may be null, so it can travel through Rx streams.
 */
public class OptionalValue<T> {

    private final T value;

    public OptionalValue(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }
}
