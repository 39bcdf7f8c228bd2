/*
 * Holds the program's loaded job sites in one static list. Sites are read from the jobsites table
 * of the active database connection, and each row becomes a JobSite whose aspects are filled in
 * list order. The list is written to the JSON file at the configured job sites location, one
 * object per site keyed by aspect keys. Loading only appends, so clearJobSites must come before a
 * reload to avoid duplicate entries.
 */
package back.jobsite;

import back.GrassWorksData;

import controllers.SettingsController;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import util.custom.Aspect;
import util.custom.PopUps;
import util.database.Database;
import util.misc.Enums;

public class JobSiteData extends GrassWorksData {

    /**
     * Shared static state: filled by the database reader, emptied by clearJobSites, written out by
     * writeJobSitesToJSON and handed out by getJobSites.
     */
    private static List<JobSite> JobSites = new ArrayList<>();

    /////////////////////////
    /// Read in from SQL
    ////////////////////////
    protected static void readJobSitesFromDatabase() throws SQLException {
        Statement Stmt = Database.Connection.createStatement();
        ResultSet JobSitesSQL = Stmt.executeQuery("SELECT * FROM jobsites");
        while(JobSitesSQL.next()) {
            // Constructed with its components already built, before this row's values are set on
            // its aspects.
            JobSite jobSite = new JobSite(true);
            for(Aspect<?> aspect : jobSite.getAspects()) aspect.setDataFromDatabase(JobSitesSQL);
            JobSites.add(jobSite);
        }
        // Closing the statement also closes its ResultSet.
        Stmt.close();
    }

    /////////////////////////
    /// Read in from JSON
    ////////////////////////
    protected static void readJobSitesFromJSON() throws FileNotFoundException {
    }

    private static JSONArray readJobSitesJSONArray() throws FileNotFoundException {
        Scanner Reader = new Scanner(SettingsController.JOB_SITES_FILE_LOCATION.toFile());
        StringBuilder JobSitesDataFromFile = new StringBuilder();
        while(Reader.hasNextLine()) JobSitesDataFromFile.append(Reader.nextLine());
        Reader.close();
        // Lines are joined without separators before parsing. A missing file throws
        // FileNotFoundException, and content that is not a JSON array throws JSONException.
        return new JSONArray(JobSitesDataFromFile.toString());
    }

    /////////////////////////
    /// Write Out To DBMS
    ////////////////////////
    protected static void writeJobSitesToDatabase() {

    }

    /////////////////////////
    /// Write Out To JSON
    ////////////////////////
    /**
     * Writes the job site data out to JSON.
     * */
    protected static void writeJobSitesToJSON() {

        try {
            // Opening the writer empties the existing file before the array is built.
            FileWriter JobSitesWriter = new FileWriter(SettingsController.JOB_SITES_FILE_LOCATION.toFile());
            JSONArray JobSitesJSONArray = new JSONArray();
            for(JobSite jobSite : JobSites) {
                JSONObject JobSiteJSONObject = new JSONObject();
                for(Aspect<?> aspect : jobSite.getAspects())
                    JobSiteJSONObject.put(aspect.getKey(), aspect.getDataWithoutCustomObjects(false));
                JobSitesJSONArray.put(JobSiteJSONObject);
            }
            // Uses the same indenting as the job file.
            JobSitesJSONArray.write(JobSitesWriter, 3, 2);
            JobSitesWriter.flush();
            JobSitesWriter.close();
        }catch (IOException e) {
            e.printStackTrace();
            // On failure the error is printed and shown in a dialog, and nothing is rethrown.
            PopUps.error(Enums.STRING.FAILED_TO_SAVE_JSON.toString());
        }

    }

    public static void clearJobSites() {
        JobSites.clear();
    }

    protected static List<JobSite> getJobSites() {
        // Returns the live list, not a copy.
        return JobSites;
    }


}
