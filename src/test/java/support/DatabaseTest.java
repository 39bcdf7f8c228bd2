package support;

import org.junit.jupiter.api.BeforeEach;

/**
 * Each test starts on an emptied database holding only the schema's first user, with the
 * controllers reloaded from it, and with no pop-up answers queued.
 */
public abstract class DatabaseTest {

    @BeforeEach
    void resetDatabase() throws Exception {
        // Cleared first, so no answer left over from an earlier test is used by this one.
        Dialogs.clear();
        TestDatabase.reset();
    }
}
