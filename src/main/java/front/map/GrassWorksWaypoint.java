/*
 * Holds a map position with a completed flag and a home flag, which GrassWorksRenderer reads to
 * choose the marker image. The position and home flag are fixed at construction, while completion
 * can change later.
 */
package front.map;

import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.Waypoint;

public class GrassWorksWaypoint implements Waypoint {
    private final GeoPosition POSITION;
    private boolean Completed = false;
    private boolean Home = false;

    public GrassWorksWaypoint(GeoPosition geoPosition, boolean completed, boolean home) {
        POSITION = geoPosition;
        Completed = completed;
        Home = home;
    }

    @Override
    public GeoPosition getPosition() {
        return POSITION;
    }

    public boolean isCompleted() {
        return Completed;
    }

    public boolean isHome() { return Home; }

    public void setCompleted(boolean completed) {
        Completed = completed;
    }
}
