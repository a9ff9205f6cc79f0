/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package lanrevan.com.hot.model.busarg;

public class AuthArg {
}
