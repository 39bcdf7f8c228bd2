/*
 * Callback that receives each LoginEvent when a login is attempted.
 */
package front.users.login;

public interface LoginListener {


	public void loginEventOccurred(LoginEvent loginEvent);

}
