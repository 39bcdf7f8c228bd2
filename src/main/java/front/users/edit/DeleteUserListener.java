/*
 * Callback fired after the edit panel has successfully deleted a user.
 */
package front.users.edit;

public interface DeleteUserListener {
	
	
	public void deleteUserEventOccurred();
	
	
}
