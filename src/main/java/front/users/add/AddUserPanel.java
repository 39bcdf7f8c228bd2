/*
 * A form for adding a user: a username, a password typed twice, then one row for each editable
 * aspect of a User the panel owns. Clicking the button checks, in order, that the username has no
 * space, that it is not already taken, and that both passwords match. The first failure is shown
 * as a warning and nothing is passed on. On success, the panel fills its User with the username,
 * the password hash and the aspect data, and hands it to the listener.
 */
package front.users.add;

import back.users.User;

import controllers.UsersController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import util.custom.Aspect;
import util.custom.PopUps;
import util.misc.Colors;
import util.misc.Enums;

/**
 * Form for a new user: username, password and confirmation, then the user's editable aspects.
 */
public class AddUserPanel extends JPanel {

	/**
	 * One User is created with the panel. Its aspects supply the extra rows and their components,
	 * which are read back on submit. Every successful click fills and hands over this same object.
	 */
	private final User NEW_USER = new User();

	// - Listener
	private AddUserListener AddUserListener = null;

	// - Components
	private JTextField UsernameField = null;
	private JPasswordField PasswordField = null;
	private JPasswordField ConfirmPasswordField = null;
	private JButton AddUserButton = null;

	// - Constructor
	public AddUserPanel() {
		super.setLayout(new GridBagLayout());
		super.setBorder(BorderFactory.createTitledBorder(Enums.STRING.ADD_USER.toString()));

		initializeComponents();

		layoutComponents();
	}

	// #==================================================================
	// Initialize Methods
	private void initializeComponents() {
		// The column count sets each field's preferred width.
		final int numColumns = 15;

		UsernameField = new JTextField(numColumns);
		PasswordField = new JPasswordField(numColumns);
		ConfirmPasswordField = new JPasswordField(numColumns);

		AddUserButton = new JButton(Enums.STRING.ADD_USER.toString());
		AddUserButton.setBackground(Colors.DULL_GREEN);
		AddUserButton.addActionListener(actionEvent -> addUserEvent());
	}
	private void layoutComponents() {
		GridBagConstraints gc = new GridBagConstraints();
		// The weights spread the rows and columns across any extra space in the panel.
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridy = 0;

		layoutRow(gc, new JLabel(Enums.STRING.SET_USERNAME.toString()), UsernameField);
		layoutRow(gc, new JLabel(Enums.STRING.SET_PASSWORD.toString()), PasswordField);
		layoutRow(gc, new JLabel(Enums.STRING.CONFIRM_PASSWORD.toString()), ConfirmPasswordField);

		// Only editable aspects take a row.
		for (Aspect<?> aspect : NEW_USER.getAspects()) {
			if (aspect.isEditable()) {
				layoutRow(gc, aspect.getNameLabel(), aspect.getDataComponent());
			}
		}

		// By now the last layoutRow call has moved gridy past the final row. The button therefore
		// sits below it in the field column, right-aligned with a 20 px right inset.
		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.insets = new Insets(0, 0, 0, 20);
		super.add(AddUserButton, gc);
	}
	private void layoutRow(GridBagConstraints gc, JLabel label, JComponent field) {
		gc.gridx = 0;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.insets = new Insets(0, 0, 0, 5);
		super.add(label, gc);

		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_START;
		gc.insets = new Insets(0, 0, 0, 0);
		super.add(field, gc);

		// Moves down a row, so each call lays out below the one before.
		gc.gridy++;
	}

	// #==================================================================
	// Events
	private void addUserEvent() {
		String username = UsernameField.getText();
		String password = new String(PasswordField.getPassword());
		String passwordConfirm = new String(ConfirmPasswordField.getPassword());

		String failure = null;
		// Only the first failing check is reported, so a username with a space is never checked
		// for duplicates.
		if (username.contains(" ")) {
			failure = Enums.STRING.USERNAME_HAS_SPACES.toString();
		} else if (UsersController.getUserFromUsername(username) != null) {
			failure = Enums.STRING.DUPLICATE_USER.toString();
		} else if (!password.equals(passwordConfirm)) {
			failure = Enums.STRING.PASSWORDS_DO_NOT_MATCH.toString();
		}
		if (failure != null) {
			PopUps.warning(failure, Enums.STRING.USER_ADDITION_FAILURE.toString());
			return;
		}

		NEW_USER.setUsername(username);
		// The user keeps only the hash of the password, not the typed text.
		NEW_USER.setPassword(UsersController.generateHash(password));
		// Copies each aspect's value from its component into the user.
		NEW_USER.setAspectDataFromJComponents(true);

		// With no listener set, the user is filled in but not passed anywhere.
		if (AddUserListener != null) {
			AddUserListener.addUserEventOccurred(NEW_USER);
		}
	}

	// #==================================================================
	// Setters
	public void setAddUserListener(AddUserListener listener) {
		this.AddUserListener = listener;
	}
}
