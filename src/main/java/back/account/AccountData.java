/*
 * Holds every loaded Account in one static list shared by the whole program, filled from the
 * accounts table and saved as a JSON array. Loading appends to the list, so clearAccounts has to
 * run before a reload to avoid duplicates.
 */
package back.account;

import back.GrassWorksData;

import controllers.SettingsController;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.custom.Aspect;
import util.custom.PopUps;
import util.database.Database;
import util.misc.Enums;

public class AccountData extends GrassWorksData {
	
	//Variables
    private static List<Account> Accounts = new ArrayList<>();
    
    //Methods
    protected static void readAccountsFromDatabase() throws SQLException{
        Statement statement = Database.Connection.createStatement();
        ResultSet accountsSQL = statement.executeQuery("SELECT * FROM accounts");
        
        // Each row becomes a fully initialized Account whose aspects each read their own value
        // from the current row.
        while(accountsSQL.next()) {
        	Account account = new Account(true);
        	for(Aspect<?> aspect : account.getAspects()) {
        		aspect.setDataFromDatabase(accountsSQL);
        	}
        	Accounts.add(account);
        }
        statement.close();
    }
	
    protected static void writeAccountsToJSON() {
        try {
			// FileWriter truncates the existing file, so it ends up holding only the accounts in
			// memory at save time.
			FileWriter accountsWriter = new FileWriter(SettingsController.ACCOUNTS_FILE_LOCATION.toFile());
			JSONArray accountsJSONArray = new JSONArray();
			for(Account account : Accounts) {
				JSONObject accountJSONObject = new JSONObject();
				for(Aspect<?> aspect : account.getAspects()) {
					accountJSONObject.put(aspect.getKey(), aspect.getDataWithoutCustomObjects(false));
				}
				accountsJSONArray.put(accountJSONObject);
			}
			// Indent factor 3 and starting indent 2, in the order org.json's write takes them.
			accountsJSONArray.write(accountsWriter, 3 , 2);
			accountsWriter.flush();
			accountsWriter.close();
		} catch (IOException ioException) {
			ioException.printStackTrace();
			PopUps.error(Enums.STRING.FAILED_TO_SAVE_JSON.toString());
		}
    }
    
    public static void clearAccounts() {
    	Accounts.clear();
    }
    
    //Getters
    protected static List<Account> getAccounts(){
        // Returns the live list, not a copy.
        return Accounts;
    }

}
