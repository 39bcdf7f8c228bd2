/*
 * Callback contract for reporting one JobSite chosen by a selector.
 */
package front.selectors;

import back.jobsite.JobSite;

public interface SelectJobSiteListener {
    public void selectJobSiteEventOccurred(JobSite jobSite);
}
