/*
 * Holds the in-memory list of job types that every static method here shares, and moves it between
 * storage and memory. Each row of the jobtypes table becomes a JobType, with each aspect reading
 * its own column. Saving writes the whole list to the JSON file that SettingsController names, one
 * object per job type. Lookups by name scan the same list.
 */
package back.jobtype;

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

public class JobTypeData extends GrassWorksData {

    /**
     * Shared static list: reads append to it and clearJobTypes empties it.
     */
    private static List<JobType> JobTypes = new ArrayList<>();

    protected static void readJobTypesFromDatabase() throws SQLException {
        Statement statement = Database.Connection.createStatement();
        ResultSet jobTypesSQL = statement.executeQuery("SELECT * FROM jobtypes");
        // Rows are appended without clearing first, so reading twice without clearJobTypes yields
        // each job type twice.
        while (jobTypesSQL.next()) {
            JobType jobType = new JobType();
            // Each aspect pulls its own value from the current row of the result set.
            for (Aspect<?> aspect : jobType.getAspects()) {
                aspect.setDataFromDatabase(jobTypesSQL);
            }
            JobTypes.add(jobType);
        }
        statement.close();
    }

    protected static void readJobTypesFromJSON() throws FileNotFoundException {
    }

    private static JSONArray readJobTypesJSONArray() throws FileNotFoundException {
        Scanner scanner = new Scanner(SettingsController.JOB_TYPES_FILE_LOCATION.toFile());
        StringBuilder jobTypesDataFromFile = new StringBuilder();
        // Lines are joined with no separator. The file must hold one JSON array; any other text
        // makes the JSONArray constructor throw JSONException.
        while (scanner.hasNextLine()) {
            jobTypesDataFromFile.append(scanner.nextLine());
        }
        scanner.close();
        return new JSONArray(jobTypesDataFromFile.toString());
    }

    protected static void writeJobTypesToDatabase() throws SQLException {
    }

    /**
     * Writes every job type as one JSON object keyed by Aspect key. An IOException is printed and
     * shown to the user in an error pop-up.
     */
    protected static void writeJobTypesToJSON() {
        try {
            // Opening the FileWriter truncates the file before any job type is serialized.
            FileWriter jobTypesWriter = new FileWriter(SettingsController.JOB_TYPES_FILE_LOCATION.toFile());

            JSONArray jobTypesJSONArray = new JSONArray();
            for (JobType jobType : JobTypes) {
                JSONObject jobTypeJSONObject = new JSONObject();
                for (Aspect<?> aspect : jobType.getAspects()) {
                    jobTypeJSONObject.put(aspect.getKey(), aspect.getDataWithoutCustomObjects(false));
                }
                jobTypesJSONArray.put(jobTypeJSONObject);
            }

            // org.json indents nested levels by three spaces each, starting from an indent of two.
            jobTypesJSONArray.write(jobTypesWriter, 3, 2);
            jobTypesWriter.flush();
            jobTypesWriter.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            PopUps.error(Enums.STRING.FAILED_TO_SAVE_JSON.toString());
        }
    }

    public static void clearJobTypes() {
        JobTypes.clear();
    }

    protected static List<JobType> getJobTypes() {
        // Returns the live list, not a copy, so changes made by callers alter the shared state.
        return JobTypes;
    }

    protected static JobType getJobTypeFromName(String name) {
        for (JobType jobType : JobTypes) {
            // The comparison is case-sensitive and the first match wins. A null name throws
            // NullPointerException, and no match returns null.
            if (name.equals(jobType.getName())) {
                return jobType;
            }
        }
        return null;
    }

}
