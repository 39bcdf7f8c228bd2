package util.database;

import controllers.AccountsController;
import controllers.AttachmentsController;
import controllers.JobSitesController;
import controllers.JobTypesController;
import controllers.JobsController;
import controllers.SettingsController;
import controllers.UsersController;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Scanner;

import javax.crypto.SecretKey;
import javax.swing.JOptionPane;

import org.json.JSONObject;

import util.custom.PopUps;
import util.misc.Encryption;
import util.misc.Enums;

/**
 * Loads credentials, opens one shared connection, then runs a background thread to reload data and
 * watch the connection.
 */
@SuppressWarnings("CallToPrintStackTrace")
public class Database implements Runnable {
    
    //Config
    public static String DATABASE_LOCATION;
    /**
     * These hold encrypted text after being read from file and plain text only once a valid key
     * decrypts them.
     */
    public static String DATABASE_USERNAME;
    public static String DATABASE_PASSWORD;
    public static String ACTIVATION_KEY;
    public static String KEY_TEST;
    
    private UpdateFromDatabaseListener UpdateFromDatabaseListener = null;
    
    
    //Connection Variables
    public static Connection Connection = null;
    /**
     * Volatile because the background thread reads these flags while other threads write them.
     */
    public static volatile boolean UpdatingFromDatabase = false;
    public static volatile boolean IsOnline = true;
    
    public  Database() {
        readLogInCredentials();
        // When login fails, no background thread starts, so no data is ever loaded.
        boolean loginSuccess = loginToDatabase();
        //Log in if success
        if (loginSuccess) {
            //Updates the database from the main thread and uses this thread for updating from database
            Thread thread = new Thread(this, "Database");
            // The background thread runs an endless loop, so it lives as long as the application.
            thread.start();
        }
    }
    
    /**
     * Reads the login credentials information from file
     */
    public void readLogInCredentials() {
        // JSON parsing errors are not IOExceptions and so propagate to the caller.
        try {
            //Gets the JSON file
            Scanner scanner = new Scanner(SettingsController.DATABASE_FILE_LOCATION.toFile());
            StringBuilder databaseDataFromFile = new StringBuilder();
            while (scanner.hasNextLine()) {
                // Lines are joined with no separator, which suits JSON because whitespace between
                // tokens is insignificant.
                databaseDataFromFile.append(scanner.nextLine());
            }
            
            //Converts the string to a JSON object
            JSONObject databaseJSON = new JSONObject(databaseDataFromFile.toString());
            
            //Reads values from the JSON object
            DATABASE_LOCATION = databaseJSON.getString(Enums.STRING.DATABASE_LOCATION.toKey());
            DATABASE_USERNAME = databaseJSON.getString(Enums.STRING.DATABASE_USERNAME.toKey());
            DATABASE_PASSWORD = databaseJSON.getString(Enums.STRING.DATABASE_PASSWORD.toKey());
            // KEY_TEST must be read before the key check, because testActivationKey decrypts it.
            KEY_TEST = databaseJSON.getString(Enums.STRING.KEY_TEST.toKey());
            
            // Ensuring activation key is valid before kicking off the database
            ACTIVATION_KEY = readActivationKey();
            
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
    
    public String readActivationKey() throws IOException {
        // The scanner is never closed, and a missing file throws an IOException to the caller.
        Scanner scanner = new Scanner(SettingsController.ACTIVATION_KEY_LOCATION.toFile());
        String activationKey = (scanner.hasNextLine()) ? scanner.nextLine() : "";
        if (activationKey.equalsIgnoreCase("")) {
            activationKey = JOptionPane.showInputDialog(Enums.STRING.PLEASE_ENTER_ACTIVATION_KEY.toString());
            if (activationKey == null) {
                // Cancelling the dialog leaves the application through PopUps.exit.
                PopUps.exit();
            }
        }
        if (testActivationKey(activationKey)) {
            // The key is saved only once it passes the test, so a bad key is never kept.
            writeActivationKey(activationKey);
            try {
                assert activationKey != null;
                //Decrypts the stored credentials with the activation key
                SecretKey secretKey = Encryption.stringToSecretKey(activationKey);
                // This decrypts the fields in place, so calling it twice would decrypt already
                // plain text.
                DATABASE_LOCATION = Encryption.decrypt(DATABASE_LOCATION, secretKey);
                DATABASE_USERNAME = Encryption.decrypt(DATABASE_USERNAME, secretKey);
                DATABASE_PASSWORD = Encryption.decrypt(DATABASE_PASSWORD, secretKey);
                SettingsController.setEncryptionKey(secretKey);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        else {
            PopUps.warning(Enums.STRING.INVALID_ACTIVATION_KEY.toString(), Enums.STRING.WARNING.toString());
            // The stored key is cleared so the next read prompts again, and this repeats until a
            // key is valid or the user cancels.
            writeActivationKey("");
            activationKey = readActivationKey();
        }
        return activationKey;
    }
    
    public boolean testActivationKey(String key) {
        try {
            SecretKey secretKey = Encryption.stringToSecretKey(key);
            String decryption = Encryption.decrypt(KEY_TEST, secretKey);
            //The key test value must decrypt to the known plaintext
            if (!decryption.equals("GrassWorks")) {
                return false;
            }
            
            else {
                return true;
            }
            
        }
        catch(Exception exception) {
            return false;
        }
    }
    
    public void writeActivationKey(String activationKey) throws IOException {
        // Overwrites the file, so writing an empty string clears any stored key.
        FileWriter activationKeyWriter = new FileWriter(SettingsController.ACTIVATION_KEY_LOCATION.toFile());
        activationKeyWriter.write(activationKey);
        activationKeyWriter.flush();
        activationKeyWriter.close();
    }
    
    /**
     * Logs into the database via the connection url and other login credentials
     * @return Whether the database logged in successfully
     */
    public boolean loginToDatabase() {
        try {
            //Connection established here
            Connection = DriverManager.getConnection(DATABASE_LOCATION, DATABASE_USERNAME, DATABASE_PASSWORD);
            return true;
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            // After a failure the flag stays false until the validation loop reconnects.
            IsOnline = false;
            PopUps.error(Enums.STRING.FAILED_TO_CONNECT.toString());
            return false;
        }
    }
    
    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        
        //Populates the data upon login
        updateAllDataFromDatabase();
        
        System.out.println("Database: " + (System.currentTimeMillis() - startTime) + " ms");
        
        //Defaults at update database every 5 seconds and validate database every 30 seconds
        long lastUpdateTime = System.currentTimeMillis();
        long lastValidateTime = System.currentTimeMillis();
        int validationRateMillis = 30 * 1000;
        
        // Busy loop with no sleep between checks, so this thread keeps one core busy.
        while (true) {
            //Every 'validationRateMillis' milliseconds checks if the database is online
            if (System.currentTimeMillis() - lastValidateTime > validationRateMillis) {
                lastValidateTime = System.currentTimeMillis();
                validateDatabaseConnection();
            }
            
            //Every five seconds check again for any tasks to be handled
            if (System.currentTimeMillis() - lastUpdateTime > 1000 * 5) {
                lastUpdateTime = System.currentTimeMillis();
                // This only logs when both flags are true and performs no reload.
                if (UpdatingFromDatabase && IsOnline) {
                    System.out.println("Update From Database");
                }
            }
        }
    }
    
    public void updateAllDataFromDatabase() {
        // Every cache is cleared before any is reloaded, so readers can briefly see empty data.
        SettingsController.clearSettings();
        UsersController.clearUsers();
        JobTypesController.clearJobTypes();
        AccountsController.clearAccounts();
        JobSitesController.clearJobSites();
        JobsController.clearJobs();
        AttachmentsController.clearAttachments();
        
        // Settings load first and jobs after users, types, accounts and sites, which keeps
        // dependencies ahead of the records that use them.
        SettingsController.updateSettings();
        UsersController.updateUsers();
        JobTypesController.updateJobTypes();
        AccountsController.updateAccounts();
        JobSitesController.updateJobSites();
        JobsController.updateJobs();
        AttachmentsController.updateAttachments();
        
        // Fires on this thread, so a Swing listener has to switch to the event thread itself.
        if (UpdateFromDatabaseListener != null) {
            UpdateFromDatabaseListener.updateFromDatabaseEventOccurred();
        }
    }
    
    private void validateDatabaseConnection() {
        try {
            // Waits up to 5 seconds for the check; once offline, each check tries to reconnect, and
            // a reconnect that works puts the program back online.
            if (!IsOnline || !Connection.isValid(5)) {
                if (loginToDatabase()) IsOnline = true;
            }
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        }
    }
    
    public void setDatabaseListener(UpdateFromDatabaseListener listener) {
        UpdateFromDatabaseListener = listener;
    }
}
