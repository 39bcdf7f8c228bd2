/*
 * Lets the user pick a point on the map. The inherited constructor sets up panning, zooming and a
 * fit to today's jobs. This constructor then recenters at zoom 3 on the given start, or on the
 * company position if none is given, and marks that point. Every mouse release records the
 * position under the pointer, but only a right-click, or a release within 300 ms of the previous
 * release, moves the marker.
 */
package front.map;

import controllers.SettingsController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.jxmapviewer.viewer.GeoPosition;

public class SelectorMapPanel extends MapPanel {

	private GeoPosition LocationSelected = null;

	/**
	 * Starting at construction time means a release within 300 ms of creating the panel already
	 * counts as a double click.
	 */
	private long LastClickMS = System.currentTimeMillis();
	private final long DOUBLE_CLICK_THRESHOLD_MS = 300L;

	public SelectorMapPanel(GeoPosition startingLocation) {
		if (startingLocation == null) {
			startingLocation = SettingsController.getCompanyGeoPosition();
		}

		super.setNewCenterPositionWithZoomReset(startingLocation);
		super.drawWaypointAtPosition(startingLocation);

		addMouseFunctionality();
	}

	private void addMouseFunctionality() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent mouseEvent) {
				super.mousePressed(mouseEvent);
			}

			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				super.mouseReleased(mouseEvent);
				// The selection updates on every release, including the end of a drag or a single
				// left click, even when the marker does not move.
				LocationSelected = calculateGeoPositionFromPixels(mouseEvent.getPoint());

				boolean doubleClick = (System.currentTimeMillis() - LastClickMS) < DOUBLE_CLICK_THRESHOLD_MS;

				// Right-click or double click moves the waypoint to the selected point
				if (SwingUtilities.isRightMouseButton(mouseEvent) || doubleClick) {
					drawWaypointAtPosition(LocationSelected);
				}

				// The timestamp is reset on every release, so the double-click window is measured
				// between consecutive releases of any button.
				LastClickMS = System.currentTimeMillis();
			}
		});
	}

	public GeoPosition getLocationSelected() {
		return LocationSelected;
	}

}
