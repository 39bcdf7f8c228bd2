package front.map;

import back.jobs.Job;

/**
 * Receives the Job whose marker the user clicked in a JobsMapPanel.
 */
public interface JobSelectedOnMapListener {
    /** Called when a {@code Job} is selected in the {@code JobsMapPanel}. */
    void jobSelectedOnMapEventOccurred(Job job);
}
