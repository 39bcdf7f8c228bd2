/*
 * Gives static access to job type data and uses Database.IsOnline to choose the database or the
 * JSON file. Each refresh reloads the shared list and then notifies a registered
 * DataUpdatedListener. Online, adds and deletes change the list only after a successful database
 * call. Offline, they change the list and rewrite the file. Lookups by name or ID and a Vector of
 * names all read that same list.
 */
package controllers;

import back.jobtype.JobType;
import back.jobtype.JobTypeData;

import controllers.listeners.DataUpdatedListener;

import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import util.custom.PopUps;
import util.custom.exceptions.NoObjectFoundException;
import util.database.Database;
import util.misc.Enums;

public class JobTypesController extends JobTypeData {

    private static DataUpdatedListener UpdateListener = null;

    public static void updateJobTypes() {
        if (Database.IsOnline) {
            try {
                readJobTypesFromDatabase();
            } catch (SQLException sqlException) {
                PopUps.error(sqlException.getMessage());
            }
        } else {
            try {
                readJobTypesFromJSON();
            } catch (FileNotFoundException fileNotFoundException) {
                PopUps.error(fileNotFoundException.getMessage());
            }
        }
        // Runs even when loading failed and only a pop-up was shown.
        if (UpdateListener != null) {
            UpdateListener.dataUpdatedEventOccurred();
        }
    }

    public static void writeJobTypesToJSON() {
        JobTypeData.writeJobTypesToJSON();
    }

    /**
     * Returns false only when the online insert fails; offline it always returns true.
     */
    public static boolean addJobType(JobType newJobType) {
        if (Database.IsOnline) {
            if (addObjectToDatabase(newJobType, Enums.GRASSWORKS_TYPE.JOB_TYPE, true)) {
                getJobTypes().add(newJobType);
                return true;
            }
            return false;
        }
        getJobTypes().add(newJobType);
        writeJobTypesToJSON();
        return true;
    }

    public static void editJobType(JobType jobTypeToEdit) {
        if (Database.IsOnline) {
            try {
                // Pop-ups are always shown here, and callers cannot turn them off.
                editObjectInDatabase(jobTypeToEdit, Enums.GRASSWORKS_TYPE.JOB_TYPE, true);
            } catch (NoObjectFoundException noObjectFoundException) {
                if (PopUps.restoreObject(Enums.GRASSWORKS_TYPE.JOB_TYPE)) {
                    // Restoring re-inserts the same object through addJobType.
                    addJobType(jobTypeToEdit);
                }
            }
        } else {
            // The list is written as it stands, so edits must already be on the instance held in
            // it.
            writeJobTypesToJSON();
        }
    }

    public static void deleteJobType(JobType jobTypeToDelete) {
        if (Database.IsOnline) {
            if (deleteObjectInDatabase(jobTypeToDelete, Enums.GRASSWORKS_TYPE.JOB_TYPE, true)) {
                getJobTypes().remove(jobTypeToDelete);
            }
        } else {
            getJobTypes().remove(jobTypeToDelete);
            writeJobTypesToJSON();
        }
    }

    public static List<JobType> getJobTypes() {
        return JobTypeData.getJobTypes();
    }

    public static JobType getJobTypeFromName(String name) {
        return JobTypeData.getJobTypeFromName(name);
    }

    public static Vector<String> getJobTypesVectorString() {
        // Names come out in list order, and an empty list gives an empty Vector.
        List<JobType> jobTypes = getJobTypes();
        Vector<String> jobTypesStrings = new Vector<>();
        for (JobType jobType : jobTypes) {
            jobTypesStrings.add(jobType.getName());
        }
        return jobTypesStrings;
    }

    public static int getIdentificationNumberForNewJobType() {
        return getIdentificationNumberForNewObject(JobTypeData.getJobTypes());
    }

    public static JobType getJobTypeFromID(int id) {
        for (JobType jobType : JobTypeData.getJobTypes()) {
            // The first aspect is taken as the ID and cast to Integer before it is compared with
            // id, so a non-Integer first aspect throws ClassCastException.
            if (((Integer) jobType.getAspects().get(0).getData()) == id) {
                return jobType;
            }
        }
        return null;
    }

    public static void setUpdateListener(DataUpdatedListener updateListener) {
        UpdateListener = updateListener;
    }

}
