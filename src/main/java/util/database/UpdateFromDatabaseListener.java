package util.database;

/**
 * Notified once every controller has been cleared and reloaded.
 */
public interface UpdateFromDatabaseListener {
    /**
     * Called after all data has been reloaded from the database
     */
    void updateFromDatabaseEventOccurred();
}
