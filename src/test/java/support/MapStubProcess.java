package support;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs stubs/MapStub.java as the README does (java stubs/MapStub.java PORT), keeping the request
 * lines it prints, and stops it when the JVM ends.
 */
public final class MapStubProcess {

    private static String BaseUrl;
    private static final List<String> Requests = Collections.synchronizedList(new ArrayList<>());

    private MapStubProcess() { }

    public static synchronized String start() throws Exception {
        if (BaseUrl != null) {
            return BaseUrl;
        }
        int port;
        // Port 0 lets the OS choose a free port; the socket is closed so the stub can bind to that
        // port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Uses this JVM's own java binary, which can run a single source file directly.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "stubs/MapStub.java", Integer.toString(port))
                .redirectErrorStream(true).start();
        // Makes sure the stub process is destroyed when the JVM ends.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Blocks until the stub's first line; end of output or any other text means it did not
        // start.
        String firstLine = output.readLine();
        if (firstLine == null || !firstLine.startsWith("MapStub listening")) {
            throw new IllegalStateException("MapStub did not start: " + firstLine);
        }
        // Later lines are kept as request lines. Reading them continuously also stops the stub
        // from blocking on a full output pipe.
        Thread reader = new Thread(() -> output.lines().forEach(Requests::add), "MapStub output");
        reader.setDaemon(true);
        reader.start();
        BaseUrl = "http://127.0.0.1:" + port;
        return BaseUrl;
    }

    public static List<String> requests() {
        synchronized (Requests) {
            return new ArrayList<>(Requests);
        }
    }
}
