/*
 * Keeps the loaded users in one static list shared by all callers, plus the current user. Users
 * are filled from the users database table or from the JSON file at
 * SettingsController.USERS_FILE_LOCATION. Each row or object becomes a new User whose aspects fill
 * themselves. writeUsersToJSON writes the whole list back to that file.
 */
package back.users;

import back.GrassWorksData;

import controllers.SettingsController;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import util.custom.Aspect;
import util.custom.PopUps;
import util.database.Database;
import util.misc.Enums;

public class UserData extends GrassWorksData{

    private static ArrayList<User> Users = new ArrayList<>();
    private static User CurrentUser = null;

    /**
     * Appends one User per row without clearing Users first. Call clearUsers before a reload, or
     * each user will appear twice.
     */
    protected static void readUsersFromDatabase() throws SQLException{
        Statement statement = Database.Connection.createStatement();
        ResultSet usersSQL = statement.executeQuery("SELECT * FROM users");
        while (usersSQL.next()) {
            User user = new User();
            for (Aspect<?> aspect: user.getAspects()) {
                // Each aspect reads its own value from the current row.
                aspect.setDataFromDatabase(usersSQL);
            }
            Users.add(user);
        }
        // Closing the statement also closes its ResultSet.
        statement.close();
    }

    /**
     * Like the database reader, this appends to Users without clearing it.
     */
    protected static void readUsersFromJSON() throws FileNotFoundException {
        JSONArray usersJSONArray = readUsersJSON_Array();
        for (int i = 0; i < usersJSONArray.length(); i++) {
            JSONObject userJSON = usersJSONArray.getJSONObject(i);
            User user = new User();
            for (Aspect<?> aspect : user.getAspects()) {
                aspect.setDataFromJSONObject(userJSON);
            }
            Users.add(user);
        }
    }

    private static JSONArray readUsersJSON_Array() throws FileNotFoundException {
        // Throws FileNotFoundException when the file does not exist.
        Scanner scanner = new Scanner(SettingsController.USERS_FILE_LOCATION.toFile());
        StringBuilder userDataFromFile = new StringBuilder();
        while(scanner.hasNextLine()){
            // Lines are joined with no separator. JSON needs no whitespace between tokens, so the
            // array still parses.
            userDataFromFile.append(scanner.nextLine());
        }

        scanner.close();
        return new JSONArray(userDataFromFile.toString());
    }

    protected static void writeUsersToJSON() {
        try {
            // FileWriter truncates the file, so the list written here replaces all earlier
            // content.
            FileWriter usersWriter = new FileWriter(SettingsController.USERS_FILE_LOCATION.toFile());
            JSONArray usersJSONArray = new JSONArray();
            for (User user : Users) {
                JSONObject userJSONObject = new JSONObject();
                for (Aspect<?> aspect : user.getAspects()) {
                    userJSONObject.put(aspect.getKey(), aspect.getDataWithoutCustomObjects(false));
                }
                usersJSONArray.put(userJSONObject);
            }
            // org.json's JSONArray.write takes an indent factor of 3 and a starting indent of 2.
            usersJSONArray.write(usersWriter, 3, 2);
            usersWriter.flush();
            usersWriter.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // The error is shown to the user and not rethrown, so callers get no failure signal.
            PopUps.error(Enums.STRING.FAILED_TO_SAVE_JSON.toString());
        }
    }

    public static void clearUsers() {
        Users.clear();
    }

    protected static ArrayList<User> getAllUsers() {
        // Returns the shared list itself, not a copy, so changes made by the caller change Users.
        return Users;
    }

    protected static User getUserFromUsername(String username) {
        for (User user : Users) {
            // The match is exact and case-sensitive, and the first match wins. A null username
            // throws NullPointerException.
            if (username.equals(user.getUsername())) {
                return user;
            }
        }
        return null;
    }

    protected static User getCurrentUser() {
        return CurrentUser;
    }

    protected static void setCurrentUser(User currentUser) {
        UserData.CurrentUser = currentUser;
    }

}
