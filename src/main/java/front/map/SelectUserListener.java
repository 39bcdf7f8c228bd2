/*
 * Callback that MapToolBar invokes with the username selected in its combo box.
 */
package front.map;

public interface SelectUserListener {
	void selectUserEventOccurred(String selectedUser);
}
