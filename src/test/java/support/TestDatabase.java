package support;

import controllers.AccountsController;
import controllers.AttachmentsController;
import controllers.JobSitesController;
import controllers.JobTypesController;
import controllers.JobsController;
import controllers.SettingsController;
import controllers.UsersController;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.stream.Stream;

import util.database.Database;

/**
 * A private MariaDB server for the tests, from the installed Debian package: its own data folder
 * under target/ and its own port, run as the user running the tests, stopped when the JVM ends.
 * The program's activation check is not touched: the tests hand their connection to Database.
 */
public final class TestDatabase {

    private static Process Server;
    private static String Url;
    private static final String[] TABLES = {"accounts", "jobsites", "jobs", "jobtypes", "users", "attachments"};

    private TestDatabase() { }

    public static synchronized void start() throws Exception {
        if (Server == null) {
            Path base = Paths.get("target", "mariadb").toAbsolutePath();
            // Reverse order puts children before their folders, so each folder is already empty
            // when it is deleted. Every run starts from fresh data.
            if (Files.exists(base)) {
                try (Stream<Path> paths = Files.walk(base)) {
                    paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
            Path data = Files.createDirectories(base.resolve("data"));
            String user = System.getProperty("user.name");
            // --no-defaults ignores the machine's option files. Normal root authentication gives
            // root a password login with an empty password, which connect() uses over TCP.
            run("mariadb-install-db", "--no-defaults", "--datadir=" + data, "--user=" + user,
                    "--auth-root-authentication-method=normal", "--skip-test-db");
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // The socket and pid file live under target/, so this server does not clash with a
            // system server.
            Server = new ProcessBuilder(mariadbd(), "--no-defaults", "--datadir=" + data, "--port=" + port,
                    "--bind-address=127.0.0.1", "--skip-name-resolve", "--socket=" + base.resolve("mysqld.sock"),
                    "--pid-file=" + base.resolve("mysqld.pid"), "--user=" + user)
                    .redirectErrorStream(true).redirectOutput(base.resolve("server.log").toFile()).start();
            // The server is stopped when the JVM ends.
            Runtime.getRuntime().addShutdownHook(new Thread(TestDatabase::stop));
            String serverUrl = "jdbc:mariadb://127.0.0.1:" + port + "/";
            // Retries every 200 ms for up to 60 seconds, and fails at once if the server process
            // dies.
            Connection admin = waitForServer(serverUrl);
            admin.createStatement().execute("CREATE DATABASE grassworks CHARACTER SET utf8mb4");
            admin.close();
            // allowMultiQueries lets reset run the whole of schema.sql in a single execute.
            Url = serverUrl + "grassworks?allowMultiQueries=true";
        }
        // Reopened when the shared connection is missing or has been closed. The server itself
        // starts only once per JVM.
        if (Database.Connection == null || Database.Connection.isClosed()) {
            Database.Connection = connect();
        }
        Database.IsOnline = true;
    }

    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(Url, "root", "");
    }

    /**
     * Empties the tables, loads db/schema.sql again (its first user included) and reloads every
     * controller from the database, in the order Database.updateAllDataFromDatabase uses.
     */
    public static void reset() throws Exception {
        start();
        String schema = Files.readString(Paths.get("db", "schema.sql"));
        try (Statement statement = Database.Connection.createStatement()) {
            // schema.sql is run before the deletes, so the tables exist even on a fresh database,
            // and run again afterwards to put back its rows. It must therefore run twice in a row
            // without error.
            statement.execute(schema);
            for (String table : TABLES) {
                statement.execute("DELETE FROM `" + table + "`");
            }
            statement.execute(schema);
        }
        reload();
    }

    /** The first column of the first row of a query, read straight from the database. */
    public static String value(String query) throws SQLException {
        try (Statement statement = Database.Connection.createStatement();
             java.sql.ResultSet results = statement.executeQuery(query)) {
            // Returns null when there are no rows. Values come back as text, so COUNT(*) gives
            // "0".
            return results.next() ? results.getString(1) : null;
        }
    }

    public static void reload() {
        // Everything is cleared before anything is reloaded. Lists then load before the ones that
        // refer to them: accounts before job sites, sites and types before jobs, jobs before
        // attachments.
        SettingsController.clearSettings();
        UsersController.clearUsers();
        JobTypesController.clearJobTypes();
        AccountsController.clearAccounts();
        JobSitesController.clearJobSites();
        JobsController.clearJobs();
        AttachmentsController.clearAttachments();
        SettingsController.updateSettings();
        UsersController.updateUsers();
        JobTypesController.updateJobTypes();
        AccountsController.updateAccounts();
        JobSitesController.updateJobSites();
        JobsController.updateJobs();
        AttachmentsController.updateAttachments();
    }

    private static Connection waitForServer(String serverUrl) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                return DriverManager.getConnection(serverUrl, "root", "");
            } catch (SQLException notYet) {
                // Gives up once 60 seconds have passed or when the server has exited.
                if (System.currentTimeMillis() > deadline || !Server.isAlive()) {
                    throw new IllegalStateException("MariaDB did not start; see target/mariadb/server.log", notYet);
                }
                Thread.sleep(200);
            }
        }
    }

    private static String mariadbd() {
        for (String candidate : new String[]{"/usr/sbin/mariadbd", "/usr/sbin/mysqld"}) {
            if (Files.isExecutable(Paths.get(candidate))) {
                return candidate;
            }
        }
        // Falls back to mariadbd as found on the PATH.
        return "mariadbd";
    }

    private static void run(String... command) throws IOException, InterruptedException {
        // Output is discarded; only the exit code is checked.
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed");
        }
    }

    private static void stop() {
        if (Server != null && Server.isAlive()) {
            // Waits after destroying, so the server has finished shutting down before the JVM
            // exits.
            Server.destroy();
            try {
                Server.waitFor();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
