/*
 * A form for changing the logged-in user's password: the current password, then the new one typed
 * twice. Clicking the button hashes the typed current password and compares it with the stored
 * hash of UsersController.getCurrentUser(). A mismatch there, or between the two new entries,
 * shows a warning and stops. On success, the hash of the new password goes to the listener. The
 * panel itself never changes the user.
 */
package front.users.change_password;

import controllers.UsersController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import util.custom.PopUps;
import util.misc.Colors;
import util.misc.Enums;

/**
 * Changes the logged in user's password: the current password, then the new one twice.
 */
public class ChangePasswordPanel extends JPanel {

	// - Listener
	private ChangePasswordListener ChangePasswordListener = null;

	// - Components
	private JPasswordField CurrentPasswordField = null;
	private JPasswordField NewPasswordField = null;
	private JPasswordField ConfirmPasswordField = null;
	private JButton ChangePasswordButton = null;

	// - Constructor
	public ChangePasswordPanel() {
		super.setLayout(new GridBagLayout());
		super.setBorder(BorderFactory.createTitledBorder(Enums.STRING.CHANGE_PASSWORD.toString()));

		initializeComponents();

		layoutComponents();
	}

	// #==================================================================
	// Initialize Methods
	private void initializeComponents() {
		// The column count sets each field's preferred width.
		final int numColumns = 15;

		CurrentPasswordField = new JPasswordField(numColumns);
		NewPasswordField = new JPasswordField(numColumns);
		ConfirmPasswordField = new JPasswordField(numColumns);

		ChangePasswordButton = new JButton(Enums.STRING.CHANGE_PASSWORD.toString());
		ChangePasswordButton.setBackground(Colors.DULL_GREEN);
		ChangePasswordButton.addActionListener(actionEvent -> changePasswordEvent());
	}
	private void layoutComponents() {
		GridBagConstraints gc = new GridBagConstraints();
		// The weights spread the rows and columns across any extra space.
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridy = 0;

		layoutRow(gc, new JLabel(Enums.STRING.CURRENT_PASSWORD.toString()), CurrentPasswordField);
		layoutRow(gc, new JLabel(Enums.STRING.SET_NEW_PASSWORD.toString()), NewPasswordField);
		layoutRow(gc, new JLabel(Enums.STRING.CONFIRM_PASSWORD.toString()), ConfirmPasswordField);

		// gridy has already moved past the last row, so the button goes below it, right-aligned
		// with a 20 px right inset.
		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.insets = new Insets(0, 0, 0, 20);
		super.add(ChangePasswordButton, gc);
	}
	private void layoutRow(GridBagConstraints gc, JLabel label, JPasswordField field) {
		gc.gridx = 0;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.insets = new Insets(0, 0, 0, 5);
		super.add(label, gc);

		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_START;
		gc.insets = new Insets(0, 0, 0, 0);
		super.add(field, gc);

		// Moves down a row, so the next call lays out below this one.
		gc.gridy++;
	}

	// #==================================================================
	// Events
	private void changePasswordEvent() {
		// The stored password is a hash, so the typed password is hashed for the comparison. This
		// works only because generateHash gives the same hash for the same text.
		String currentPasswordHash = UsersController.generateHash(new String(CurrentPasswordField.getPassword()));
		String newPassword = new String(NewPasswordField.getPassword());
		String passwordConfirm = new String(ConfirmPasswordField.getPassword());

		// This needs a logged-in user, because it reads that user's stored hash.
		if (!UsersController.getCurrentUser().getPassword().equals(currentPasswordHash)) {
			PopUps.warning(Enums.STRING.INCORRECT_PASSWORD.toString(), Enums.STRING.PASSWORD_CHANGE_FAILURE.toString());
			return;
		}
		// The current password is checked first, so a wrong current password is reported even when
		// the new entries also differ.
		if (!newPassword.equals(passwordConfirm)) {
			PopUps.warning(Enums.STRING.PASSWORDS_DO_NOT_MATCH.toString(), Enums.STRING.PASSWORD_CHANGE_FAILURE.toString());
			return;
		}

		if (ChangePasswordListener != null) {
			// The new password is hashed here, so the listener gets only the hash.
			ChangePasswordListener.changePasswordEventOccurred(UsersController.generateHash(newPassword));
		}
	}

	// #==================================================================
	// Setters
	public void setChangePasswordListener(ChangePasswordListener listener) {
		this.ChangePasswordListener = listener;
	}
}
