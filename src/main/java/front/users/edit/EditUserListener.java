/*
 * Callback through which the edit panel passes a user after an edit.
 */
package front.users.edit;

import back.users.User;

public interface EditUserListener {
	
	public void userEventOccurred(User editUser);
	
	
	
	
}
