package front.map;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.viewer.GeoPosition;

import util.custom.PopUps;
import util.misc.Enums;

/**
 * Estimates the lat/long bounds of the visible map from its center, zoom level and pixel size,
 * treating the view as a flat rectangle around the center.
 */
public class EarthSnapshot {

    private static final double EARTH_RADIUS = 6378137.0; // Earth's radius in meters (WGS 84 datum)
    private static final double EQUATORIAL_CIRCUMFERENCE = 40075016.7; // In meters
    private static final double MERIDONIAL_CIRCUMFERENCE = 40008000.0;
    /**
     * Empirical metres-per-pixel scale at the equator; it shrinks with the cosine of the latitude
     * in the constructor.
     */
    private static final double MAGIC_CONSTANT_EQUATOR = 1900000.0;

    private final JXMapViewer MAP_VIEWER;

    /** The coordinates of the corners of the area displayed to the user.*/
    private double MinLatitude, MaxLatitude, MinLongitude, MaxLongitude;

    /**
     * Calculate the min lat/long, max lat/long, width and height of the area displayed in the JXMapViewer using the
     * given coordinates and the window's size.
     *
     * @param mapViewer The current JXMapViewer object that provides the data necessary for the calculation.
     */
    public EarthSnapshot(JXMapViewer mapViewer) {
        MAP_VIEWER = mapViewer;

        // Find the center coordinate.
        GeoPosition center = mapViewer.getCenterPosition();
        double latitude = center.getLatitude();
        double longitude = center.getLongitude();

        // Compute our magic constant to provide the proper span.
        double magicConstant = MAGIC_CONSTANT_EQUATOR*Math.cos(Math.toRadians(Math.abs(latitude)));

        // Converting the number of pixels in the longitude and latitude directions to meters.
        int zoomLevel = mapViewer.getZoom();
        // Higher zoom numbers give more metres per pixel here, so a larger zoom value shows a
        // wider area.
        double metersPerPixelX = (magicConstant * Math.pow(2, zoomLevel)) / EQUATORIAL_CIRCUMFERENCE;
        double metersPerPixelY = (magicConstant * Math.pow(2, zoomLevel)) / MERIDONIAL_CIRCUMFERENCE;
        double mapWidthMeters = mapViewer.getWidth() * metersPerPixelX;
        double mapHeightMeters =  mapViewer.getHeight() * metersPerPixelY;

        // Although named "half", this is pi times the height over the radius in degrees, not half
        // the span, so the bounds extend this full amount on each side of the center.
        double halfOfLatitudeInMap = Math.toDegrees((Math.PI * mapHeightMeters) / EARTH_RADIUS);
        MinLatitude = latitude - halfOfLatitudeInMap;
        MaxLatitude = latitude + halfOfLatitudeInMap;

        // Radius of the Earth's latitude circle at the center latitude.
        double earthsRadiusAtLatitude = EARTH_RADIUS * Math.cos(Math.toRadians(latitude));
        // Divides by the radius of the center's latitude circle, so the longitude span grows
        // toward the poles and reaches infinity at exactly +/-90 degrees.
        double halfOfLongitudeInMap = Math.toDegrees((Math.PI * mapWidthMeters) / earthsRadiusAtLatitude);
        MinLongitude = longitude - halfOfLongitudeInMap;
        MaxLongitude = longitude + halfOfLongitudeInMap;
    }

    /**
     * Width of the visible area in degrees of longitude; abs keeps it positive even if the bounds
     * are swapped.
     */
    public double getWidth() {
        return Math.abs(MaxLongitude - MinLongitude);
    }

    public double getHeight() { return Math.abs(MaxLatitude - MinLatitude); }

    /** @return The number of latitude degrees represented by each pixel of the window. */
    public double getLatitudePerPixel() {
        // Uses the viewer's current pixel height, which can differ from the height used in the
        // constructor if the window was resized since.
        return (getHeight() / MAP_VIEWER.getHeight());
    }

    /** @return The number of longitude degrees represented by each pixel of the window. */
    public double getLongitudePerPixel() {
        return (getWidth() / MAP_VIEWER.getWidth());
    }

    /**
     * @return The approximate distance between two geo positions (in meters), treating the degree differences as
     * flat distances scaled at the first position's latitude.
     */
    public static double calculateDistanceBetweenGeoPositions(GeoPosition firstPosition, GeoPosition secondPosition) {
        // Metric circumference of the earth's latitude lines at the first position.
        double earthsCircumferenceAtLatitude = EQUATORIAL_CIRCUMFERENCE * Math.cos(Math.toRadians(firstPosition.getLatitude()));

        // Sign does not matter because both deltas are squared below.
        double deltaLat = firstPosition.getLatitude() - secondPosition.getLatitude();
        double deltaLong = firstPosition.getLongitude() - secondPosition.getLongitude();

        // One degree of latitude is taken as 1/360 of the equatorial circumference, about 111,319
        // m.
        deltaLat *= (EQUATORIAL_CIRCUMFERENCE / 360);
        // At 60 degrees latitude cos is 0.5, so one degree of longitude counts as about 55,660 m.
        deltaLong *= (earthsCircumferenceAtLatitude / 360);

        return Math.sqrt((deltaLat * deltaLat) + (deltaLong * deltaLong));
    }

    /**
     * Uses the <a href="https://nominatim.openstreetmap.org/">OpenStreetMaps</a> API to search for the given address'
     * coordinates (latitude and longitude). The first result is taken if there is more than one result.
     */
    public static GeoPosition findCoordsFromAddress(String address) {
        double latitude;
        double longitude;

        // Both stay at the sentinel unless a result is parsed, so callers test the latitude
        // against the sentinel to detect failure.
        latitude = Enums.SENTINEL.VALUE.toDouble();
        longitude = Enums.SENTINEL.VALUE.toDouble();

        try {
            // Encode the address
            String encodedAddress = URLEncoder.encode(address, StandardCharsets.UTF_8);

            // Construct the URL; the system property grassworks.geocoding.url points it at another server
            String apiUrl = System.getProperty("grassworks.geocoding.url", "https://nominatim.openstreetmap.org")
                    + "/search?format=json&q=" + encodedAddress;

            // Create a connection
            URL url = new URL(apiUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            // Read the response
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder responseBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line);
            }
            reader.close();

            // Parse the JSON response
            JSONArray jsonArray = new JSONArray(responseBuilder.toString());
            // An empty array means the search matched nothing; the sentinel position is still
            // returned.
            if (!jsonArray.isEmpty()) {
                // Get the first result
                JSONObject firstResult = jsonArray.getJSONObject(0);
                latitude = firstResult.getDouble("lat");
                longitude = firstResult.getDouble("lon");
                System.out.println("Latitude: " + latitude);
                System.out.println("Longitude: " + longitude);
            } else {
                System.out.println("No results found.");
                PopUps.warning(Enums.STRING.COULD_NOT_FIND_ADDRESS_COORDS.toString(),
                        Enums.STRING.ADDRESS_NOT_FOUND.toString());
            }

            // Close the connection
            connection.disconnect();

        } catch (Exception e) {
            // Any network or parse failure is only printed; the method still returns a
            // GeoPosition, holding the sentinel values unless parsing got further.
            e.printStackTrace();
        }

        return new GeoPosition(latitude, longitude);
    }
}
