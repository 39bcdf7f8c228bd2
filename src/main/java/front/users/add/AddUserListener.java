package front.users.add;

import back.users.User;

/**
 * Called with the new user once the add user form passes its checks.
 */
public interface AddUserListener {

	/**
	 * The user passed is the panel's own instance, reused on every submit.
	 */
	public void addUserEventOccurred(User newUser);

}
