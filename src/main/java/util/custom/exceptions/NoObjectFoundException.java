/*
 * Checked exception holding just a message string; callers must catch or declare it.
 */
package util.custom.exceptions;

public class NoObjectFoundException extends Exception {
    public NoObjectFoundException(String message) {
        super(message);
    }
}
