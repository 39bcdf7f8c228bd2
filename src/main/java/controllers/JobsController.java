/*
 * Keeps the shared in-memory job list, held by JobData, in step with storage and answers queries
 * over it. When Database.IsOnline is true, adds, edits and deletes go to the database, and the
 * list changes only if the database call succeeds. When it is false, the list changes first and
 * the whole list is written to JSON. Adds and edits first pass through yes/no prompts for
 * duplicates and respite periods, and marking a recurring job complete adds its next occurrence.
 * The queries filter the list by completion, scheduling mode, day, job site, account or payment.
 * updateJobs reloads the list from the current source and then notifies the one registered
 * listener.
 */
package controllers;

import back.GrassWorksObject;
import back.account.Account;
import back.jobs.Job;
import back.jobs.JobData;
import back.jobsite.JobSite;

import controllers.listeners.DataUpdatedListener;

import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jxmapviewer.viewer.GeoPosition;

import util.Util;
import util.custom.Pair;
import util.custom.PopUps;
import util.custom.date.SimpleDate;
import util.custom.exceptions.NoObjectFoundException;
import util.database.Database;
import util.misc.Enums;

public class JobsController extends JobData {

    /**
     * The single listener told after each reload. setUpdateListener replaces it, and while it is
     * null no one is notified.
     */
    private static DataUpdatedListener UpdateListener = null;

    public static void updateJobs() {
        // The source is chosen by Database.IsOnline at call time. A failed read only shows a
        // pop-up, so the list keeps whatever the read left in it.
        if (Database.IsOnline) {
            try {
                readJobsFromDatabase();
            } catch (SQLException sqlException) {
                PopUps.error(sqlException.getMessage());
            }
        } else {
            try {
                readJobsFromJSON();
            } catch (FileNotFoundException fileNotFoundException) {
                PopUps.error(fileNotFoundException.getMessage());
            }
        }
        // This runs after either branch, even after an error, so views refresh with the current
        // list.
        if (UpdateListener != null) {
            UpdateListener.dataUpdatedEventOccurred();
        }
    }

    public static void updateSettingDependentComponents() {
        // Walks the live list, so every loaded job is refreshed, for example after the settings
        // change.
        for (Job job : getJobs()) {
            job.refreshSettingDependentComponents();
        }
    }

    public static void writeJobsToJSON() {
        // Exposes JobData's writer to callers outside the class; it writes the whole list.
        JobData.writeJobsToJSON();
    }

    /**
     * Asks before adding a duplicate of an unfinished job or a job still in its type's respite
     * period; a No adds nothing.
     */
    public static boolean addJob(Job newJob, boolean displayPopUps) {
        // The duplicate prompt comes before the respite prompt, and a No at either returns false
        // before anything is stored. The format string gets the ADD verb for its message.
        if (duplicateJobCheck(newJob) && !PopUps.yesNo(
                String.format(Enums.STRING.DUPLICATE_JOB_DESCRIPTION.toString(), Enums.STRING.ADD),
                Enums.STRING.DUPLICATE_JOB_DETECTED.toString())) {
            return false;
        }
        if (!confirmJobInRespite(newJob, Enums.STRING.ADD)) {
            return false;
        }
        if (Database.IsOnline) {
            // Online, the job joins the list only when the database add succeeds, so the list
            // never gains a job the database refused.
            if (addObjectToDatabase(newJob, Enums.GRASSWORKS_TYPE.JOB, displayPopUps)) {
                getJobs().add(newJob);
                return true;
            }
            return false;
        }
        // Offline, the job is added and the whole list is rewritten; this path always returns
        // true.
        getJobs().add(newJob);
        writeJobsToJSON();
        return true;
    }

    /**
     * @param wasComplete whether the job was complete before this edit; when it goes from not
     *                    complete to complete, the next occurrence of a recurring job is added.
     */
    public static void editJob(Job jobToEdit, boolean displayPopUps, boolean wasComplete) {
        // The respite prompt uses the EDIT verb; a No returns before saving and before any next
        // occurrence is made.
        if (!confirmJobInRespite(jobToEdit, Enums.STRING.EDIT)) {
            return;
        }
        saveEditedJob(jobToEdit, displayPopUps);
        // A next occurrence is added only when the job goes from not complete to complete, so
        // saving an already completed job again adds no extra copy. The copy goes through addJob,
        // so its duplicate and respite prompts can appear again.
        if (!wasComplete && jobToEdit.isCompleted() && hasNextOccurrence(jobToEdit)) {
            addJob(new Job(jobToEdit), displayPopUps);
        }
    }

    private static void saveEditedJob(Job jobToEdit, boolean displayPopUps) {
        if (Database.IsOnline) {
            try {
                // When the database has no row for the job, the user is asked whether to restore
                // it, and a Yes re-adds it through addJob with all of that method's prompts.
                editObjectInDatabase(jobToEdit, Enums.GRASSWORKS_TYPE.JOB, displayPopUps);
            } catch (NoObjectFoundException noObjectFoundException) {
                if (PopUps.restoreObject(Enums.GRASSWORKS_TYPE.JOB)) {
                    addJob(jobToEdit, displayPopUps);
                }
            }
        } else {
            // Offline, only the whole list is written, so the edit is stored only if jobToEdit is
            // the object held in the list.
            writeJobsToJSON();
        }
    }

    private static boolean hasNextOccurrence(Job job) {
        return switch (job.getScheduleTypeSTRING()) {
            // For example, instance 3 of 5 has a next occurrence, and instance 5 of 5 has none.
            // The default branch covers single occurrences and any other value.
            case MULTIPLE_OCCURRENCES -> job.getInstance() < job.getNumOccurrences();
            case INFINITELY_RECURRING -> true;
            default -> false;
        };
    }

    private static boolean confirmJobInRespite(Job job, Enums.STRING verb) {
        // left tells whether the job is in its type's respite period, and right gives the days
        // since. When left is false, the method returns true without asking.
        Pair<Boolean, Integer> inRespiteAndDaysSince = jobInRespiteCheck(job);
        if (!inRespiteAndDaysSince.left) {
            return true;
        }
        String description = String.format(Enums.STRING.JOB_IN_RESPITE_DESCRIPTION.toString(),
                inRespiteAndDaysSince.right, job.getJobType().getName(), job.getJobType().getRespitePeriod(), verb);
        return PopUps.yesNo(description, Enums.STRING.JOB_IN_RESPITE_DETECTED.toString());
    }

    public static void deleteJob(Job jobToDelete) {
        if (Database.IsOnline) {
            // Pop-ups are always shown here. The job leaves the list only if the database delete
            // succeeds; offline it is removed and the list is rewritten.
            if (deleteObjectInDatabase(jobToDelete, Enums.GRASSWORKS_TYPE.JOB, true)) {
                getJobs().remove(jobToDelete);
            }
        } else {
            getJobs().remove(jobToDelete);
            writeJobsToJSON();
        }
    }

    public static Job getJobFromID(int id) {
        for (Job job : getJobs()) {
            // A linear search that returns the first match, or null when no job has this ID.
            if (job.getIdentificationNumber() == id) {
                return job;
            }
        }
        return null;
    }

    public static List<Job> getJobs() {
        return JobData.getJobs();
    }

    public static int getIdentificationNumberForNewJob() {
        // The ID is worked out from the current job list by the inherited helper.
        return getIdentificationNumberForNewObject(JobData.getJobs());
    }

    /**
     * The auto-scheduled jobs not completed, ordered by scheduled date then ID.
     */
    public static ArrayList<Job> getJobsInSchedulingQueue() {
        ArrayList<Job> queue = new ArrayList<>();
        for (Job job : getJobs()) {
            if (job.isAutoScheduled() && !job.isCompleted()) {
                queue.add(job);
            }
        }
        // Ties on the scheduled time are broken by ID, so the order stays the same between calls.
        // For example, two jobs at the same millisecond with IDs 4 and 9 always come out 4 then 9.
        queue.sort(Comparator.comparingLong(Job::getScheduledDateInMS).thenComparingInt(Job::getIdentificationNumber));
        return queue;
    }

    public static int getIndexOfJobInSchedulingQueue(Job job) {
        // Rebuilds and sorts the queue on each call. It returns -1 when the job is not in the
        // queue, such as a completed or manually scheduled job.
        return getJobsInSchedulingQueue().indexOf(job);
    }

    /**
     * The jobs not auto-scheduled and not completed, ordered by scheduled date.
     */
    public static ArrayList<Job> getJobsThatAreManuallyScheduled() {
        ArrayList<Job> manualJobs = new ArrayList<>();
        for (Job job : getJobs()) {
            if (!job.isAutoScheduled() && !job.isCompleted()) {
                manualJobs.add(job);
            }
        }
        // List.sort is stable, so jobs with the same scheduled time keep their order from getJobs.
        manualJobs.sort(Comparator.comparingLong(Job::getScheduledDateInMS));
        return manualJobs;
    }

    public static int getNumManualJobsBeforeTime(long timeInMS) {
        int numManualJobs = 0;
        for (Job job : getJobsThatAreManuallyScheduled()) {
            // The comparison is strict, so a job scheduled exactly at timeInMS is not counted.
            if (job.getScheduledDateInMS() < timeInMS) {
                numManualJobs++;
            }
        }
        return numManualJobs;
    }

    /**
     * Manual jobs scheduled today, auto-scheduled jobs estimated for today (both not completed)
     * and the jobs completed today.
     */
    public static ArrayList<Job> getTodaysJobs() {
        // Every branch compares whole day numbers against this value.
        long today = todaysDateInDays();
        ArrayList<Job> todaysJobs = new ArrayList<>();
        for (Job job : getJobs()) {
            boolean isToday;
            if (job.isCompleted()) {
                isToday = job.getCompletionDateInDays() == today;
            } else if (job.isAutoScheduled()) {
                // Integer division by Util.MS_IN_A_DAY truncates the estimate to a day count,
                // which must be on the same basis as todaysDateInDays for the match to work.
                isToday = job.getEstimatedDate().getTime() / Util.MS_IN_A_DAY == today;
            } else {
                isToday = job.getScheduledDateInDays() == today;
            }
            if (isToday) {
                todaysJobs.add(job);
            }
        }
        return todaysJobs;
    }

    public static ArrayList<GrassWorksObject> getTodaysJobsAsGWO() {
        // Copies the jobs into a list of the supertype, for callers that take GrassWorksObject
        // lists.
        return new ArrayList<>(getTodaysJobs());
    }

    public static ArrayList<Job> getEmployeesJobsForToday(String username) {
        ArrayList<Job> employeesJobs = new ArrayList<>();
        for (Job job : getTodaysJobs()) {
            // The username must match exactly, case included.
            if (job.getAssignedTo().equals(username)) {
                employeesJobs.add(job);
            }
        }
        return employeesJobs;
    }

    /**
     * The positions of today's job sites, leaving out sites with no coordinates.
     */
    public static ArrayList<GeoPosition> getGeoPositionsFromTodaysJobs() {
        ArrayList<GeoPosition> geoPositions = new ArrayList<>();
        for (Job job : getTodaysJobs()) {
            JobSite jobSite = job.getParentJobSite();
            // A job with no site has no position, so it is skipped.
            if (jobSite == null) {
                continue;
            }
            GeoPosition position = jobSite.getGeoPosition();
            // The sentinel value marks a missing coordinate; a position is kept only if neither
            // coordinate equals it.
            if (position.getLatitude() != Enums.SENTINEL.VALUE.toDouble()
                    && position.getLongitude() != Enums.SENTINEL.VALUE.toDouble()) {
                geoPositions.add(position);
            }
        }
        return geoPositions;
    }

    public static ArrayList<Job> getJobsFromJobSite(JobSite jobSite) {
        ArrayList<Job> jobsAtJobSite = new ArrayList<>();
        for (Job job : getJobs()) {
            JobSite parentJobSite = job.getParentJobSite();
            // Sites are matched by ID rather than by reference, so a reloaded copy of the site
            // still matches. Jobs with no site are skipped.
            if (parentJobSite != null && parentJobSite.getIdentificationNumber() == jobSite.getIdentificationNumber()) {
                jobsAtJobSite.add(job);
            }
        }
        return jobsAtJobSite;
    }

    public static ArrayList<Job> getUnfinishedJobsForJobSite(JobSite jobSite) {
        ArrayList<Job> unfinishedJobs = new ArrayList<>();
        // Builds on the site match above and drops the completed jobs.
        for (Job job : getJobsFromJobSite(jobSite)) {
            if (!job.isCompleted()) {
                unfinishedJobs.add(job);
            }
        }
        return unfinishedJobs;
    }

    public static ArrayList<Job> getJobsFromAccount(Account account) {
        ArrayList<Job> jobsInAccount = new ArrayList<>();
        for (Job job : getJobs()) {
            Account parentAccount = job.getParentAccount();
            // Accounts are matched by ID, as with sites, and jobs with no account are skipped.
            if (parentAccount != null && parentAccount.getIdentificationNumber() == account.getIdentificationNumber()) {
                jobsInAccount.add(job);
            }
        }
        return jobsInAccount;
    }

    /**
     * Completed jobs not yet paid for.
     */
    public static ArrayList<GrassWorksObject> getOverdueUnpaidJobs() {
        ArrayList<GrassWorksObject> overdueUnpaidJobs = new ArrayList<>();
        for (Job job : getJobs()) {
            // No date is checked here: every completed, unpaid job is returned.
            if (job.isCompleted() && !job.isPaidFor()) {
                overdueUnpaidJobs.add(job);
            }
        }
        return overdueUnpaidJobs;
    }

    /**
     * Moves every manually scheduled job not completed whose day has passed to today, and saves it.
     */
    public static void assureNoIncompleteJobsScheduledInPast() {
        long today = todaysDateInDays();
        // Only manually scheduled jobs that are not completed are considered, so completed and
        // auto-scheduled jobs keep their dates.
        for (Job job : getJobsThatAreManuallyScheduled()) {
            if (job.getScheduledDateInDays() < today) {
                job.setScheduledDate(new SimpleDate());
                // Saves directly, with no respite prompt and no pop-ups. Offline, this rewrites
                // the JSON file once for each job moved.
                saveEditedJob(job, false);
            }
        }
    }

    public static void setUpdateListener(DataUpdatedListener updateListener) {
        // Replaces any earlier listener; passing null stops notifications.
        UpdateListener = updateListener;
    }
}
