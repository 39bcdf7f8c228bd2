/*
 * Checks that AutoUpdater downloads a newer release when the user answers Yes. A local HTTP server
 * serves a temporary folder laid out as owner/project/main, holding a version text and a jar. The
 * test points the updater at it through the grassworks.updates.url system property and scripts the
 * dialog answer. It then compares the local jar and version files byte for byte with what was
 * served.
 */
package util.misc;

import com.sun.net.httpserver.HttpServer;

import controllers.SettingsController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Dialogs;
import support.KeptFiles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class AutoUpdaterTest {

    /** A plain static file server over the folder, as any would do. */
    private static HttpServer serve(Path folder) throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // substring(1) drops the leading slash, so /ExampleOwner/.../Version.txt resolves
            // inside folder.
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 sends no body for a 404; a 200 declares the exact file length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    @Test
    void newerRemoteVersionAnsweredYesIsDownloaded(@TempDir Path remote) throws Exception {
        // This folder path is the URL path the updater is expected to request under the base URL.
        Path main = Files.createDirectories(remote.resolve("ExampleOwner/GrassWorksProduction/main"));
        String remoteVersion = "99.0.0\nPatch notes: faster scheduling\n";
        Files.writeString(main.resolve("Version.txt"), remoteVersion);
        byte[] remoteJar = "a newer jar".getBytes(StandardCharsets.UTF_8);
        Files.write(main.resolve("ProjectGrassWorks.jar"), remoteJar);
        HttpServer server = serve(remote);
        Files.createDirectories(SettingsController.JAVA_LOCATION);
        try (KeptFiles ignored = new KeptFiles(SettingsController.VERSION_LOCATION, SettingsController.JAR_LOCATION)) {
            System.setProperty("grassworks.updates.url", "http://127.0.0.1:" + server.getAddress().getPort());
            Dialogs.clear();
            // The Yes answer is set before the check starts, so it is ready when the updater asks.
            Dialogs.answer(JOptionPane.YES_OPTION);
            AutoUpdater.checkForUpdate();

            Dialogs.await("Update Available");
            assertArrayEquals(remoteJar, Files.readAllBytes(SettingsController.JAR_LOCATION));
            // The whole remote text, patch-notes line included, must arrive unchanged.
            assertEquals(remoteVersion, Files.readString(SettingsController.VERSION_LOCATION));
        } finally {
            server.stop(0);
        }
    }
}
