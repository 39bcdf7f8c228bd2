/*
 * Gives static access to job site data. It loads sites from the database when Database.IsOnline is
 * set, or from the JSON file otherwise. On add, edit and delete it keeps the in-memory list in
 * step with the store. Online, the list changes only after the database call succeeds; offline, it
 * changes first and the JSON file is rewritten. It also answers queries over the list: lookup by
 * ID, the sites of an account, and the sites with unfinished jobs, asking JobsController for each
 * site's jobs.
 */
package controllers;

import back.account.Account;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobsite.JobSiteData;

import controllers.listeners.DataUpdatedListener;

import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import util.custom.PopUps;
import util.custom.exceptions.NoObjectFoundException;
import util.database.Database;
import util.misc.Enums;

public class JobSitesController extends JobSiteData {

    private static DataUpdatedListener UpdateListener = null;

    public static void updateJobSites() {
        if (Database.IsOnline) {
            try {
                readJobSitesFromDatabase();
            } catch (SQLException sqlException) {
                PopUps.error(sqlException.getMessage());
            }
        } else {
            try {
                readJobSitesFromJSON();
            } catch (FileNotFoundException fileNotFoundException) {
                PopUps.error(fileNotFoundException.getMessage());
            }
        }
        if (UpdateListener != null) {
            UpdateListener.dataUpdatedEventOccurred();
        }
    }

    public static void updateSettingDependentComponents() {
        // Touches only the sites already loaded in the list.
        for (JobSite jobSite : getJobSites()) {
            jobSite.refreshSettingDependentComponents();
        }
    }

    public static void writeJobSitesToJSON() {
        JobSiteData.writeJobSitesToJSON();
    }

    public static boolean addJobSite(JobSite newJobSite) {
        if (Database.IsOnline) {
            // Pop-ups are always on for this insert.
            if (addObjectToDatabase(newJobSite, Enums.GRASSWORKS_TYPE.JOB_SITE, true)) {
                getJobSites().add(newJobSite);
                return true;
            }
            return false;
        }
        getJobSites().add(newJobSite);
        writeJobSitesToJSON();
        return true;
    }

    public static void editJobSite(JobSite jobSiteToEdit, boolean displayPopUps) {
        if (Database.IsOnline) {
            try {
                editObjectInDatabase(jobSiteToEdit, Enums.GRASSWORKS_TYPE.JOB_SITE, displayPopUps);
            } catch (NoObjectFoundException noObjectFoundException) {
                if (PopUps.restoreObject(Enums.GRASSWORKS_TYPE.JOB_SITE)) {
                    // This branch runs only online, so addJobSite takes its database path and adds
                    // the site to the list only if the insert succeeds.
                    addJobSite(jobSiteToEdit);
                }
            }
        } else {
            // The list is written as it stands, so the edit must already be on the instance held
            // in it.
            writeJobSitesToJSON();
        }
    }

    public static void deleteJobSite(JobSite jobSiteToDelete) {
        if (Database.IsOnline) {
            if (deleteObjectInDatabase(jobSiteToDelete, Enums.GRASSWORKS_TYPE.JOB_SITE, true)) {
                getJobSites().remove(jobSiteToDelete);
            }
        } else {
            getJobSites().remove(jobSiteToDelete);
            writeJobSitesToJSON();
        }
    }

    public static JobSite getJobSiteFromID(int id) {
        for (JobSite jobSite : getJobSites()) {
            if (jobSite.getIdentificationNumber() == id) {
                // Returns the first match, or null when no site has the ID.
                return jobSite;
            }
        }
        return null;
    }

    public static List<JobSite> getJobSites() {
        return JobSiteData.getJobSites();
    }

    public static ArrayList<JobSite> getJobSitesFromAccount(Account account) {
        ArrayList<JobSite> jobSitesInAccount = new ArrayList<>();
        try {
            for (JobSite jobSite : getJobSites()) {
                Account accountToMatch = jobSite.getParentAccount();
                // Sites with no parent account are skipped. Accounts are matched by ID number, not
                // by object identity.
                if (accountToMatch != null && (account.getIdentificationNumber() == accountToMatch.getIdentificationNumber())) {
                    jobSitesInAccount.add(jobSite);
                }
            }
        } catch (ConcurrentModificationException concurrentModificationException) {
            // If the list changes during the loop, the exception is logged and the sites found so
            // far are returned.
            concurrentModificationException.printStackTrace();
        }

        return jobSitesInAccount;
    }

    public static ArrayList<JobSite> getJobSitesWithUnfinishedJobs() {
        // The cast assumes getJobSites returns an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<JobSite> jobSites = (ArrayList<JobSite>) JobSitesController.getJobSites();
        ArrayList<JobSite> jobSitesWithUnfinishedJobs = new ArrayList<>();
        // a job site is included as soon as one of its jobs is not completed
        for (JobSite jobSite : jobSites) {
            ArrayList<Job> jobsInJobSite = JobsController.getJobsFromJobSite(jobSite);
            // A site whose jobs are done, done and not done is added once, at the third job. A
            // site with no jobs is never added.
            for (Job job : jobsInJobSite) {
                if (!job.isCompleted()) {
                    jobSitesWithUnfinishedJobs.add(jobSite);
                    break;
                }
            }
        }
        return jobSitesWithUnfinishedJobs;
    }

    public static int getIdentificationNumberForNewJobSite() {
        return getIdentificationNumberForNewObject(JobSiteData.getJobSites());
    }

    public static void setUpdateListener(DataUpdatedListener updateListener) {
        UpdateListener = updateListener;
    }

}
