/*
 * Callback that hands one int column argument to whoever registers it.
 */
package front.search;

public interface ChangeTableListener
{
	void changeTableEventOccurred(int toColumn);
}
