/*
 * Callback carrying a chosen schedule: all-day flag, start date and time, blocks, repetition and
 * description.
 */
package front.selectors;

import util.custom.date.SimpleDate;

public interface ScheduleSelectedListener {

	void ScheduleSelectedEventOccurred(boolean allDay, SimpleDate startingDate, String startingTime, int blocks, int repetition, String description);

} // End interface.
