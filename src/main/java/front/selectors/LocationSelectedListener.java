/*
 * Callback handed a map position; the toolbar's confirm sends null.
 */
package front.selectors;

import org.jxmapviewer.viewer.GeoPosition;

public interface LocationSelectedListener {

	void LocationSelectedEventOccurred(GeoPosition locationSelected);

} // End interface.
