/*
 * Checked exception that carries only a caller-supplied message, no cause.
 */
package util.custom.exceptions;

public class DuplicateException extends Exception {
    public DuplicateException(String message) {
        super(message);
    }
}
