package front.panels.edit;

import back.jobsite.JobSite;

/**
 * 
 * The <code>SetCoordsListener</code> class provides an interface for listening
 * to when a user wants to add or change coordinates for a job site.
 *
 */
public interface SetCoordsListener 
{
	public void setCoordsEventOccurred(JobSite ObjectToUpdate);
}
