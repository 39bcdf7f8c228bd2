/*
 * Declares an interface with no methods, so implementors take on no obligations.
 */
package front.panels.settings;

public interface ConfirmSettingsListener {
}
