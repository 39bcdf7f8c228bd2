package support;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the project's own files as they were: on close each is written back, or deleted when it
 * did not exist.
 */
public final class KeptFiles implements AutoCloseable {

    /**
     * A null value marks a file that did not exist at construction, so close deletes it. Files are
     * restored in the order given.
     */
    private final Map<Path, byte[]> Contents = new LinkedHashMap<>();

    public KeptFiles(Path... files) throws IOException {
        for (Path file : files) {
            Contents.put(file, Files.exists(file) ? Files.readAllBytes(file) : null);
        }
    }

    @Override
    public void close() {
        Contents.forEach((file, content) -> {
            try {
                if (content == null) {
                    Files.deleteIfExists(file);
                } else {
                    Files.write(file, content);
                }
            } catch (IOException exception) {
                // The first failure stops the restoring of the files after it.
                throw new UncheckedIOException(exception);
            }
        });
    }
}
