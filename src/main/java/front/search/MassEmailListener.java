/*
 * No-argument callback fired by the search bar's email-selected button.
 */
package front.search;

public interface MassEmailListener
{
	void MassEmailEventOccurred();
}
