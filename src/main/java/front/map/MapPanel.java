package front.map;

import controllers.JobsController;
import controllers.SettingsController;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.OSMTileFactoryInfo;
import org.jxmapviewer.painter.CompoundPainter;
import org.jxmapviewer.painter.Painter;
import org.jxmapviewer.viewer.DefaultTileFactory;
import org.jxmapviewer.viewer.GeoBounds;
import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.TileFactory;
import org.jxmapviewer.viewer.TileFactoryInfo;
import org.jxmapviewer.viewer.Waypoint;
import org.jxmapviewer.viewer.WaypointPainter;

import util.misc.Enums;
import util.misc.Screen;

/**
 * Swing map panel that pans by left-drag and zooms with the wheel about the cursor; subclasses
 * draw a single waypoint overlay.
 */
public class MapPanel extends JPanel {

	protected JXMapViewer MapViewer = new JXMapViewer();
	private Point LastMousePoint = null;

	/**
	 * MapPanel object to display the jobsites of Today's jobs on a map, with the company location as a
	 * "home" location to see where jobs are in proximity to base.
	 */
	public MapPanel() {
		super.setLayout(new BorderLayout());
		super.add(MapViewer, BorderLayout.CENTER);
		initializeMapViewer(JobsController.getGeoPositionsFromTodaysJobs());
		addMouseFunctionality();
	}

	private void initializeMapViewer(ArrayList<GeoPosition> geoPositionsForMarkers) {
		// Create a TileFactoryInfo for OpenStreetMap; the system property grassworks.tiles.url
		// points it at another tile server.
		TileFactoryInfo info = new OSMTileFactoryInfo("OpenStreetMap",
				System.getProperty("grassworks.tiles.url", "http://tile.openstreetmap.org"));
		DefaultTileFactory tileFactory = new DefaultTileFactory(info);
		MapViewer.setTileFactory(tileFactory);

		// The company position, once set, is appended to the caller's list, so that list is
		// modified. The set removes duplicates, so a job at the company location counts once.
		if (SettingsController.getCompanyGeoPosition().getLatitude() != Enums.SENTINEL.VALUE.toDouble())
			geoPositionsForMarkers.add(SettingsController.getCompanyGeoPosition());
		Set<GeoPosition> markersSet = new HashSet<>(geoPositionsForMarkers);

		if (markersSet.size() > 1) {
			zoomToBestFit(markersSet, .7);
		}
		else if (markersSet.size() == 1) {
			// Exactly one distinct position: the company itself, or jobs that all share one spot,
			// so centre on it at the default zoom instead of fitting.
			setNewCenterPositionWithZoomReset(geoPositionsForMarkers.get(0));
		}
		else {
			setNewCenterPositionWithZoomReset(SettingsController.getCompanyGeoPosition());
		}
	}

	/**
	 * Created inner class for mouse motion listener so that mouse pressed and released can be done outside of MouseDragged() which gets called continuously
	 * while dragging.
	 */
	private void addMouseFunctionality() {
		// Keeps the point under the cursor fixed. Record its geo position, zoom, then shift the
		// centre by however far that point moved. With the pixel offset unchanged, the position is
		// back under the cursor.
		addMouseWheelListener(mouseWheelEvent -> {
			GeoPosition mousePositionBeforeZoom = calculateGeoPositionFromPixels(mouseWheelEvent.getPoint());
			int modifier = mouseWheelEvent.getWheelRotation();
			if (modifier > 0) {
				// Will be zooming out
				if (MapViewer.getZoom() == 16) {
					modifier = 0;
				}
			}
			MapViewer.setZoom(MapViewer.getZoom() + modifier);
			GeoPosition mousePositionAfterZoom = calculateGeoPositionFromPixels(mouseWheelEvent.getPoint());
			double latitudeShift = mousePositionBeforeZoom.getLatitude() - mousePositionAfterZoom.getLatitude();
			double longitudeShift = mousePositionBeforeZoom.getLongitude() - mousePositionAfterZoom.getLongitude();
			shiftCenterPosition(latitudeShift, longitudeShift);
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent mouseEvent) {
				super.mousePressed(mouseEvent);
				LastMousePoint = mouseEvent.getPoint();
			}

			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				super.mouseReleased(mouseEvent);
				LastMousePoint = null;
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent mouseEvent) {
				// LastMousePoint is null until a press inside this panel, so a drag started
				// elsewhere does nothing. Updating it after each step makes every move apply only
				// the change since the previous event.
				if (SwingUtilities.isLeftMouseButton(mouseEvent) && LastMousePoint != null) {

					calculateNewCenterPosition(LastMousePoint, mouseEvent.getPoint());
					LastMousePoint = mouseEvent.getPoint();
				}
			}
		});
	}

	/**
	 * Replaces the whole overlay, so only one waypoint is ever shown. A second call moves the
	 * marker rather than adding one.
	 */
	protected void drawWaypointAtPosition(GeoPosition position) {
		List<Painter<JXMapViewer>> painters = new ArrayList<>();

		// Waypoint for the given position
		WaypointPainter<Waypoint> waypointPainter = new WaypointPainter<Waypoint>();
		waypointPainter.setRenderer(new GrassWorksRenderer());
		Set<Waypoint> waypoints = new HashSet<>();
		waypoints.add(new GrassWorksWaypoint(position, false, false));
		waypointPainter.setWaypoints(waypoints);
		painters.add(waypointPainter);

		// Create a compound painter that uses the waypoint-painter
		CompoundPainter<JXMapViewer> painter = new CompoundPainter<JXMapViewer>(painters);
		MapViewer.setOverlayPainter(painter);
	}

	/**
	 * Calculate GeoPosition from point selected on pane in relation to current center position.
	 * 
	 * @param pointInPixels Pixel position on the pane.
	 * @return GeoPosition of location where click would be.
	 */
	protected GeoPosition calculateGeoPositionFromPixels(Point pointInPixels) {
		EarthSnapshot earthSnapshot = new EarthSnapshot(MapViewer);
		GeoPosition currentCenter = MapViewer.getCenterPosition();

		// Linear pixel-to-degree mapping about the viewport centre. Example: 800 px height, y=500,
		// 0.01 degrees per pixel gives a 1 degree offset southward.
		double mouseOffsetLatitude = (pointInPixels.y - (0.5 * MapViewer.getHeight())) * earthSnapshot.getLatitudePerPixel();
		double mouseOffsetLongitude = (pointInPixels.x - (0.5 * MapViewer.getWidth())) * earthSnapshot.getLongitudePerPixel();

		// Latitude increases as Y decreases since Y is 0 at north
		double latitude = currentCenter.getLatitude() - mouseOffsetLatitude;
		double longitude = currentCenter.getLongitude() + mouseOffsetLongitude;

		return new GeoPosition(latitude, longitude);
	}

	private void calculateNewCenterPosition(Point lastMousePoint, Point currentMousePoint) {
		// Calculate the delta in pixels
		int deltaX = lastMousePoint.x - currentMousePoint.x;
		int deltaY = lastMousePoint.y - currentMousePoint.y;

		EarthSnapshot earthSnapshot = new EarthSnapshot(MapViewer);
		double latitudePerPixel = earthSnapshot.getLatitudePerPixel();
		double longitudePerPixel = earthSnapshot.getLongitudePerPixel();

		GeoPosition currentCenter = MapViewer.getCenterPosition();

		double newLatitude = currentCenter.getLatitude() - (deltaY * latitudePerPixel);
		double newLongitude = currentCenter.getLongitude() + (deltaX * longitudePerPixel);

		MapViewer.setCenterPosition(new GeoPosition(newLatitude, newLongitude));
	}

	public void shiftCenterPosition(double latitudeShift, double longitudeShift) {
		GeoPosition center = MapViewer.getCenterPosition();
		double newLatitude = center.getLatitude() + latitudeShift;
		double newLongitude = center.getLongitude() + longitudeShift;

		setNewCenterPosition(new GeoPosition(newLatitude, newLongitude));
	}

	public void setNewCenterPosition(GeoPosition newCenterPosition) {
		MapViewer.setCenterPosition(newCenterPosition);
	}

	public void setNewCenterPositionWithZoomReset(GeoPosition newCenterPosition) {
		MapViewer.setCenterPosition(newCenterPosition);
		// Level 3 is the fixed default zoom used for single-point views.
		MapViewer.setZoom(3);
	}

	/**
	 * Centres on the bounds of the positions, then picks the lowest zoom level that still keeps
	 * their pixel extent from filling maxFraction of the screen. maxFraction must be in (0, 1]; an
	 * empty set changes nothing.
	 */
	public void zoomToBestFit(Set<GeoPosition> positions, double maxFraction) {
		if (!positions.isEmpty()) {
			if ((maxFraction <= 0) || (maxFraction > 1)) {
				throw new IllegalArgumentException("maxFraction must be between 0 and 1");

			}

			TileFactory tileFactory = MapViewer.getTileFactory();
			TileFactoryInfo info = tileFactory.getInfo();
			if (info != null) {
				// Get center of bounds
				GeoBounds geoBounds = new GeoBounds(positions);
				GeoPosition centre = geoBounds.getCenter();
				MapViewer.setCenterPosition(centre);

				if (positions.size() == 1) {
					// Done
					return;
				}

				// Decide on a zoom
				int bestZoom = info.getMaximumZoomLevel();
				// Measured against the full screen size, not this panel's size.
				Rectangle viewport = new Rectangle(Screen.width(), Screen.height());

				// We assume that we can only get smaller on each iteration
				for (Rectangle2D bounds = generateBoundingRect(positions, bestZoom); (bounds.getWidth() < (viewport.getWidth() * maxFraction)) && (bounds.getHeight() < (viewport.getHeight() * maxFraction)); bounds = generateBoundingRect(positions, bestZoom)) {
					bestZoom--;
					if (bestZoom < info.getMinimumZoomLevel()) {
						break;
					}
				}
				// The +2 offset comes after the loop, so the final zoom is two levels above the
				// one the loop found.
				MapViewer.setZoom(bestZoom + 2);
			}
		}
	}

	/**
	 * Generates the pixel bounding rectangle of all positions at the given zoom level
	 * 
	 * @param positions Set of GeoPositions that need to be seen in view
	 * @param zoom Zoom level of tile
	 * @return Rectangle showing pixel distance between edges
	 */
	private Rectangle2D generateBoundingRect(Set<GeoPosition> positions, int zoom) {
		// The rectangle is seeded with the first point at zero size, so a single position gives
		// zero width and height. An empty set throws here.
		Point2D point1 = MapViewer.getTileFactory().geoToPixel(positions.iterator().next(), zoom);

		Rectangle2D rect = new Rectangle2D.Double(point1.getX(), point1.getY(), 0, 0);

		Iterator<GeoPosition> positionIterator = positions.iterator();
		while (positionIterator.hasNext()) {
			GeoPosition pos = positionIterator.next();

			Point2D point = MapViewer.getTileFactory().geoToPixel(pos, zoom);

			rect.add(point);
		}

		return rect;
	}
}
