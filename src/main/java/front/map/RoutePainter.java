/*
 * Draws a polyline through a fixed list of map positions as a JXMapViewer overlay. The
 * constructors copy the list, so later changes to the caller's list do not change the route. paint
 * strokes the route twice to give an outlined line.
 */
package front.map;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.painter.Painter;
import org.jxmapviewer.viewer.GeoPosition;

public class RoutePainter implements Painter<JXMapViewer> {

	private List<GeoPosition> positionsToTrace;
	private Color TraceColor = Color.YELLOW;
	private boolean AntiAlias = true;

	public RoutePainter(List<GeoPosition> positionsToTrace) {
		this.positionsToTrace = new ArrayList<>(positionsToTrace);
	}

	public RoutePainter(List<GeoPosition> positionsToTrace, Color color, boolean antiAlias) {
		this.positionsToTrace = new ArrayList<>(positionsToTrace);
		this.TraceColor = color;
		this.AntiAlias = antiAlias;
	}

	@Override
	public void paint(Graphics2D g, JXMapViewer map, int width, int height) {
		// Drawing on a copy keeps the translation, rendering hint and strokes from leaking into
		// other painters; the copy is disposed at the end.
		g = (Graphics2D) g.create();
		Rectangle rect = map.getViewportBounds();
		// geoToPixel returns world-pixel coordinates at the current zoom, so subtracting the
		// viewport origin moves them into panel coordinates.
		g.translate(-rect.x, -rect.y);

		if (AntiAlias) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// The 4-pixel black pass under the 2-pixel colored pass leaves a 1-pixel black border on
		// each side of the trace.
		g.setColor(Color.BLACK);
		g.setStroke(new BasicStroke(4));

		drawRoute(g, map);

		g.setColor(TraceColor);
		g.setStroke(new BasicStroke(2));

		drawRoute(g, map);

		g.dispose();
	}

	private void drawRoute(Graphics2D graphics, JXMapViewer map) {
		int lastX = 0;
		int lastY = 0;

		// The first point only sets the start of the line, so a list with zero or one positions
		// draws nothing.
		boolean first = true;

		for (GeoPosition geoPosition : positionsToTrace) {
			Point2D point = map.getTileFactory().geoToPixel(geoPosition, map.getZoom());

			if (first) {
				first = false;
			}
			else {
				graphics.drawLine(lastX, lastY, (int) point.getX(), (int) point.getY());
			}

			// Casting to int truncates the pixel coordinates toward zero.
			lastX = (int) point.getX();
			lastY = (int) point.getY();
		}
	}
}
