/*
 * Holds the program's loaded jobs in one static list and moves them between storage and memory.
 * Jobs come in either from the jobs table of the active database connection or from the JSON file
 * at the configured jobs location. Each record becomes a Job whose aspects are filled one by one
 * before its components are built, and that Job is appended to the list. The same list is written
 * back to that JSON file aspect by aspect. It is also scanned to find open duplicates and jobs
 * that fall inside another job's respite period. Readers only append, so clearJobs must run before
 * a reload or every job appears twice.
 */
package back.jobs;

import back.GrassWorksData;

import controllers.SettingsController;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Util;
import util.custom.Aspect;
import util.custom.Pair;
import util.custom.PopUps;
import util.database.Database;
import util.misc.Enums;

public class JobData extends GrassWorksData {

    /**
     * Shared by all callers: filled by the two readers, emptied by clearJobs, written out by
     * writeJobsToJSON and handed out as is by getJobs.
     */
    private static List<Job> Jobs = new ArrayList<>();

    /////////////////////////
    /// Read in from SQL
    ////////////////////////
    /**
     * Reads the job data from the active DBMS.
     * */
    protected static void readJobsFromDatabase() throws SQLException {
        Statement Stmt = Database.Connection.createStatement();
        ResultSet Jobs_SQL = Stmt.executeQuery("SELECT * FROM jobs");
        while(Jobs_SQL.next()) {
            // Built without components; initializeAspects runs below only after every aspect has
            // taken its value from the current row.
            Job job = new Job(false);
            for(Aspect<?> aspect : job.getAspects()) aspect.setDataFromDatabase(Jobs_SQL);
            job.initializeAspects();
            Jobs.add(job);
        }
        // Closing the statement also closes its ResultSet, per JDBC.
        Stmt.close();
    }

    /////////////////////////
    /// Read in from JSON
    ////////////////////////
    /**
     * Reads the job data from JSON.
     * */
    protected static void readJobsFromJSON() throws FileNotFoundException {
        JSONArray JSONAray = readJobsJSONArray();
        for(int i=0;i<JSONAray.length();i++) {
            JSONObject JobAspectJSON = JSONAray.getJSONObject(i);
            // Same sequence as the database reader: aspects are filled from this object first,
            // then components are built.
            Job job = new Job(false);
            for(Aspect<?> aspect : job.getAspects()) aspect.setDataFromJSONObject(JobAspectJSON);
            job.initializeAspects();
            Jobs.add(job);
        }
    }

    private static JSONArray readJobsJSONArray() throws FileNotFoundException {
        // Throws FileNotFoundException to the caller when the jobs file does not exist, and
        // nothing is parsed then.
        Scanner Reader = new Scanner(SettingsController.JOBS_FILE_LOCATION.toFile());
        StringBuilder JobsDataFromFile = new StringBuilder();
        while(Reader.hasNextLine()) JobsDataFromFile.append(Reader.nextLine());
        Reader.close();
        // Lines are joined without separators; JSON allows no raw line breaks inside strings, so
        // the joined text parses the same. Content that is not a JSON array makes this constructor
        // throw a JSONException.
        return new JSONArray(JobsDataFromFile.toString());
    }

    /////////////////////////
    /// Write Out To JSON
    ////////////////////////
    /**
     * Writes the job data out to JSON.
     * */
    protected static void writeJobsToJSON() {
        try {
            // Opening the FileWriter empties the existing file before any job is serialised.
            FileWriter JobsWriter = new FileWriter(SettingsController.JOBS_FILE_LOCATION.toFile());
            JSONArray JobsJSONArray = new JSONArray();
            for(Job job : Jobs) {
                JSONObject JobJSONObject = new JSONObject();
                // Each job becomes one object keyed by aspect keys, each value taken from
                // getDataWithoutCustomObjects(false).
                for(Aspect<?> aspect : job.getAspects())
                    JobJSONObject.put(aspect.getKey(), aspect.getDataWithoutCustomObjects(false));
                JobsJSONArray.put(JobJSONObject);
            }
            // Writes with an indent of 2 at each level, starting at a depth of 3.
            JobsJSONArray.write(JobsWriter, 3, 2);
            JobsWriter.flush();
            JobsWriter.close();
        }catch (IOException e) {
            e.printStackTrace();
            // A failed save is reported on the console and in an error dialog; the list in memory
            // is left as it was, and nothing is rethrown.
            PopUps.error(Enums.STRING.FAILED_TO_SAVE_JSON.toString());
        }
    }

    /////////////////////////
    /// Modify Active Data
    ////////////////////////
    /**
     * Clears the active <code>List</code> of jobs.
     * */
    public static void clearJobs() {
        Jobs.clear();
    }

    /**
     * Scans the active jobs and determines if a <br>
     * given jobs' <code>JobSite</code>, <code>JobType</code>, <br>
     * and <code>CompletionStatus</code> conflict with <br>
     * any current jobs already defined.
     * */
    protected static boolean duplicateJobCheck(Job jobToCheck) {
        for(Job job : Jobs) {
            // A match needs all three: the same site ID, the same type name ignoring case (for
            // example 'Mowing' and 'mowing'), and the listed job not yet completed. No job is
            // skipped, so a jobToCheck that is already in the list and not completed matches
            // itself.
            boolean sameJobSite = (jobToCheck.getParentJobSite().getIdentificationNumber()
                            ==(job.getParentJobSite().getIdentificationNumber()));
            boolean sameJobType = (jobToCheck.getJobType().getName().equalsIgnoreCase(job.getJobType().getName()));
            boolean jobComplete = job.isCompleted();
            if(sameJobSite && sameJobType && !jobComplete) return true;
        }
        // Also the result for an empty list.
        return false;
    }

    /**
     * Scans through active jobs and determines and packages
     * whether a given job is or is not in respite.
     * */
    protected static Pair<Boolean,Integer> jobInRespiteCheck(Job jobToCheck) {
        // Default answer when nothing matches: not in respite, 0 days.
        Pair<Boolean,Integer> inRespiteAndDaysSince = new Pair<>(false,0);
        for(Job job : Jobs) {
            // Skips the job itself by ID, so a job already in the list never counts against its
            // own schedule.
            if(job.getIdentificationNumber()==jobToCheck.getIdentificationNumber()) continue;
            boolean sameJobSite = (jobToCheck.getParentJobSite().getIdentificationNumber()
                    ==(job.getParentJobSite().getIdentificationNumber()));
            boolean sameJobType = (jobToCheck.getJobType().getName().equalsIgnoreCase(job.getJobType().getName()));
            boolean jobComplete = job.isCompleted();
            // Days from the other job's completion to this job's scheduled date. Example:
            // completion on day 90, scheduled on day 100 and a respite period of 14 give 10, which
            // is in range. Completion on day 105 gives -5, which the check two lines down
            // excludes.
            long daysSinceCompletion = jobToCheck.getScheduledDateInDays() - job.getCompletionDateInDays();
            // The period comes from the listed job's type, not from jobToCheck's.
            boolean inRespite = daysSinceCompletion < job.getJobType().getRespitePeriod();
            inRespite &= (daysSinceCompletion >= 0);
            if(sameJobSite && sameJobType && jobComplete && inRespite) {
                inRespiteAndDaysSince.left = true;
                // The day count reported runs from that completion to today, not to the scheduled
                // date. With several matches, the last one in list order sets both values.
                inRespiteAndDaysSince.right = (int)(todaysDateInDays()-job.getCompletionDateInDays());
            }
        }
        return inRespiteAndDaysSince;
    }

    public static long todaysDateInDays() {
        // Current epoch milliseconds divided by Util.MS_IN_A_DAY; the integer division drops the
        // partial day.
        return (new java.util.Date().getTime()) / Util.MS_IN_A_DAY;
    }

    /////////////////////////
    /// Get Active Data
    ////////////////////////
    /**
     * Returns the active <code>List</code> of loaded jobs.
     * */
    protected static List<Job> getJobs() {
        // Returns the live list itself, so a caller's additions and removals change the shared
        // state.
        return Jobs;
    }


}
