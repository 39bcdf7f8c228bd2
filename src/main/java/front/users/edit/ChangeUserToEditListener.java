/*
 * Callback through which the edit panel hands over another user to edit.
 */
package front.users.edit;

import back.users.User;

public interface ChangeUserToEditListener {
	
	
	void ChangeUserToEditEventOccurred(User newUserToEdit);
	
	
	
	
	
}
