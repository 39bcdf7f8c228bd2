package front.users.login;

import java.util.EventObject;

/**
 * A login attempt: the typed username and the typed password in plain text.
 */
public class LoginEvent extends EventObject {

	/**
	 * Kept as typed, unhashed, for whichever listener checks it.
	 */
	private final String Username;
	private final String Password;

	public LoginEvent(Object source, String username, String password) {
		super(source);
		this.Username = username;
		this.Password = password;
	}

	public String getUsername() {
		return Username;
	}

	public String getPassword() {
		return Password;
	}
}
