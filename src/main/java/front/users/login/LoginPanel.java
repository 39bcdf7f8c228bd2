/*
 * A login form with a username field, a password field and a button. The button, or Enter in
 * either field, reads both fields and clears the password field. It then passes a LoginEvent with
 * the plain-text username and password to the listener. The panel does not check the login itself.
 */
package front.users.login;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import util.misc.Colors;
import util.misc.Enums;

/**
 * Username and password fields; the Log In button or Enter in either field fires a LoginEvent.
 */
public class LoginPanel extends JPanel {

	// - Listener
	private LoginListener LoginListener = null;

	// - Components
	private JLabel UsernameLabel = null;
	private JTextField UsernameField = null;
	private JLabel PasswordLabel = null;
	private JPasswordField PasswordField = null;
	private JButton LoginButton = null;

	// - Constructor
	public LoginPanel() {
		super.setLayout(new GridBagLayout());
		super.setBorder(BorderFactory.createTitledBorder(Enums.STRING.LOG_IN.toString()));

		initializeComponents();

		// This must run after initializeComponents, because it adds listeners to the fields that
		// method creates.
		initializeListeners();

		layoutComponents();
	}

	// #==================================================================
	// Initialize Methods
	private void initializeComponents() {
		// The column count sets each field's preferred width.
		final int numColumns = 15;

		UsernameLabel = new JLabel(Enums.STRING.USERNAME.toString());
		UsernameField = new JTextField(numColumns);

		PasswordLabel = new JLabel(Enums.STRING.PASSWORD.toString());
		PasswordField = new JPasswordField(numColumns);

		LoginButton = new JButton(Enums.STRING.LOG_IN.toString());
		LoginButton.setBackground(Colors.DULL_GREEN);
	}
	private void initializeListeners() {
		// Enter in either field submits, as the button does.
		UsernameField.addActionListener(actionEvent -> loginEvent());
		PasswordField.addActionListener(actionEvent -> loginEvent());
		LoginButton.addActionListener(actionEvent -> loginEvent());
	}
	private void layoutComponents() {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = 0;
		// layoutRow does not advance the row itself, so the caller moves gridy after each call.
		// Each row has a 5 px bottom inset.
		layoutRow(gc, UsernameLabel, UsernameField);	gc.gridy++;
		layoutRow(gc, PasswordLabel, PasswordField);	gc.gridy++;

		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_END;
		// The button goes in the field column under the password row, right-aligned with a 10 px
		// gap above it.
		gc.insets = new Insets(10, 0, 0, 0);
		super.add(LoginButton, gc);
	}
	private void layoutRow(GridBagConstraints gc, JLabel label, JTextField field) {
		gc.gridx = 0;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.insets = new Insets(0, 0, 5, 5);
		super.add(label, gc);

		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_START;
		gc.insets = new Insets(0, 0, 5, 0);
		super.add(field, gc);
	}

	// #==================================================================
	// Events
	private void loginEvent() {
		String username = UsernameField.getText();
		// The password is read before the field is cleared. The field is cleared even when no
		// listener is set.
		String password = new String(PasswordField.getPassword());
		// The field is cleared so a failed attempt leaves no password behind.
		PasswordField.setText("");
		if (LoginListener != null) {
			// The event carries the password as typed; any hashing happens in the listener.
			LoginListener.loginEventOccurred(new LoginEvent(this, username, password));
		}
	}

	// #==================================================================
	// Setters
	public void setLoginListener(LoginListener listener) {
		this.LoginListener = listener;
	}
}
