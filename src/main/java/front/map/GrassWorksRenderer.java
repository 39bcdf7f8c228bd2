/*
 * Draws map markers from three pin images that are read from files once and kept in static fields
 * shared by every renderer instance. paintWaypoint chooses the image from the waypoint's flags.
 * Each paint helper converts the geographic position to map pixels at the current zoom, then
 * offsets the image so the right part of it sits on that point. An image that failed to load makes
 * its paint helper draw nothing.
 */
package front.map;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.viewer.DefaultWaypointRenderer;
import org.jxmapviewer.viewer.Waypoint;
import org.jxmapviewer.viewer.WaypointRenderer;

public class GrassWorksRenderer implements WaypointRenderer<Waypoint> {

    private static final Log LOG = LogFactory.getLog(DefaultWaypointRenderer.class);

    private static BufferedImage GreenWaypoint = null;

    private static BufferedImage BlueWaypoint = null;

    private static BufferedImage HomeWaypoint = null;

    public GrassWorksRenderer() {
        super();

        // Only images that are still null are read, so a later constructor retries a file that
        // failed before. An IOException stops the remaining reads in this call.
        try {
            if (GreenWaypoint == null) {
                GreenWaypoint = ImageIO.read(new File("images/Waypoints/waypoint_green.png"));
            }

            if (BlueWaypoint == null) {
                BlueWaypoint = ImageIO.read(new File("images/Waypoints/waypoint_blue.png"));
            }

            if (HomeWaypoint == null) {
                HomeWaypoint = ImageIO.read(new File("images/Waypoints/waypoint_home.png"));
            }
        } catch (IOException e) {
            LOG.warn("Couldn't read waypoint images.", e);
        }
    }

    @Override
    public void paintWaypoint(Graphics2D g, JXMapViewer map, Waypoint wp) {
        if (wp instanceof GrassWorksWaypoint) {
            GrassWorksWaypoint waypoint = (GrassWorksWaypoint) wp;

            // The home flag wins over the completed flag, and any other Waypoint type is drawn
            // blue.
            if (waypoint.isHome()) {
                paintHomeWaypoint(g, map, wp);
            } else if (waypoint.isCompleted()) {
                paintGreenWaypoint(g, map, wp);
            } else {
                paintBlueWaypoint(g, map, wp);
            }
        } else {
            paintBlueWaypoint(g, map, wp);
        }
    }

    private void paintGreenWaypoint(Graphics2D g, JXMapViewer map, Waypoint wp) {
        if (GreenWaypoint != null) {
            Point2D point = map.getTileFactory().geoToPixel(wp.getPosition(), map.getZoom());

            // Anchors the pin's bottom centre on the position: a 24x32 image at pixel (100, 200)
            // is drawn from (88, 168).
            int x = (int) point.getX() - GreenWaypoint.getWidth() / 2;
            int y = (int) point.getY() - GreenWaypoint.getHeight();

            g.drawImage(GreenWaypoint, x, y, null);
        }
    }

    private void paintBlueWaypoint(Graphics2D g, JXMapViewer map, Waypoint wp) {
        if (BlueWaypoint != null) {
            Point2D point = map.getTileFactory().geoToPixel(wp.getPosition(), map.getZoom());

            int x = (int) point.getX() - BlueWaypoint.getWidth() / 2;
            int y = (int) point.getY() - BlueWaypoint.getHeight();

            g.drawImage(BlueWaypoint, x, y, null);
        }
    }

    private void paintHomeWaypoint(Graphics2D g, JXMapViewer map, Waypoint wp) {
        if (HomeWaypoint != null) {
            Point2D point = map.getTileFactory().geoToPixel(wp.getPosition(), map.getZoom());

            int x = (int) point.getX() - HomeWaypoint.getWidth() / 2;
            // Unlike the pins, the home image is centred on the position, so its height is halved
            // too.
            int y = (int) point.getY() - HomeWaypoint.getHeight() / 2;

            g.drawImage(HomeWaypoint, x, y, null);
        }
    }
}
