/*
 * Callback contract for reporting one Job chosen by a selector.
 */
package front.selectors;

import back.jobs.Job;

public interface SelectJobListener {
    public void selectJobSiteEventOccurred(Job job);
}
