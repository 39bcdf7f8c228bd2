/*
 * Callback given the current search text and selected aspect on each change.
 */
package front.search;

public interface SearchListener
{
	void searchEventOccurred(String stringToSearchFor, String partOfObject);
}
