package front.users.change_password;

/**
 * Called with the hash of the new password once the change password form passes its checks.
 */
public interface ChangePasswordListener {

	/**
	 * Receives the hash, never the plain new password.
	 */
	public void changePasswordEventOccurred(String hashedPassword);

}
