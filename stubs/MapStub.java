/*
 * Stand-in for the map hosts GrassWorks calls, for running and testing it on a machine without
 * the internet. It is not the real tile server or Nominatim: it serves plain 256x256 PNG map
 * tiles for any /{zoom}/{x}/{y}.png and answers /search?format=json&q=... from the small address
 * list below, in Nominatim's shape ([{"lat": "..", "lon": ".."}], [] when nothing matches).
 *
 * Start: java stubs/MapStub.java <port>
 * Then:  java -Dgrassworks.tiles.url=http://127.0.0.1:<port> \
 *             -Dgrassworks.geocoding.url=http://127.0.0.1:<port> -jar java/ProjectGrassWorks.jar
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.imageio.ImageIO;

public class MapStub {

    /** Street address, city, latitude, longitude. */
    private static final String[][] ADDRESSES = {
            {"100 Main St", "Springfield", "44.9537", "-93.0900"},
            {"12 Elm St", "Springfield", "44.9778", "-93.2650"},
            {"350 Oak Ave", "Shelbyville", "45.0105", "-93.1566"},
            {"7 Lake Rd", "Capital City", "44.8848", "-93.2223"},
    };

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        byte[] tile = plainTile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search", exchange -> send(exchange, 200, "application/json",
                search(query(exchange)).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/", exchange -> {
            // Every tile path gets the same blank image whatever its zoom, x and y, where a real
            // tile server draws that place's map.
            boolean isTile = exchange.getRequestURI().getPath().matches("/\\d+/\\d+/\\d+\\.png");
            send(exchange, isTile ? 200 : 404, "image/png", isTile ? tile : new byte[0]);
        });
        server.start();
        System.out.println("MapStub listening on " + port);
    }

    private static String query(HttpExchange exchange) {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String parameter : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (parameter.startsWith("q=")) {
                return URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** Every listed address whose street and city both appear in the query. */
    private static String search(String query) {
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        StringBuilder results = new StringBuilder("[");
        for (String[] address : ADDRESSES) {
            // Unlike Nominatim, only q is read and a hit needs the exact street and city text.
            if (lowerQuery.contains(address[0].toLowerCase(Locale.ROOT)) && lowerQuery.contains(address[1].toLowerCase(Locale.ROOT))) {
                results.append(results.length() > 1 ? "," : "")
                        .append(String.format("{\"lat\": \"%s\", \"lon\": \"%s\", \"display_name\": \"%s, %s\"}",
                                address[2], address[3], address[0], address[1]));
            }
        }
        return results.append("]").toString();
    }

    private static byte[] plainTile() throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(232, 236, 224));
        graphics.fillRect(0, 0, 256, 256);
        graphics.setColor(new Color(200, 204, 192));
        graphics.drawRect(0, 0, 255, 255);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
