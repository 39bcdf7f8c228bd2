/*
 * Callback given the object type whose add button was pressed.
 */
package front.search;

import util.misc.Enums;

public interface GoToAddObjectListener
{
	void addObjectEventOccurred(Enums.GRASSWORKS_TYPE typeOfObject);
}
